/*
 * Plays training levels from the menu and checks a magnet on a moving door, a cart held by ropes,
 * and how high the robot climbs without jump. training starts a level and hands it back through a
 * one-element array that later steps read. robot, arm and place reach into the Player so its two
 * bodies move together. mark carries start positions and the largest tilt between steps.
 */
package com.pelbevex.db42.objects;

import static com.pelbevex.db42.objects.ObjectsTest.after;
import static com.pelbevex.db42.objects.ObjectsTest.during;
import static com.pelbevex.db42.objects.ObjectsTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.GameRun;
import com.pelbevex.assets.BodyData;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.GameFlags;
import com.pelbevex.db42.levels.Level;
import com.pelbevex.db42.levels.training.TrainingLevel07;
import com.pelbevex.db42.levels.training.TrainingLevel08;
import com.pelbevex.db42.screens.GameScreen;

/** The training world's magnet (TrainingLevel07) and hanging cart on ropes (TrainingLevel08). */
public class TrainingObjectsTest {
	/**
	 * mark starts at 0 in each fresh test instance.
	 */
	private final float[] mark = new float[4];

	/** From the menu, starts training level index as the level select starts it, in touch mode. */
	private static GameRun training(int index, Level[] level) {
		return new GameRun().level(0, index).then(r -> {
			// currentLevel is read from the GameScreen in the first step, once the level has
			// started.
			level[0] = (Level) GameRun.field(GameScreen.class, r.screen(), "currentLevel");
			GameAssets.debugFlag = true;
			return true;
		}).then(after(0.1f));
	}

	private static Body robot() {
		return Player.getInstance().getBody();
	}

	private static Body arm() {
		// arm is the A.R.M.'s own body, read from Player's private field, so its getAngle is the
		// body's world angle, not the joint's angle.
		return (Body) GameRun.field(Player.class, Player.getInstance(), "arm");
	}

	@Test(timeout = 120000)
	public void theJunkBuddyLatchesOnAMagnetAndRidesItsElevator() throws Throwable {
		final Level[] level = new Level[1];
		final Body[] door = new Body[1];
		training(2, level).then(r -> {
			touch(r, "skillButton3", true);
			return true;
		})
				// The A.R.M. turns up, counter-clockwise.
				.then(r -> arm().getAngle() > MathUtils.HALF_PI - 0.1f).then(r -> {
					touch(r, "skillButton3", false);
					assertTrue(level[0] instanceof TrainingLevel07);
					door[0] = ((Elevator) GameRun.field(TrainingLevel07.class, level[0], "topDoor")).getBody();
					// The robot hangs 2 below the middle of the moving top door, where its magnet is.
					Vector2 at = new Vector2(door[0].getPosition()).add(0, -2);
					robot().setTransform(at, 0);
					arm().setTransform(at, arm().getAngle());
					// Giving the robot the door's velocity keeps it from falling behind the moving
					// door before the latch holds.
					robot().setLinearVelocity(door[0].getLinearVelocity());
					touch(r, "leftButton", true);
					return true;
				}).then(r -> GameRun.field(Player.class, Player.getInstance(), "latch") != null).then(r -> {
					touch(r, "leftButton", false);
					// The start x of the robot and of the door are kept, so the ride is compared
					// as distance moved, not as position.
					mark[0] = robot().getPosition().x;
					mark[1] = door[0].getPosition().x;
					return true;
				}).then(after(1.5f)).then(r -> {
					// Both moves are measured from the latch frame: a door that moved 2.3, for
					// example, needs the robot to have moved between 2.2 and 2.4.
					float rode = robot().getPosition().x - mark[0], moved = door[0].getPosition().x - mark[1];
					assertTrue("the door moved " + moved, Math.abs(moved) > 1);
					assertEquals("the robot rode along", moved, rode, 0.1f);
					float below = door[0].getPosition().y - robot().getPosition().y;
					assertTrue("hangs under the door, " + below + " below", below > 0.5f && below < 2);
					return true;
				}).play();
	}

	@Test(timeout = 120000)
	public void theRopesHoldTheCartLevel() throws Throwable {
		final Level[] level = new Level[1];
		final Body[] cart = new Body[1];
		training(3, level).then(r -> {
			assertTrue(level[0] instanceof TrainingLevel08);
			World world = (World) GameRun.field(GameScreen.class, r.screen(), "world");
			Array<Body> bodies = new Array<Body>();
			world.getBodies(bodies);
			for (Body b : bodies) {
				Object data = b.getUserData();
				// Bodies that do not match keep the earlier value, so cart[0] ends as the last
				// body named Cart, or null if there is none.
				cart[0] = data instanceof BodyData && "Cart".equals(((BodyData) data).name) ? b : cart[0];
			}
			assertNotNull(cart[0]);
			mark[0] = 0;
			return true;
		}).then(during(1.5f, () -> {
			// A strong lift under the right end: only the right rope, 0.25 down to (29.5, 7.75), holds it.
			cart[0].applyForce(0, 40 * cart[0].getMass(), 29.5f, 8, true);
			// mark[0] keeps the largest tilt in either direction.
			mark[0] = Math.max(mark[0], Math.abs(cart[0].getAngle()));
		})).then(r -> {
			assertTrue("tilted " + mark[0], mark[0] < 0.1f);
			// The local point 3 right of the centre lies at x 26.5 + 3 = 29.5 while the cart is
			// level, so it must stay within 0.3 of the rope's end at (29.5, 7.75).
			assertTrue("right rope " + cart[0].getWorldPoint(new Vector2(3, 0.0125f)).dst(29.5f, 7.75f),
					cart[0].getWorldPoint(new Vector2(3, 0.0125f)).dst(29.5f, 7.75f) < 0.3f);
			assertEquals("the hinge keeps its middle", 26.5f, cart[0].getPosition().x, 0.05f);
			return true;
		}).play();
	}

	@Test(timeout = 120000)
	public void withoutJumpThePodsClimbOneTileStepsButNoTallerWall() throws Throwable {
		final Level[] level = new Level[1];
		training(1, level).then(r -> {
			assertTrue("TrainingLevel06 switches jump off", !GameFlags.jumpEnabled);
			// On its upper floor (14), right of the one-tile steps up to the exit's walkway (18).
			place(25.5f, 14.5f);
			touch(r, "skillButton1", true);
			return true;
		}).then(after(3)).then(r -> {
			// After 3 s of walking left, the robot must be up on the walkway, above 18.3 and left
			// of 21.
			assertTrue("up on the walkway: " + robot().getPosition(), robot().getPosition().y > 18.3f && robot().getPosition().x < 21);
			touch(r, "skillButton1", false);
			// Beyond the fan's island the ground (5) meets the boxes' shelf (15), ten tiles higher.
			place(35.5f, 5.5f);
			touch(r, "skillButton2", true);
			return true;
		}).then(after(1.5f)).then(r -> {
			// The robot must still be below 6 and not left of where it was set down, which shows
			// the tall wall stopped it.
			assertTrue("stopped at the wall: " + robot().getPosition(), robot().getPosition().y < 6 && robot().getPosition().x > 35.5f);
			return true;
		}).play();
	}

	/** Puts the robot and its A.R.M. at rest at a point. */
	private static void place(float x, float y) {
		// The A.R.M. is moved with the body so it stays at the robot, but only the robot's
		// velocity is cleared.
		robot().setTransform(x, y, 0);
		arm().setTransform(x, y, 0);
		robot().setLinearVelocity(0, 0);
	}
}
