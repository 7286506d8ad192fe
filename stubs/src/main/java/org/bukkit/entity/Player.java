// Stand-in for a Bukkit player: a sender holding exactly its permissions, and the block it looks at.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.*;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	private final Set<String> permissions;
	public Block target = new Block(new World("world"), 0, 0, 0);

	public Player(PrintStream out, String name, Set<String> permissions) {
		super(out, name);
		this.permissions = permissions;
	}

	public boolean hasPermission(String permission) { return permissions.contains(permission); }

	/**
	 * Ignores both arguments and returns the set target; Bukkit traces sight.
	 */
	public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) { return target; }
}
