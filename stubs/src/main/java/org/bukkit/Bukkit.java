// Stand-in for Bukkit's static gateway: hands each call to the running stand-in server.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Bukkit {
	/**
	 * Replaced by every new Server; Bukkit's server can be set only once.
	 */
	static Server server;

	public static void dispatchCommand(CommandSender sender, String commandLine) { server.dispatchCommand(sender, commandLine); }

	public static CommandSender getConsoleSender() { return server.getConsoleSender(); }

	public static Player[] getOnlinePlayers() { return server.getOnlinePlayers(); }
}
