// Stand-in for a Bukkit command, as handed to a plugin's onCommand.
package org.bukkit.command;

/**
 * Carries no name or usage, unlike Bukkit's Command.
 */
public class Command {
}
