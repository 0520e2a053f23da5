/*
 * Supplies the helpers shared by the NS06Mod tests and checks the junk buddy and repel. ns06
 * starts the level, aims the A.R.M. and walks the robot to x 16. aim, walkTo and press each add
 * steps to the given GameRun and return it, so in nested calls the innermost steps run first. box,
 * world and robot read from or add to the running level. Each helper keeps its per-call state in
 * one-element arrays that its step lambdas capture and write.
 */
package com.pelbevex.db42.objects;

import static com.pelbevex.db42.objects.ObjectsTest.after;
import static com.pelbevex.db42.objects.ObjectsTest.during;
import static com.pelbevex.db42.objects.ObjectsTest.touch;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.function.Supplier;

import org.junit.Test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.GameRun;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.db42.levels.Level;
import com.pelbevex.db42.levels.NS06Mod;
import com.pelbevex.db42.screens.GameScreen;

/**
 * The junk buddy and repel in NS06Mod (floor at y 1, walls at x 1 and 26, a no-portal ceiling at
 * y 15), driven through the panel's buttons in touch mode. The robot starts with its A.R.M. caught
 * on a piston, turns it up to drop to the floor and walks to x 16.
 */
public class GadgetsTest {
	/**
	 * mark holds readings between steps; each test runs on a fresh instance, so both entries start
	 * at 0.
	 */
	private final float[] mark = new float[2];

	static GameRun ns06() {
		GameRun run = new GameRun().level(2, 5).then(r -> {
			GameAssets.debugFlag = true;
			return true;
		});
		// The 1.5 s wait lets the robot land before it walks, and the 0.3 s after lets it come to
		// rest at 16.
		return walkTo(aim(run, 1.5f).then(after(1.5f)), () -> 16f).then(after(0.3f));
	}

	/** Turns the A.R.M. with the shoulder buttons until it points at angle (radians). */
	static GameRun aim(GameRun run, float angle) {
		// The direction is fixed on the first step from whether the arm is below the target. For
		// example, at 0.2 with a target of 1.5 it holds skillButton3 until the joint angle reaches
		// 1.5, and it may pass the target by one frame's turn.
		final boolean[] up = new boolean[1];
		return run.then(r -> {
			up[0] = arm() < angle;
			touch(r, up[0] ? "skillButton3" : "skillButton4", true);
			return true;
		}).then(r -> up[0] ? arm() >= angle : arm() <= angle).then(r -> {
			touch(r, up[0] ? "skillButton3" : "skillButton4", false);
			return true;
		});
	}

	/** Walks until the robot passes x, read when the walk starts. */
	static GameRun walkTo(GameRun run, Supplier<Float> x) {
		final boolean[] right = new boolean[1];
		final float[] to = new float[1];
		return run.then(r -> {
			// x is read here rather than when the chain is built, so callers can pass a position
			// that only exists once earlier steps have run, such as an I.R.I.S. centre.
			to[0] = x.get();
			right[0] = robot().x < to[0];
			touch(r, right[0] ? "skillButton2" : "skillButton1", true);
			return true;
		}).then(r -> right[0] ? robot().x >= to[0] : robot().x <= to[0]).then(r -> {
			touch(r, right[0] ? "skillButton2" : "skillButton1", false);
			return true;
		});
	}

	/** A press of a panel button: down for one frame. */
	static GameRun press(GameRun run, String button) {
		// The press is two steps, so the button is down for exactly one frame between touchDown
		// and touchUp.
		return run.then(r -> {
			touch(r, button, true);
			return true;
		}).then(r -> {
			touch(r, button, false);
			return true;
		});
	}

	private static float arm() {
		// This is the motor joint's angle, the same value aim compares against.
		return Player.getInstance().motorJoint.getJointAngle();
	}

	static Vector2 robot() {
		return Player.getInstance().getBody().getPosition();
	}

	static World world(GameRun r) {
		return (World) GameRun.field(GameScreen.class, r.screen(), "world");
	}

	/** A 1 x 1 box standing on the floor from x to x + 1. */
	static Body box(GameRun r, float x) {
		// The box is added to the current level's entities as well as to the world, and its body
		// is returned for position checks.
		Box box = new Box(3, world(r), new Vector2(x, 1), 1, 1);
		Level.getCurrentLevel().addEntity(box);
		return box.getBody();
	}

	@Test(timeout = 120000)
	public void theJunkBuddyPullsLocksCarriesAndDrops() throws Throwable {
		final Body[] box = new Body[1];
		// The outermost press runs last: after the grab and the walk, one press of leftButton
		// drops the load.
		press(aim(ns06().then(r -> {
			box[0] = box(r, 19);
			return true;
		}), 0).then(r -> {
			// leftButton stays held until isHoldingObject turns true, so a box out of reach leaves
			// the test waiting until its timeout.
			touch(r, "leftButton", true);
			return true;
		}).then(r -> Player.getInstance().isHoldingObject()).then(r -> {
			assertTrue("pulled to the A.R.M.'s tip", box[0].getPosition().dst(robot()) < 2.5f);
			touch(r, "leftButton", false);
			mark[0] = robot().x;
			return true;
		}).then(after(0.3f)).then(r -> {
			touch(r, "skillButton1", true);
			return true;
		}).then(after(1)).then(r -> {
			touch(r, "skillButton1", false);
			// A 1 s walk left must cover more than 1.5 while the box stays within 2.5 of the
			// robot.
			assertTrue("walked left", robot().x < mark[0] - 1.5f);
			assertTrue("carried along", Player.getInstance().isHoldingObject() && box[0].getPosition().dst(robot()) < 2.5f);
			return true;
		}), "leftButton").then(after(1)).then(r -> {
			assertFalse("a press dropped it", Player.getInstance().isHoldingObject());
			assertTrue("it fell to the floor", box[0].getPosition().y < 1.6f);
			return true;
		}).play();
	}

	@Test(timeout = 120000)
	public void theJunkBuddyLatchesOnAMagnetUntilPressedAgain() throws Throwable {
		press(aim(ns06().then(r -> {
			Level level = Level.getCurrentLevel();
			// The magnet is fixed to the level's first solid body, read from Level's private
			// solidBodies array, and placed over the robot at height 6.
			Body terrain = ((Platform) ((Array<?>) GameRun.field(Level.class, level, "solidBodies")).get(0)).body;
			new Magnet(Magnet.DEFAULT_MODE, world(r), terrain, new Vector2(robot().x, 6), 1);
			return true;
		}), 1.55f).then(r -> {
			touch(r, "leftButton", true);
			return true;
		}).then(r -> GameRun.field(Player.class, Player.getInstance(), "latch") != null).then(r -> {
			touch(r, "leftButton", false);
			return true;
		}).then(after(1)).then(r -> {
			assertTrue("hangs at the magnet, at " + robot(), robot().y > 5.5f);
			return true;
		}), "leftButton").then(after(1.5f)).then(r -> {
			assertNull(GameRun.field(Player.class, Player.getInstance(), "latch"));
			// The second press clears latch, and after 1.5 s the robot must be back near the
			// floor, below y 2.
			assertTrue("let go and fell", robot().y < 2);
			return true;
		}).play();
	}

	/** Held up over the robot, the load stays where the A.R.M. was left, also up a step. */
	@Test(timeout = 120000)
	public void theJunkBuddyCarriesALoadOverheadUpAStep() throws Throwable {
		final Body[] box = new Body[1];
		GameRun run = aim(ns06().then(r -> {
			box[0] = box(r, 19);
			// A static block with half-extents 0.5 centred at (12.5, 1.5) spans x 12 to 13 on the
			// floor, between the robot at 16 and the walk's end at 10.
			BodyDef def = new BodyDef();
			def.position.set(12.5f, 1.5f);
			PolygonShape step = new PolygonShape();
			step.setAsBox(0.5f, 0.5f);
			// A static body has no mass, so density 0 changes nothing.
			world(r).createBody(def).createFixture(step, 0);
			step.dispose();
			return true;
		}), 0).then(r -> {
			touch(r, "leftButton", true);
			return true;
		}).then(r -> Player.getInstance().isHoldingObject()).then(r -> {
			touch(r, "leftButton", false);
			return true;
		});
		// 1.57 radians is about a quarter turn, so the load is raised over the robot before it
		// walks left across the step.
		walkTo(aim(run, 1.57f).then(after(0.5f)), () -> 10f).then(after(0.5f)).then(r -> {
			assertTrue("still held", Player.getInstance().isHoldingObject());
			assertTrue("over the robot, at " + box[0].getPosition() + " and " + robot(),
					Math.abs(box[0].getPosition().x - robot().x) < 0.4f && box[0].getPosition().y > robot().y + 1.5f);
			return true;
		}).play();
	}

	@Test(timeout = 120000)
	public void repelPushesFurtherTheLongerItWasHeld() throws Throwable {
		final Body[] box = new Body[1];
		aim(ns06().then(r -> {
			box[0] = box(r, 18);
			return true;
		}), 0).then(r -> {
			// The first push holds rightButton for 0.1 s.
			touch(r, "rightButton", true);
			return true;
		}).then(after(0.1f)).then(r -> {
			touch(r, "rightButton", false);
			return true;
		}).then(during(0.5f, () -> mark[0] = Math.max(mark[0], box[0].getLinearVelocity().x))).then(after(1.5f)).then(r -> {
			assertTrue("a short hold pushed it, at " + mark[0], mark[0] > 2);
			touch(r, "rightButton", true);
			return true;
		}).then(after(1.5f)).then(r -> {
			touch(r, "rightButton", false);
			return true;
		}).then(during(0.5f, () -> mark[1] = Math.max(mark[1], box[0].getLinearVelocity().x))).then(r -> {
			// The long hold must push more than 2.5 times as hard: a first peak of 3, for example,
			// needs a second peak above 7.5.
			assertTrue("held longer, pushed harder: " + mark[0] + " then " + mark[1], mark[1] > 2.5f * mark[0]);
			return true;
		}).play();
	}
}
