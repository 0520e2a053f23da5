/*
 * The constructor registers this as the world's contact listener, and it passes every beginContact
 * and endContact on to the current Level; preSolve and postSolve do nothing. During a step,
 * beginContact only sets exitReached or killed. update, called once a frame, turns those flags
 * into result. Neither flag is ever cleared and result is set only while it is 0, so the first
 * outcome stays.
 */
package com.pelbevex.assets;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.db42.levels.Level;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Player;
import com.pelbevex.db42.ui.Hud;

/**
 * Decides how a level ends and is the level's Hud. It listens to the world's contacts: every
 * contact goes to the current level, and those that involve the robot (its body, or any fixture of
 * category 16) also go to Level.onBodyCollision. The robot reaching the exit door's sensor gives
 * result 1; touching a body whose data is deadly gives result 2. Both are noted during the step
 * and settled in update(), so the result changes once a frame and never after it is set.
 */
public final class GoalTracker extends Hud implements ContactListener {
	private final Player player;
	private boolean exitReached;
	private boolean killed;
	private int result;

	public GoalTracker(World world, Player player) {
		this.player = player;
		// Replaces any listener the world had before.
		world.setContactListener(this);
	}

	/** 0 while the level runs, 1 at the exit, 2 after a deadly touch. */
	public int getResult() {
		return result;
	}

	public void update() {
		if (result == 0) {
			// The exit is checked first, so reaching it in the same frame as a deadly touch counts
			// as a finish.
			if (exitReached) {
				result = 1;
			} else if (killed) {
				result = 2;
			}
		}
	}

	@Override
	public void beginContact(Contact contact) {
		Level level = Level.getCurrentLevel();
		if (level != null) {
			level.beginContact(contact);
		}
		Fixture a = contact.getFixtureA();
		Fixture b = contact.getFixtureB();
		boolean robotA = isRobot(a);
		boolean robotB = isRobot(b);
		if (!robotA && !robotB) {
			return;
		}
		if (level != null) {
			level.onBodyCollision(a.getBody(), b.getBody());
		}
		// A contact between two robot fixtures, such as a category-16 fixture against the robot's
		// body, decides nothing.
		if (!robotA || !robotB) {
			Object data = (robotA ? b : a).getBody().getUserData();
			if (data instanceof BodyData) {
				BodyData other = (BodyData) data;
				// The door test comes first, so a body that is both the exit and deadly counts as
				// the exit.
				if (other.gameObject instanceof ExitDoor) {
					exitReached = true;
				} else if (other.deadly) {
					killed = true;
				}
			}
		}
	}

	@Override
	public void endContact(Contact contact) {
		Level level = Level.getCurrentLevel();
		if (level != null) {
			level.endContact(contact);
		}
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}

	private boolean isRobot(Fixture fixture) {
		return fixture.getBody() == player.getBody() || (fixture.getFilterData().categoryBits & 16) != 0;
	}
}
