// Stand-in for a Bukkit command sender: a message sent to it is printed by its server.
package org.bukkit.command;

import java.io.PrintStream;

public class CommandSender {
	private final PrintStream out;
	private final String name;

	public CommandSender(PrintStream out, String name) {
		this.out = out;
		this.name = name;
	}

	public String getName() { return name; }

	public void sendMessage(String message) { out.println("to " + name + ": " + message); }
}
