// Stand-in for a Bukkit server: no world, no physics; it loads plugins/*.jar and acts out players from typed lines.
package org.bukkit;

import java.io.*;
import java.net.*;
import java.util.*;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender console;
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, JavaPlugin> commands = new HashMap<>();

	public Server(PrintStream out) {
		this.out = out;
		console = new CommandSender(out, "CONSOLE");
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		File plugins = new File("plugins");
		for (File jar : plugins.listFiles((dir, name) -> name.endsWith(".jar"))) {
			server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()), plugins);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while ((line = in.readLine()) != null && server.handle(line)) {
		}
	}

	@SuppressWarnings("unchecked")
	public void load(ClassLoader loader, File plugins) throws Exception {
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(plugins, (String) description.get("name")));
		// A plugin.yml with no commands section stops loading here, while Bukkit lets a plugin
		// leave it out.
		for (String command : ((Map<String, Object>) description.get("commands")).keySet()) {
			commands.put(command, plugin);
		}
		// No onLoad is called before onEnable, unlike Bukkit.
		plugin.onEnable();
	}

	public boolean handle(String line) {
		String[] words = line.trim().split(" +");
		try {
			if (words[0].equals("stop")) {
				return false;
			} else if (words[0].equals("join")) {
				players.put(words[1], new Player(out, words[1], new HashSet<>(Arrays.asList(words).subList(2, words.length))));
			} else if (words.length > 1 && words[1].startsWith("/")) {
				dispatchCommand(words[0].equals(console.getName()) ? console : players.get(words[0]), line.substring(line.indexOf('/') + 1));
			} else if (words.length > 1) {
				Player player = players.get(words[0]);
				Block block = new Block(new World(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]), Integer.parseInt(words[5]));
				Event event = null;
				if (words[1].equals("look")) {
					player.target = block;
				} else if (words[1].equals("break")) {
					event = new BlockBreakEvent(block, player);
				} else {
					event = new PlayerInteractEvent(player, Action.valueOf(words[1].toUpperCase() + "_CLICK_BLOCK"), block);
				}
				if (event != null) {
					pluginManager.callEvent(event);
					out.println(words[1] + (event.isCancelled() ? " cancelled" : " done"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace(out);
		}
		return true;
	}

	public void dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		JavaPlugin plugin = commands.get(words[0]);
		if (plugin == null) {
			// A command that no plugin declared is never run, only printed with its sender's name,
			// where Bukkit would run its own commands such as say or give.
			out.println(sender.getName() + " ran /" + commandLine);
		} else if (!plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage("/" + words[0]);
		}
	}

	public PluginManager getPluginManager() { return pluginManager; }

	public CommandSender getConsoleSender() { return console; }

	public Player[] getOnlinePlayers() { return players.values().toArray(new Player[0]); }
}
