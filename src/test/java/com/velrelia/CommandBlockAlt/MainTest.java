/*
 * Runs the plugin against a Server that prints to the printed buffer, then feeds scripted lines
 * through run and checks the printed text or the saved data.yml. A "join Name perms" line adds a
 * player holding just those permissions, "Name /..." sends a command, and "Name
 * look|right|left|break world x y z" aims at or acts on a block. A player's target starts at world
 * 0 0 0, so an add made without looking first binds world,0,0,0. Bindings are stored as top-level
 * sections keyed "world,x,y,z", each with a type and a command.
 */
package com.velrelia.CommandBlockAlt;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Collections;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
	/**
	 * Every cba permission the tests need, so Steve passes each check.
	 */
	static final String STEVE = "join Steve cba.use cba.destroy cba.command cba.command.add cba.command.reset cba.command.info cba.command.resetall cba.create.player cba.create.console";
	static final String REFUSED = "\u00a77[\u00a7eCommandBlockAlt\u00a77] You do not have enough permisisons!\n";
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	ByteArrayOutputStream printed = new ByteArrayOutputStream();
	File plugins;
	Server server;

	@Before
	public void start() throws Exception {
		// start() is called again mid-test to act out a restart, so the folder is kept and
		// data.yml carries over.
		if (plugins == null) {
			plugins = tmp.newFolder("plugins");
		}
		server = new Server(new PrintStream(printed, true, "UTF-8"));
		server.load(getClass().getClassLoader(), plugins);
	}

	String run(String... lines) throws Exception {
		// Cleared first so each call returns only the output of its own lines.
		printed.reset();
		for (String line : lines) {
			server.handle(line);
		}
		return printed.toString("UTF-8");
	}

	YamlConfiguration data() {
		// Read from disk on each call, so assertions see what the plugin saved rather than what it
		// holds in memory.
		return YamlConfiguration.loadConfiguration(new File(plugins, "CommandBlockAlt/data.yml"));
	}

	@Test
	public void enableCreatesDataFileAndBindingsOutliveRestart() throws Exception {
		assertTrue(new File(plugins, "CommandBlockAlt/data.yml").exists());
		run(STEVE, "Steve /cba add player say hi");
		start();
		// The new server has no players, so Steve joins again before clicking the block bound
		// before the restart.
		assertEquals("Steve ran /say hi\nright cancelled\n", run(STEVE, "Steve right world 0 0 0"));
	}

	@Test
	public void help() throws Exception {
		run(STEVE, "join Alex");
		assertTrue(run("Steve /cba").contains("/cba resetall \u00a77| Resets all blocks\n"));
		assertTrue(run("Steve /cba add").contains("/cba add console <command>"));
		assertTrue(run("Steve /cba add player").contains("/cba add player <command>"));
		assertEquals("to Alex: " + REFUSED, run("Alex /cba"));
		assertTrue(run("Steve /cba foo").contains("Unknown command!"));
		assertEquals("to CONSOLE: \u00a77[\u00a7eCommandBlockAlt\u00a77] Only players can use this command!\n", run("CONSOLE /cba"));
	}

	@Test
	public void playerCommandRunsAsClicker() throws Exception {
		// Steve looks at 1 2 -3 first so the binding lands there; on the click, *p becomes the
		// clicker's name, Alex.
		String added = run(STEVE, "join Alex cba.use", "Steve look world 1 2 -3", "Steve /cba add player say hi *p");
		// A false return from onCommand makes the server reply "/cba", so its absence means the
		// add went through.
		assertFalse(added.contains("to Steve: /cba\n"));
		assertEquals("player", data().getString("world,1,2,-3.type"));
		assertEquals(" say hi *p", data().getString("world,1,2,-3.command"));
		assertEquals("Alex ran /say hi Alex\nright cancelled\n", run("Alex right world 1 2 -3"));
	}

	@Test
	public void consoleCommandRunsAsConsole() throws Exception {
		run(STEVE, "Steve /cba add console give *r diamond");
		// *r is filled with the clicker's name, Steve, while the console runs the command.
		assertEquals("CONSOLE ran /give Steve diamond\nright cancelled\n", run("Steve right world 0 0 0"));
		// Alex may create player bindings only, so the console binding is refused and nothing is
		// stored at 4 5 6.
		run("join Alex cba.create.player", "Alex look world 4 5 6", "Alex /cba add console say no");
		assertFalse(data().contains("world,4,5,6"));
	}

	@Test
	public void info() throws Exception {
		run(STEVE, "Steve /cba add player say hi");
		assertTrue(run("Steve /cba info").contains("Command bound to block: \u00a7fsay hi\n"));
		assertTrue(run("Steve look world 4 5 6", "Steve /cba info").contains("Block has no command bound to it!"));
	}

	@Test
	public void resetUnbindsOnlyTargetedBlock() throws Exception {
		// Binds 0 0 0 and 4 5 6, then resets while still aimed at 4 5 6, so only world,0,0,0 is
		// left.
		run(STEVE, "Steve /cba add player a", "Steve look world 4 5 6", "Steve /cba add player b", "Steve /cba reset");
		assertEquals(Collections.singleton("world,0,0,0"), data().getKeys(false));
	}

	@Test
	public void resetAll() throws Exception {
		run(STEVE, "Steve /cba add player a", "Steve look world 4 5 6", "Steve /cba add player b", "Steve /cba resetall");
		assertTrue(data().getKeys(false).isEmpty());
	}

	@Test
	public void clickRules() throws Exception {
		run(STEVE, "join Alex", "Steve /cba add player say hi");
		// Without cba.use Alex is refused and the click goes through uncancelled; a left click or
		// an unbound block is also left alone.
		assertEquals("to Alex: " + REFUSED + "right done\n", run("Alex right world 0 0 0"));
		assertEquals("left done\n", run("Steve left world 0 0 0"));
		assertEquals("right done\n", run("Steve right world 9 9 9"));
	}

	@Test
	public void breakNeedsDestroyAndUnbinds() throws Exception {
		run(STEVE, "join Alex", "Steve /cba add player say hi");
		assertEquals("to Alex: " + REFUSED + "break cancelled\n", run("Alex break world 0 0 0"));
		assertTrue(data().contains("world,0,0,0"));
		// endsWith, since the command's own output may come first.
		assertTrue(run("Steve break world 0 0 0").endsWith("break done\n"));
		assertFalse(data().contains("world,0,0,0"));
	}
}
