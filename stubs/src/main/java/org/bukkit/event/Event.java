// Stand-in for the base of Bukkit's player and block events: who acted, on which block, and whether it was cancelled.
package org.bukkit.event;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class Event {
	private final Player player;
	protected final Block block;
	private boolean cancelled;

	public Event(Player player, Block block) {
		this.player = player;
		this.block = block;
	}

	public Player getPlayer() { return player; }

	public boolean isCancelled() { return cancelled; }

	public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
