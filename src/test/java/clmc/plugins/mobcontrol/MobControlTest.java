/*
 * Exercises the MobControl plugin end to end: each test feeds command lines to StandInServer,
 * which loads the plugin named in plugin.yml, and then checks the printed transcript. MobControl
 * keeps its toggle state in static collections, so reset empties them before every test; without
 * that, a mob turned off in one test would still be off in the next. The plugin is disabled when
 * input runs out, so messages sent on disable come last in the output.
 */
package clmc.plugins.mobcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;

import org.bukkit.entity.EntityType;
import org.junit.Before;
import org.junit.Test;

import server.StandInServer;

public class MobControlTest {
	/**
	 * The server prints with println, so expected line ends must use the platform separator rather
	 * than a bare newline.
	 */
	private static final String NL = System.lineSeparator();

	@Before
	public void reset() {
		MobControl.toggleList.clear();
		MobControl.listToggle.clear();
		MobControl.pList.clear();
	}

	// Runs the lines through the stand-in server once Steve and Alex have joined; returns what it prints.
	private static String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Steve gets both toggle permissions and Alex only mt.toggle, so a test can tell the two
		// permission levels apart.
		String input = "join Steve mt.toggle mt.toggle.others\njoin Alex mt.toggle\n" + String.join("\n", lines);
		new StandInServer(new PrintStream(out, true)).run(new BufferedReader(new StringReader(input)));
		return out.toString();
	}

	@Test
	public void loadEnablesThePluginAndItsListener() throws Exception {
		String out = run("Steve /mobtoggle wolf", "target wolf Steve");
		// The enable line is printed before any input is read, which is why it must open the
		// transcript.
		assertTrue(out.startsWith("MobControl 1.0 enabled"));
		assertTrue(out.contains("wolf targeting Steve: cancelled"));
	}

	@Test
	public void listNamesTheTwentyMobs() throws Exception {
		assertTrue(run("Steve /mt list").contains("[Steve] The possible mobs that you can toggle are: all, blaze, "
				+ "cave_spider, creeper, ender_dragon, enderman, ghast, giant, iron_golem, magma_cube, silverfish, "
				+ "skeleton, slime, snowman, spider, witch, wither, wolf, zombie, pig_zombie" + NL));
	}

	@Test
	public void toggleTurnsAMobOffThenOn() throws Exception {
		// The second toggle turns zombie back on, so the later target goes ahead; "dragon" is not
		// a listed mob name.
		String out = run("Steve /mt zombie", "Steve /mt zombie", "target zombie Steve", "Steve /mt dragon");
		assertTrue(out.contains("[Steve] Toggled \"zombie\" tracking off for player Steve."));
		assertTrue(out.contains("[Steve] Toggled \"zombie\" tracking on for player Steve."));
		assertTrue(out.contains("zombie targeting Steve: went ahead"));
		assertTrue(out.contains("[Steve] Could not recognize mob \"dragon\". Do /mt list for a list of mobs."));
	}

	@Test
	public void commandErrorsAreAnswered() throws Exception {
		// Bob joins with no permissions; Alex sends no argument and then two. None of these lines
		// may change state, which the final assert checks.
		String out = run("join Bob", "Bob /mt list", "Alex /mt", "Alex /mt zombie creeper", "console /mt list");
		assertTrue(out.contains("[Bob] You do not have permission to use this command."));
		assertTrue(out.contains("[Alex] Incorrect usage! /mt <all|mob|list>"));
		assertTrue(out.contains("[Alex] You have too many arguments."));
		assertTrue(out.contains("[console] Only players can use this command!"));
		assertFalse(out.contains("Toggled"));
	}

	@Test
	public void targetingIsCancelledOnlyForTurnedOffMobs() throws Exception {
		String out = run("Steve /mt zombie", "Steve /mt spider", "target zombie Steve", "target spider Steve",
				"target creeper Steve", "target zombie Alex");
		assertTrue(out.contains("zombie targeting Steve: cancelled"));
		assertTrue(out.contains("spider targeting Steve: cancelled"));
		assertTrue(out.contains("creeper targeting Steve: went ahead"));
		assertTrue(out.contains("zombie targeting Alex: went ahead"));
	}

	@Test
	public void quitTurnsThePlayersMobsBackOn() throws Exception {
		// Steve rejoins as a new player object; the zombie going ahead and no reload warning show
		// that quitting cleared all his toggles.
		String out = run("Steve /mt zombie", "Steve /mt all", "quit Steve", "join Steve mt.toggle",
				"target zombie Steve");
		assertTrue(out.contains("zombie targeting Steve: went ahead"));
		assertFalse(out.contains("reload"));
	}

	@Test
	public void stopTellsPlayersWithAMobTurnedOff() throws Exception {
		String out = run("Alex /mt all");
		// The warning comes from onDisable at the end of input, so it must be the last line; Steve
		// toggled nothing and gets none.
		assertTrue(out.endsWith("[Alex] Mobs will now track you because of a reload!" + NL));
		assertFalse(out.contains("[Steve] Mobs will"));
	}

	@Test
	public void allCancelsEveryMobButRelatedKindsStaySeparate() throws Exception {
		StringBuilder lines = new StringBuilder("Steve /mt all");
		for (EntityType type : EntityType.values()) {
			lines.append("\ntarget ").append(type.name().toLowerCase()).append(" Steve");
		}
		// One target line per EntityType value; with 19 cancellations the text splits into 20
		// pieces, since text follows the last match, giving 19.
		assertEquals(19, run(lines.toString()).split(": cancelled").length - 1);
		// PigZombie extends Zombie and CaveSpider extends Spider, so this passes only if turning
		// off a kind leaves its subkinds free to target.
		String out = run("Alex /mt zombie", "Alex /mt spider", "target pig_zombie Alex", "target cave_spider Alex");
		assertTrue(out.contains("pig_zombie targeting Alex: went ahead"));
		assertTrue(out.contains("cave_spider targeting Alex: went ahead"));
	}

	@Test
	public void mobNamesAreCaseSensitiveButListIsNot() throws Exception {
		// "Zombie" is rejected while "LIST" still lists, so mob names are matched exactly and the
		// list keyword ignoring case.
		String out = run("Steve /mt Zombie", "Steve /mt LIST");
		assertTrue(out.contains("[Steve] Could not recognize mob \"Zombie\"."));
		assertTrue(out.contains("[Steve] The possible mobs that you can toggle are: all,"));
	}

	@Test
	public void playersKeepTheirOwnState() throws Exception {
		// Steve leaving must not undo Alex's own zombie toggle.
		String out = run("Steve /mt zombie", "Alex /mt zombie", "quit Steve", "target zombie Alex");
		assertTrue(out.contains("[Alex] Toggled \"zombie\" tracking off for player Alex."));
		assertTrue(out.contains("zombie targeting Alex: cancelled"));
	}
}
