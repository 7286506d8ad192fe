/*
 * Lets players bind a chat command to a block, stored in data.yml under a key built from the
 * block's world name and coordinates as "world,x,y,z". The command handler writes each binding as
 * a type ("player" or "console") and a command under that key. Right-clicking a bound block fills
 * in the name placeholders and dispatches the command as the clicker or as the console. Breaking a
 * bound block with the destroy permission removes its entry. Both event handlers and the command
 * handler share the static configuration loaded by setup and saved back to the same file.
 */
package com.velrelia.CommandBlockAlt;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
public final Logger logger = Logger.getLogger("Minecraft");
Plugin p;

/**
 * Loads the data file before the events are registered, so the handlers never meet a null
 * configuration; the bundled data.yml is copied out only after that load.
 */
@Override
public void onEnable() {
logger.info("CommandBlockAlt has now been enabled!");
setup(this);
getServer().getPluginManager().registerEvents(this, this);
this.createAllFiles(this);
}

@EventHandler
public void BlockClick(PlayerInteractEvent event) {
Player pl = event.getPlayer();
if(event.getAction() == Action.RIGHT_CLICK_BLOCK) {

Block block = event.getClickedBlock();
// Builds the same "world,x,y,z" key the command handler writes, e.g. a block at 10,64,-3 in
// "world" gives "world,10,64,-3".
String clickedBlock = block.getWorld().getName() + "," + block.getX() + "," + block.getY() + "," + block.getZ(); 
String commandBefore = this.data.getString(clickedBlock + ".command");

if(data.contains(clickedBlock)) {

String commandAfter = replacePlayer(commandBefore, pl);
// Stored commands start with one space because the add branch prepends a space before every word,
// so it is stripped here after the placeholders are replaced.
commandAfter = commandAfter.substring(1);
	
// Either type needs cba.use; a stored type that is neither "player" nor "console" dispatches
// nothing.
if(this.data.getString(clickedBlock + ".type").equalsIgnoreCase("player")) {
if(!pl.hasPermission("cba.use")) {
pl.sendMessage("§7[§eCommandBlockAlt§7] You do not have enough permisisons!");
} else {
// Cancelling stops the block's normal right-click use, such as opening a door or chest, when the
// command runs.
event.setCancelled(true);
Bukkit.dispatchCommand(pl, commandAfter);
}
} else if (this.data.getString(clickedBlock + ".type").equalsIgnoreCase("console")) {
if(!pl.hasPermission("cba.use")) {
pl.sendMessage("§7[§eCommandBlockAlt§7] You do not have enough permisisons!");
} else {
event.setCancelled(true);
Bukkit.dispatchCommand(Bukkit.getConsoleSender(), commandAfter);
}
}
}
}
}
	
@EventHandler
public void BlockBreak(BlockBreakEvent event) {
// Uses the same location key as the click handler, so only blocks with a binding are protected.
String brokenBlock = event.getBlock().getWorld().getName() + "," + event.getBlock().getX() + "," + event.getBlock().getY() + "," + event.getBlock().getZ();
if(data.contains(brokenBlock)) {
if(!event.getPlayer().hasPermission("cba.destroy")) {
event.getPlayer().sendMessage("§7[§eCommandBlockAlt§7] You do not have enough permisisons!");
event.setCancelled(true);
} else {
event.getPlayer().sendMessage("§7[§eCommandBlockAlt§7] CommandBlockAlt Destroyed!");
// Setting the key to null removes the whole section, its type and command included, before the
// file is saved.
data.set(brokenBlock, null);
try {
this.data.save(dfile);
YamlConfiguration.loadConfiguration(dfile);
} catch (IOException e) {}
}
}
}

	// Data File
	private File dfile = null;
	/**
	 * Static and shared by every handler; it holds one top-level section per bound block.
	 */
	static FileConfiguration data = null;


	/**
	 * Resolves data.yml inside the plugin folder and loads it; the folder is created after the
	 * load.
	 */
	public void setup(Plugin p) {
		this.dfile = new File(getDataFolder(), "data.yml");
		data = YamlConfiguration.loadConfiguration(this.dfile);
		if (!p.getDataFolder().exists()) {
			p.getDataFolder().mkdir();
		}
	}

	/**
	 * Copies the data.yml bundled in the plugin jar only when no file exists, so existing bindings
	 * are kept.
	 */
	public void createAllFiles(Plugin p) {
	if(!dfile.exists()) {
	logger.info("[CommandBlockAlt] Found no data.yml! Creating one for you...");
	p.saveResource("data.yml", true);
	logger.info("[CommandBlockAlt] Successfully created data.yml!");
	}
} 
	
		
	 /**
	  * Dispatches on the argument count: none shows help, one picks add, reset, info or resetall,
	  * two prints usage for add, and three or more stores a new binding.
	  */
	 public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		  // Only a player can use it, because the targeted block and permissions are
		  // read from it.
		  if (!(sender instanceof Player)) {
			  sender.sendMessage("§7[§eCommandBlockAlt§7] Only players can use this command!");
			  return true;
		  }
		  // Each subcommand checks its own cba.command.* or cba.create.* permission before acting.
		  Player player = (Player)sender;
		  if (label.equalsIgnoreCase("cba")) {
		  if(args.length == 0) {
			  if(!player.hasPermission("cba.command")) {
player.sendMessage("§7[§eCommandBlockAlt§7] You do not have enough permisisons!");
} else {
			     sender.sendMessage(ChatColor.GRAY + "§7----------§eCommandBlockAlt Help§7---------");
			     sender.sendMessage("§4/cba add §7| Adds a command to block player is pointing at");
			     sender.sendMessage("§4/cba reset §7| Removes command from block player is pointing at");
			     sender.sendMessage("§4/cba info §7| Displays command bound to targeted block");
			     sender.sendMessage("§4/cba resetall §7| Resets all blocks");
			}
				 
			  } else if (args.length == 1) {
				  if(args[0].equalsIgnoreCase("add")) {
					  if(!player.hasPermission("cba.command.add")) {
player.sendMessage("§7[§eCommandBlockAlt§7] You do not have enough permisisons!"); 
} else {
					     sender.sendMessage("§7----------§eCommandBlockAlt Help§7---------");
					     sender.sendMessage("§4/cba add console <command> §7| Adds specified console command to block player is pointing at");
					     sender.sendMessage("§4/cba add player <command> §7| Adds specified player command to block player is pointing at");
	  }
			  } else if(args[0].equalsIgnoreCase("reset")) {
				  if(!player.hasPermission("cba.command.reset")) {
		  player.sendMessage("§7[§eCommandBlockAlt§7] You do not have enough permisisons!"); 
	} else {
					  // Targets the block the player looks at, up to 7 blocks away, and clears its
					  // entry whether or not one existed.
					  Block resetBlock = player.getTargetBlock(null, 7);
					  String resetBlockLoc = resetBlock.getWorld().getName() + "," + resetBlock.getX() + "," + resetBlock.getY() + "," + resetBlock.getZ();
					  data.set(resetBlockLoc, null);
					  sender.sendMessage("§7[§eCommandBlockAlt§7] Targeted block reset");
					  try {
						  this.data.save(dfile);
						  YamlConfiguration.loadConfiguration(dfile);
					  } catch (IOException e) {}
	}
				  } else if(args[0].equalsIgnoreCase("info")) {
					  if(!player.hasPermission("cba.command.info")) {
						  player.sendMessage("§7[§eCommandBlockAlt§7] You do not have enough permisisons!");
					  } else {
					  Block infoBlock = player.getTargetBlock(null, 7);
					  String infoBlockLoc = infoBlock.getWorld().getName() + "," + infoBlock.getX() + "," + infoBlock.getY() + "," + infoBlock.getZ();
					  if(this.data.getString(infoBlockLoc + ".command") == null) {
					  sender.sendMessage("§7[§eCommandBlockAlt§7] Block has no command bound to it!");
					  return false;
				  } else {
						  // Drops the leading space that the add branch stores, so the command is
						  // shown as typed.
						  String cmdString = data.getString(infoBlockLoc + ".command").substring(1);
						  sender.sendMessage("§7[§eCommandBlockAlt§7] Command bound to block: §f" + cmdString);
				  }
					  }
				  } else if(args[0].equalsIgnoreCase("resetall")) {
					  if(!player.hasPermission("cba.command.resetall")) {
				player.sendMessage("§7[§eCommandBlockAlt§7] You do not have enough permisisons!"); 
		} else {
			sender.sendMessage("§7[§eCommandBlockAlt§7] All blocks reset");
			// getKeys(false) returns only the top-level keys, which are the block locations, so
			// every binding is removed.
			for(String key : data.getKeys(false)) {
		data.set(key, null);
		}

	try {
		this.data.save(dfile);			
	} catch (IOException e) {}
}

	} else {
	player.sendMessage("§7[§eCommandBlockAlt§7] Unknown command!");
			  }
			  } else if(args.length == 2) {	
				  if(args[0].equalsIgnoreCase("add") && args[1].equalsIgnoreCase("console")) {
					     sender.sendMessage("§4/cba add console <command> §7| Adds specified console command to block player is pointing at");
				  } else if(args[0].equalsIgnoreCase("add") && args[1].equalsIgnoreCase("player")) {
					     sender.sendMessage("§4/cba add player <command> §7| Adds specified player command to block player is pointing at");
				  }
			  } else if(args.length >= 3) {
				  // A second word other than console or player only gets this message; the add
				  // block below is skipped for it.
				  if(!(args[1].equalsIgnoreCase("console")) && !(args[1].equalsIgnoreCase("player"))) {
				player.sendMessage("§7[§eCommandBlockAlt§7] Unknown command!");
				  }
				  if(args[0].equalsIgnoreCase("add") && (args[1].equalsIgnoreCase("console") || args[1].equalsIgnoreCase("player"))) {
					  StringBuilder buffer1 = new StringBuilder();
					  // Joins every word after the type with a leading space each, e.g. "/cba add
					  // player say hi *p" stores " say hi *p".
					  for (int i = 2; i < args.length; i++) {
						  buffer1.append(' ').append(args[i]);
		              }
					  String addcmd = buffer1.toString();
					  Block targetedBlock = player.getTargetBlock(null, 7);
					  String blockString = targetedBlock.getWorld().getName() + "," + targetedBlock.getX() + "," + targetedBlock.getY() + "," + targetedBlock.getZ();
					  if(args[1].equalsIgnoreCase("player")) {
						  if(!player.hasPermission("cba.create.player")) {
							  player.sendMessage("§7[§eCommandBlockAlt§7] You do not have enough permisisons!");
							  return false;
						  } else {
						  // The type and command are written as children of the location key,
						  // which is the layout the click handler reads back.
						  data.set(blockString, "");
						  data.set(blockString + ".type", "player");
						  data.set(blockString + ".command", addcmd);
						  sender.sendMessage("§7[§eCommandBlockAlt§7] Player command added to block!");
							try {
								this.data.save(dfile);
							} catch (IOException e) {}
						  }
					  } else if(args[1].equalsIgnoreCase("console")) {
						  if(!player.hasPermission("cba.create.console")) {
							  player.sendMessage("§7[§eCommandBlockAlt§7] You do not have enough permisisons!");
							  return false;
						  } else {
							  // Console bindings need cba.create.console, separate from the player
							  // permission, because they run with console rights.
							  data.set(blockString, addcmd);
							  data.set(blockString + ".type", "console");
							  data.set(blockString + ".command", addcmd);
							  sender.sendMessage("§7[§eCommandBlockAlt§7] Console command added to block!");
								try {
									this.data.save(dfile);
								} catch (IOException e) {}
							  }
					  } 
				  }
				  
			  }
		  }
		return true;
		  } 
	
	  /**
	   * Replaces "*p" with the name of the player who clicked and "*r" with one online player
	   * picked at random, e.g. " give *p dirt" clicked by Alex becomes " give Alex dirt". A random
	   * player is picked on each call, even when the command has no "*r".
	   */
	  public String replacePlayer(String commandBefore, Player blockActivator) {
		  commandBefore = commandBefore.replace("*p", blockActivator.getName());
		  List<Player> players = Arrays.asList(Bukkit.getOnlinePlayers());
			int randomNumber = new Random().nextInt(players.size());
			Player thatRandomPlayer = players.get(randomNumber);
		  commandBefore = commandBefore.replace("*r", thatRandomPlayer.getName());
		  return commandBefore;
	  }
	}
