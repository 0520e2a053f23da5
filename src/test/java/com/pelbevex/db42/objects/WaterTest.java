/*
 * Plays four levels from the menu and checks a pool, an anti-gravity field, a gate and a sensor by
 * moving the robot or throwing boxes into them. play starts a level in touch mode, and place,
 * level, state and world read or move things through private fields. body and thrown carry what
 * one step made to the later steps. Some tests end with a waiting step and no assert, so they fail
 * only by reaching the 120 s timeout.
 */
package com.pelbevex.db42.objects;

import static com.pelbevex.db42.objects.ObjectsTest.after;
import static com.pelbevex.db42.objects.ObjectsTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.pelbevex.GameRun;
import com.pelbevex.assets.DebugSettings;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.GameFlags;
import com.pelbevex.assets.Progress;
import com.pelbevex.db42.levels.Level;
import com.pelbevex.db42.screens.GameScreen;
import com.pelbevex.db42.screens.Scoreboard;

/**
 * Levels played from the menu with a pool (TS03), an anti-gravity field (NS57Mod), a gate (TS06)
 * and a sensor (NS01Mod).
 */
public class WaterTest {
	/**
	 * These are GameScreen's state values for the completed game and for the scoreboard, as this
	 * file names them.
	 */
	private static final int GAME_COMPLETED = 9, SCOREBOARD = 3;
	private final Body[] body = new Body[1];
	private Box thrown;

	@Before
	public void noRecords() {
		// Resetting the flags and deleting the saved preferences keeps unlocks from an earlier run
		// out of this one; delete simply returns false when there is no file.
		GameFlags.reset();
		new File(System.getProperty("user.home"), ".prefs/db42").delete();
	}

	/** DebugSettings.levels[world][index] as the level select starts it, in touch mode, playing. */
	private static GameRun play(int world, int index) {
		return new GameRun().level(world, index).then(r -> {
			GameAssets.debugFlag = true;
			return true;
		}).then(after(0.5f));
	}

	private static int state(GameRun r) {
		return (Integer) GameRun.field(GameScreen.class, r.screen(), "state");
	}

	private static World world(GameRun r) {
		return (World) GameRun.field(GameScreen.class, r.screen(), "world");
	}

	private static Vector2 robot() {
		return Player.getInstance().getBody().getPosition();
	}

	/** Puts the robot, with its A.R.M., at a point. */
	private static void place(float x, float y) {
		// The A.R.M.'s body is moved too, so it stays with the robot, and velocities are left as
		// they are.
		Player.getInstance().getBody().setTransform(x, y, 0);
		((Body) GameRun.field(Player.class, Player.getInstance(), "arm")).setTransform(x, y, 0);
	}

	private static Object level(String name) {
		// Reads a field by name from the running level, looked up on the level's runtime class.
		return GameRun.field(Level.getCurrentLevel().getClass(), Level.getCurrentLevel(), name);
	}

	@Test(timeout = 120000)
	public void aBoxFloatsInTheWaterButTheRobotDiesThere() throws Throwable {
		// TS03's pool spans x 9 to 18 with its surface at 2.75; the robot stands left of it.
		play(1, 2).then(r -> {
			// The box is dropped from 6, over the middle of the pool at 13.
			body[0] = new Box(3, world(r), new Vector2(13, 6), 0.5f, 0.5f).getBody();
			return true;
		}).then(after(3)).then(r -> {
			assertEquals("the box floats at the surface", 2.75f, body[0].getPosition().y, 0.25f);
			touch(r, "skillButton2", true);
			return true;
		}).then(r -> state(r) == GAME_COMPLETED).then(r -> state(r) == SCOREBOARD).frames(2).then(r -> {
			Scoreboard board = (Scoreboard) GameRun.field(GameScreen.class, r.screen(), "scoreboard");
			assertEquals("YOU DIED!!!", ((Label) GameRun.field(Scoreboard.class, board, "titleLabel")).getText().toString());
			return true;
		}).play();
	}

	@Test(timeout = 120000)
	public void theAntiGravityFieldLiftsTheRobot() throws Throwable {
		// NS57Mod's field stands over x 27 to 34, always on; the robot walks in from the floor.
		play(4, 3).then(r -> {
			place(25, 1.5f);
			touch(r, "skillButton2", true);
			return true;
		}).then(r -> robot().x > 28).then(r -> {
			touch(r, "skillButton2", false);
			return true;
		}).then(r -> robot().y > 8).play();
	}

	@Test(timeout = 120000)
	public void theGateDrivesItsPistonBothWays() throws Throwable {
		// TS06's gate at x 26.5 raises the piston at x 24.25 when open and lowers it when closed.
		play(1, 5).then(r -> {
			body[0] = (Body) GameRun.field(Piston.class, level("rightPiston"), "body");
			// The gate starts closed.
			assertTrue(((Gate) level("lever")).isClosed());
			// A box thrown right pushes the handle over.
			thrown = new Box(3, world(r), new Vector2(24, 11), 0.5f, 0.5f);
			thrown.getBody().setLinearVelocity(5, 0);
			return true;
			// Open, it raises the piston its full travel of 3.
		}).then(r -> ((Gate) level("lever")).isOpen() && body[0].getPosition().y > 8.45f).then(r -> {
			// The first box, come to rest by the handle, would hold it upright.
			thrown.destroy();
			new Box(3, world(r), new Vector2(28.5f, 11), 0.5f, 0.5f).getBody().setLinearVelocity(-5, 0);
			return true;
		}).then(r -> ((Gate) level("lever")).isClosed() && body[0].getPosition().y < 5.55f).play();
	}

	@Test(timeout = 120000)
	public void theSensorEarnsItsAchievementBeforeTheRightLever() throws Throwable {
		// NS01Mod's sensor lies along the top of the ledge over x 19 to 24 at y 4; 231 is earned
		// there while the right lever has never been pressed.
		play(2, 0).then(r -> {
			// The @Before step cleared saved progress, so the achievement is not unlocked yet.
			assertFalse(Progress.isUnlocked(231));
			// x 21.5 lies inside the sensor's span of 19 to 24, and 5.5 is above its top at 4.
			place(21.5f, 5.5f);
			return true;
		}).then(after(1)).then(r -> {
			assertTrue(Progress.isUnlocked(231));
			return true;
		}).play();
	}
}
