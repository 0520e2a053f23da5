/*
 * Holds the step helpers that the other object tests share (touch, during and after) and plays
 * NS05Mod to check walking, jumping, a lever-driven piston and a shield. touch presses a panel
 * button by sending a touch at its centre to the GameScreen. during and after build steps timed by
 * the level clock, and jump adds the steps of one jump to a run. mark carries readings from one
 * step to the next.
 */
package com.pelbevex.db42.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.GameRun;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.GameFlags;
import com.pelbevex.db42.controls.ControlPanel;
import com.pelbevex.db42.controls.ControlSprite;
import com.pelbevex.db42.levels.Level;
import com.pelbevex.db42.levels.NS05Mod;
import com.pelbevex.db42.screens.GameScreen;

/**
 * Plays NS05Mod (floor at y 1, start (2,1), a floor lever at x 4 driving the piston at x 12.25)
 * from the menu, in touch mode, pressing the on-screen buttons through the screen's input.
 */
public class ObjectsTest {
	/**
	 * These are readings carried between steps; each fresh test instance starts them at 0.
	 */
	private final float[] mark = new float[2];

	/** From the menu, starts NS05Mod the way GameScreen starts a next level, and plays until it runs. */
	private static GameRun ns05() {
		return new GameRun().level(2, 4).then(r -> {
			// Touch mode (T toggles it), where the panel's buttons take touches.
			GameAssets.debugFlag = true;
			return true;
		}).then(after(0.5f));
	}

	/** Presses (or lets go of) one of the panel's buttons, by its field name, with one pointer. */
	static void touch(GameRun r, String button, boolean down) {
		// The button's sprite and its corners are read by field name, so a renamed field fails
		// here.
		Object sprite = GameRun.field(ControlPanel.class, ControlPanel.getInstance(), button);
		Vector2 min = (Vector2) GameRun.field(ControlSprite.class, sprite, "minCorner");
		Vector2 max = (Vector2) GameRun.field(ControlSprite.class, sprite, "maxCorner");
		// The int cast applies to the sum before the halving, and y is flipped because touch
		// events count down from the top of the screen. For corners (100, 40) and (180, 120) on a
		// 720-high screen, the touch lands at (140, 640).
		int x = (int) (min.x + max.x) / 2, y = Gdx.graphics.getHeight() - (int) (min.y + max.y) / 2;
		if (down) {
			((GameScreen) r.screen()).touchDown(x, y, 0, 0);
		} else {
			((GameScreen) r.screen()).touchUp(x, y, 0, 0);
		}
	}

	/** Runs each frame until the level's clock has run on by seconds from the step's first frame. */
	static GameRun.Step during(float seconds, Runnable each) {
		// end stays -1 until the step's first frame and is then fixed, so one Step instance times
		// a single stretch.
		final float[] end = { -1 };
		return r -> {
			if (end[0] < 0) {
				// Starting at elapsed 10.2 with seconds 1.5, end is 11.7, and the step returns
				// true on the first frame at or after 11.7.
				end[0] = GameScreen.getElapsedTime() + seconds;
			}
			// each runs on every frame, including the last, so its samples cover the whole
			// stretch.
			each.run();
			return GameScreen.getElapsedTime() >= end[0];
		};
	}

	static GameRun.Step after(float seconds) {
		// This is a during that samples nothing and only waits.
		return during(seconds, () -> {});
	}

	private static Vector2 robot() {
		return Player.getInstance().getBody().getPosition();
	}

	/** Jumps and records the highest point over the next second in mark[1]. */
	private GameRun jump(GameRun run) {
		return run.then(r -> {
			mark[0] = robot().y;
			// mark[1] starts at the start height, so a jump that never leaves the floor leaves
			// both entries equal.
			mark[1] = mark[0];
			touch(r, "fireButton", true);
			return true;
		}).then(r -> {
			// The button is released on the next frame, so the jump button is down for one frame.
			touch(r, "fireButton", false);
			return true;
		}).then(during(1, () -> mark[1] = Math.max(mark[1], robot().y)));
	}

	@Test(timeout = 120000)
	public void theRobotWalksAndJumps() throws Throwable {
		jump(ns05().then(r -> {
			mark[0] = robot().x;
			touch(r, "skillButton2", true);
			return true;
		}).then(after(0.5f)).then(r -> {
			touch(r, "skillButton2", false);
			assertTrue("walked right from " + mark[0] + " to " + robot().x, robot().x > mark[0] + 1);
			return true;
		}).then(after(0.5f))).then(r -> {
			// The peak must be more than 1.2 above the height where the jump began.
			assertTrue("jumped from " + mark[0] + " to " + mark[1], mark[1] > mark[0] + 1.2f);
			return true;
		}).play();
	}

	@Test(timeout = 120000)
	public void noJumpWhileJumpIsSwitchedOff() throws Throwable {
		jump(ns05().then(r -> {
			GameFlags.jumpEnabled = false;
			// refreshGadgets runs after the flag is cleared, so the player picks up the change
			// before the jump.
			Player.getInstance().refreshGadgets();
			return true;
		})).then(r -> {
			// The 0.05 allows for the robot settling on the floor.
			assertEquals("stayed on the floor", mark[0], mark[1], 0.05f);
			return true;
		}).play();
	}

	@Test(timeout = 120000)
	public void aLeverDrivesItsPiston() throws Throwable {
		final Body[] door = new Body[1];
		ns05().then(r -> {
			door[0] = (Body) GameRun.field(Piston.class, GameRun.field(NS05Mod.class, Level.getCurrentLevel(), "leftDoor"), "body");
			mark[0] = door[0].getPosition().y;
			touch(r, "skillButton2", true);
			return true;
		}).then(r -> robot().x > 4.5f).then(r -> {
			// The robot stands on the floor lever at x 4 to 5.
			touch(r, "skillButton2", false);
			return true;
		}).then(after(1)).then(r -> {
			// 3 is the piston's travel down, with 0.05 of slack.
			assertEquals("the piston went down its travel", mark[0] - 3, door[0].getPosition().y, 0.05f);
			touch(r, "skillButton1", true);
			return true;
		}).then(r -> robot().x < 3.3f).then(r -> {
			touch(r, "skillButton1", false);
			return true;
		}).then(after(1)).then(r -> {
			assertEquals("off the lever the piston came back", mark[0], door[0].getPosition().y, 0.05f);
			return true;
		}).play();
	}

	@Test(timeout = 120000)
	public void aShieldStopsABoxButNotTheRobot() throws Throwable {
		final Body[] box = new Body[1];
		ns05().then(r -> {
			// An upright shield just right of the robot, at x 3.25 to 3.75, and a box flying at it.
			World world = (World) GameRun.field(GameScreen.class, r.screen(), "world");
			Level.getCurrentLevel().addEntity(new Rotor(world, new Vector2(3.25f, 1), 0.5f, 3, 90, GameAssets.floatiesEffects[0]));
			box[0] = new Box(3, world, new Vector2(4.5f, 2.5f), 0.5f, 0.5f).getBody();
			box[0].setLinearVelocity(-6, 0);
			// 9 is above any x the box reaches here, so the minimum is taken over real samples
			// only.
			mark[0] = 9;
			return true;
		}).then(during(1, () -> mark[0] = Math.min(mark[0], box[0].getPosition().x))).then(r -> {
			// The box's lowest x must settle between 3.95 and 4.1, just right of the shield's edge
			// at 3.75.
			assertTrue("the box reached the shield and stopped at " + mark[0], mark[0] > 3.95f && mark[0] < 4.1f);
			touch(r, "skillButton2", true);
			return true;
		}).then(r -> robot().x > 4.3f).then(r -> {
			touch(r, "skillButton2", false);
			return true;
		}).play();
	}
}
