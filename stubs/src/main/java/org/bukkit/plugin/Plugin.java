// Stand-in for Bukkit's Plugin: what a plugin offers to the code that holds it.
package org.bukkit.plugin;

import java.io.File;

public interface Plugin {
	File getDataFolder();

	void saveResource(String resourcePath, boolean replace);
}
