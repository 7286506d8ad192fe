// Stand-in for Bukkit's chat colours: each prints as its colour code.
package org.bukkit;

public enum ChatColor {
	GRAY;

	@Override
	public String toString() { return "\u00a77"; }
}
