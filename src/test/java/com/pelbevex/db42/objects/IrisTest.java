/*
 * Plays NS06Mod through GadgetsTest's helpers and reads Player's private irisCentre and trace
 * fields. One test checks where the I.R.I.S. portals land and that the robot comes out at the
 * speed it went in. The other checks what the junk scope reports as the A.R.M. turns. Each test
 * grows one run by reassigning it, so the checks happen in the order written.
 */
package com.pelbevex.db42.objects;

import static com.pelbevex.db42.objects.GadgetsTest.aim;
import static com.pelbevex.db42.objects.GadgetsTest.box;
import static com.pelbevex.db42.objects.GadgetsTest.ns06;
import static com.pelbevex.db42.objects.GadgetsTest.press;
import static com.pelbevex.db42.objects.GadgetsTest.robot;
import static com.pelbevex.db42.objects.GadgetsTest.walkTo;
import static com.pelbevex.db42.objects.ObjectsTest.after;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.pelbevex.GameRun;
import com.pelbevex.assets.GameFlags;

/**
 * The I.R.I.S. portals and the junk scope in NS06Mod, from x 16 on its floor: the floor and the
 * walls take an I.R.I.S., the ceiling is physicalgeo_noportals.
 */
public class IrisTest {

	/**
	 * irisCentre holds one centre per colour, and an entry stays null until that I.R.I.S. is
	 * placed; the messages below read index 0 as red and 1 as green.
	 */
	private static Vector2 iris(int colour) {
		return ((Vector2[]) GameRun.field(Player.class, Player.getInstance(), "irisCentre"))[colour];
	}

	/**
	 * trace is read as an int; the checks below read 0 as none, 1 as yellow, 2 as red and 3 as
	 * green.
	 */
	private static int trace() {
		return (Integer) GameRun.field(Player.class, Player.getInstance(), "trace");
	}

	@Test(timeout = 120000)
	public void theRobotGoesInOneIrisAndComesOutOfTheOtherAtTheSameSpeed() throws Throwable {
		GameRun run = press(aim(walkTo(ns06(), () -> 17f), MathUtils.HALF_PI), "upButton").then(after(1)).then(r -> {
			assertNull("the ceiling is immune", iris(0));
			return true;
		});
		// -0.35 radians points the A.R.M. down and to the right, at the floor.
		run = press(aim(run, -0.35f), "downButton").then(after(0.5f)).then(r -> {
			assertEquals("green on the floor", 1, iris(1).y, 0.01f);
			return true;
		});
		// 2.55 radians points it up and to the left, at the wall at x 1.
		run = press(aim(run, 2.55f), "upButton").then(after(1)).then(r -> {
			assertNotNull("red on the left wall", iris(0));
			assertEquals(1, iris(0).x, 0.01f);
			return true;
		});
		// Onto the green one, a jump, and down into it: out of the red one, into the room.
		final Vector2 before = new Vector2();
		// The target x is read only when the walk starts, after the green I.R.I.S. exists.
		press(walkTo(run, () -> iris(1).x), "fireButton").then(r -> {
			Vector2 v = Player.getInstance().getBody().getLinearVelocity();
			// This step runs every frame. While the robot is still right of x 5, it keeps the
			// latest velocity and returns false, so before holds the velocity from just before the
			// pass through the portals.
			if (robot().x > 5) {
				before.set(v);
				return false;
			}
			assertTrue("out of the left wall at " + robot(), robot().y > 9);
			assertTrue("fell in at " + before, before.y < -4);
			// A fall into the floor at, say, (0, -6) must leave the wall at about (6, 0).
			assertEquals("as fast as it went in, moving right: " + v, before.len(), v.x, 0.3f);
			assertEquals(0, v.y, 0.3f);
			return true;
		}).play();
	}

	@Test(timeout = 120000)
	public void theJunkScopeTracesWhatTheArmPointsAt() throws Throwable {
		GameRun run = aim(ns06().then(r -> {
			box(r, 19);
			return true;
		}), 0).then(r -> {
			assertEquals("yellow: a box to friend", 1, trace());
			return true;
		});
		run = aim(run, MathUtils.HALF_PI).then(r -> {
			assertEquals("red: the ceiling is immune", 2, trace());
			return true;
		});
		run = aim(run, -0.35f).then(r -> {
			assertEquals("green: the floor takes an I.R.I.S.", 3, trace());
			return true;
		}).then(after(1)).then(r -> {
			assertEquals("none once the A.R.M. rests", 0, trace());
			// refreshGadgets is called after the flag changes, the same way ObjectsTest switches
			// jump off.
			GameFlags.junkScopeEnabled = false;
			Player.getInstance().refreshGadgets();
			return true;
		});
		aim(run, 0).then(r -> {
			assertEquals("none while the scope is switched off", 0, trace());
			return true;
		}).play();
	}
}
