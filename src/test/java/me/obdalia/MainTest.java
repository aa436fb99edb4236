/*
 * Runs the plugin inside the stub Server and checks what it prints. Each test scripts console
 * lines such as join, click or wait, hands them out through readLine, and compares the captured
 * System.out text with the expected lines. Edit steps rewrite plugins/ObdaLia/config.yml when they
 * are reached, which is after the plugin has been enabled. Several run calls in one test share the
 * temporary server root, so a later run reads the config that an earlier one wrote.
 */
package me.obdalia;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

	/**
	 * A config change that can run on its own or sit among the steps of run; it rewrites the file,
	 * so it may throw IOException.
	 */
	private interface Edit {
		void run() throws IOException;
	}

	/**
	 * Expected output of one join in the enabled world under the bundled config: a speed effect
	 * with amplifier 1 (level 2; the first test sets level 3 and expects 2) and the item in slot
	 * 1.
	 */
	private static final String JOIN = "Steve: effect SPEED amplifier 1 for 2147483647 ticks\n"
			+ "Steve: inventory slot 1: 1 REDSTONE \"§#55FF55Speed: on\" [§7Right-click to disable]\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Each step is a console line, or an edit of config.yml made when it is reached. */
	private String run(Object... steps) throws Exception {
		Iterator<Object> next = List.of(steps).iterator();
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// UTF-8 keeps the § signs intact, and autoflush puts every println into the buffer before
		// it is read.
		System.setOut(new PrintStream(printed, true, UTF_8));
		try {
			new Server(folder.getRoot()).run(new BufferedReader(Reader.nullReader()) {
				@Override
				public String readLine() throws IOException {
					// A String step is returned as the next line; any other step is cast to Edit
					// and run by the loop's update part, so a step of another type fails with
					// ClassCastException.
					for (Object step; next.hasNext(); ((Edit) step).run()) {
						if ((step = next.next()) instanceof String line) {
							return line;
						}
					}
					return null;
				}
			});
		} finally {
			System.setOut(console);
		}
		return printed.toString(UTF_8);
	}

	private Path config() {
		return folder.getRoot().toPath().resolve("plugins/ObdaLia/config.yml");
	}

	private Edit edit(String from, String to) {
		return () -> Files.writeString(config(), Files.readString(config()).replace(from, to));
	}

	@Test
	public void enableWritesTheBundledConfigOnlyWhenNoneIsThere() throws Exception {
		// An empty script only enables the plugin, which is enough to write config.yml before it
		// is compared or edited.
		run();
		assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), UTF_8),
				Files.readString(config()));
		// Edited between runs; the next run builds a new Server and plugin that read the changed
		// file.
		edit("level: 2", "level: 3").run();
		assertTrue(run("join Steve world").contains("SPEED amplifier 2"));
	}

	@Test
	public void joinGivesSpeedAndTheDisableItemInTheEnabledWorldOnly() throws Exception {
		assertEquals(JOIN, run("join Steve world", "join Alex nether"));
	}

	@Test
	public void respawnGivesSpeedAndTheDisableItemAgain() throws Exception {
		assertEquals(JOIN + JOIN, run("join Steve world", "respawn Steve"));
	}

	@Test
	public void rightClicksToggleSpeedOnceTheCooldownIsOver() throws Exception {
		run();
		edit("speed-enabled-by-default: true", "speed-enabled-by-default: false").run();
		assertEquals("Steve: effect SPEED removed\n"
				+ "Steve: inventory slot 1: 1 SUGAR \"§#FF5555Speed: off\" [§7Right-click to enable]\n"
				+ "Steve: effect SPEED amplifier 1 for 2147483647 ticks\n"
				+ "Steve: sound ENTITY_PLAYER_LEVELUP\n"
				+ "Steve: inventory slot 1: 1 REDSTONE \"§x§5§5§F§F§5§5Speed: on\" [§7Right-click to disable]\n"
				+ "Steve: message §aSpeed enabled.\n§7Right-click again to disable.\n"
				+ "Steve: message §cWait 4 seconds.\n"
				+ "Steve: effect SPEED removed\n"
				+ "Steve: sound BLOCK_NOTE_BLOCK_BASS\n"
				+ "Steve: inventory slot 1: 1 SUGAR \"§x§F§F§5§5§5§5Speed: off\" [§7Right-click to enable]\n"
				+ "Steve: message §cSpeed disabled.\n",
				run("join Steve world", "click Steve", "click Steve", "wait 1", "click Steve RIGHT_CLICK_BLOCK",
						"wait 4", "click Steve"));
	}

	@Test
	public void otherItemsLeftClicksAndOtherWorldsToggleNothing() throws Exception {
		assertEquals(JOIN, run("join Steve world", "wait 1", "click Steve LEFT_CLICK_AIR", "hold Steve 2", "click Steve",
				"hold Steve 1", "join Steve nether", "click Steve"));
	}

	@Test
	public void dropAndInventoryClickAreLockedForSurvivalAndAdventureInTheEnabledWorld() throws Exception {
		// A join line without a mode resets the player to SURVIVAL, so the last inventory click is
		// allowed by the nether world alone, not by creative mode.
		assertTrue(run("join Steve world", "drop Steve", "gamemode Steve adventure", "inventory Steve",
				"gamemode Steve creative", "drop Steve", "join Steve nether", "inventory Steve")
				.endsWith("drop cancelled\nSteve: inventory click cancelled\nSteve: drop allowed\nSteve: inventory click allowed\n"));
		edit("allow-item-drop: false", "allow-item-drop: true").run();
		edit("allow-inventory-interaction: false", "allow-inventory-interaction: true").run();
		assertTrue(run("join Steve world", "drop Steve", "inventory Steve")
				.endsWith("drop allowed\nSteve: inventory click allowed\n"));
	}

	@Test
	public void deathClearsDropsInTheEnabledWorldOnly() throws Exception {
		String out = run("join Alex world", "die Alex", "join Steve world", "join Steve nether", "die Steve");
		assertTrue(out.contains("Alex: died, drops []\n"));
		// Steve's join items stay in his drops because he died after moving to nether.
		assertTrue(out.contains("Steve: died, drops [1 REDSTONE"));
	}

	@Test
	public void bannerShowsTheVersionAndTheReloadHintToHoldersOnly() throws Exception {
		String out = run("join Steve nether", "as Steve obdalia", "obdalia");
		// Steve is not op, so the blank line follows his developer line with no reload hint
		// between; the console sender is op and gets the hint.
		assertTrue(out.contains("Steve: message  §9§lObdaLia v1.0.0: §7Developed by Sam Doe\nSteve: message §f \n"));
		assertTrue(out.endsWith("Doe\nCONSOLE: message  §eReload Configuration: §c/obdalia reload\nCONSOLE: message §f \n"
				+ "CONSOLE: message §8§l§m====================================\n"));
		assertTrue(!out.contains("[reload]"));
	}

	@Test
	public void reloadNeedsThePermissionAndAppliesTheNewCooldownAndMessages() throws Exception {
		// Both edits run at the first readLine, after the plugin is enabled, so the old cooldown
		// and message hold until the op's reload; one second after an enabling click, a click
		// reports 4 seconds under cooldown 5 and 2 under cooldown 3.
		String out = run(edit("cooldown: 5", "cooldown: 3"), edit("&aSpeed enabled.", "&aSpeed on!"), "join Steve world",
				"wait 1", "as Steve obdalia reload", "click Steve", "wait 1", "click Steve", "wait 4", "op Steve",
				"as Steve obdalia reload", "click Steve", "wait 1", "click Steve");
		assertTrue(out.contains("Steve: message /obdalia [reload]\nSteve: effect SPEED removed\n"));
		assertTrue(out.contains("Wait 4 seconds.\nSteve: message §a§oObdaLia configuration reloaded.\nSteve: effect SPEED amplifier"));
		assertTrue(out.endsWith("Steve: message §aSpeed on!\n§7Right-click again to disable.\nSteve: message §cWait 2 seconds.\n"));
	}
}
