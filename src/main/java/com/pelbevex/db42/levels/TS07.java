/*
 * Builds a level where five gates each drive one or two pistons and a sensor records progress.
 * createWorld places twenty unstored pistons and the gate-driven ones, all on the first solid
 * body. Each frame, update refreshes every gate, then extends that gate's pistons when it is open
 * and retracts them when it is closed. beginContact unlocks progress entry 244 the first time the
 * player touches the sensor, and the constructor reads whether it is already unlocked, so the
 * write happens at most once per instance.
 */
package com.pelbevex.db42.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.assets.Progress;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Gate;
import com.pelbevex.db42.objects.Piston;
import com.pelbevex.db42.objects.Player;
import com.pelbevex.db42.objects.Sensor;

public class TS07 extends Level
{
	/**
	 * Each gate is paired with the piston fields of the same prefix, and lowerLever and rightLever
	 * each drive two pistons.
	 */
	private Gate leftLever, midLever, lowerLever, rightLever, topLever;
	private Piston leftPiston, midPiston, lowerPiston, rightPiston, topPiston, lowerPiston2, rightPiston2;
	private Sensor sensor;
	/**
	 * Becomes true from stored progress or after the first player contact with the sensor.
	 */
	private boolean progressSaved;

	public TS07()
	{
		super("data/TS07.tmx");
		Progress.load();
		progressSaved = Progress.isUnlocked(244);
	}

	@Override
	public final void createWorld(World world)
	{
		createBodies(world);

		final Body backGroundBody = solidBodies.get(0).body;
		// Twenty pistons stand in pairs 0.7 apart, such as at x 2 and 2.7, on rows at y 21.25,
		// 14.25 and 7.25. None is stored, so update never commands them.
		new Piston(world, new Vector2(2.f, 21.25f), backGroundBody, new Vector2(0.f, 1.f), 0.3f, 0.5f, 0);
		new Piston(world, new Vector2(2.7f, 21.25f), backGroundBody, new Vector2(0.f, 1.f), 0.3f, 0.5f, 0);
		new Piston(world, new Vector2(9.f, 21.25f), backGroundBody, new Vector2(0.f, 1.f), 0.3f, 0.5f, 0);
		new Piston(world, new Vector2(9.7f, 21.25f), backGroundBody, new Vector2(0.f, 1.f), 0.3f, 0.5f, 0);
		new Piston(world, new Vector2(3.f, 14.25f), backGroundBody, new Vector2(0.f, 1.f), 0.3f, 0.5f, 0);
		new Piston(world, new Vector2(3.7f, 14.25f), backGroundBody, new Vector2(0.f, 1.f), 0.3f, 0.5f, 0);
		new Piston(world, new Vector2(9.f, 14.25f), backGroundBody, new Vector2(0.f, 1.f), 0.3f, 0.5f, 0);
		new Piston(world, new Vector2(9.7f, 14.25f), backGroundBody, new Vector2(0.f, 1.f), 0.3f, 0.5f, 0);
		new Piston(world, new Vector2(17.f, 14.25f), backGroundBody, new Vector2(0.f, 1.f), 0.3f, 0.5f, 0);
		new Piston(world, new Vector2(17.7f, 14.25f), backGroundBody, new Vector2(0.f, 1.f), 0.3f, 0.5f, 0);
		new Piston(world, new Vector2(24.f, 14.25f), backGroundBody, new Vector2(0.f, 1.f), 0.3f, 0.5f, 0);
		new Piston(world, new Vector2(24.7f, 14.25f), backGroundBody, new Vector2(0.f, 1.f), 0.3f, 0.5f, 0);
		new Piston(world, new Vector2(2.f, 7.25f), backGroundBody, new Vector2(0.f, 1.f), 0.3f, 0.5f, 0);
		new Piston(world, new Vector2(2.7f, 7.25f), backGroundBody, new Vector2(0.f, 1.f), 0.3f, 0.5f, 0);
		new Piston(world, new Vector2(9.f, 7.25f), backGroundBody, new Vector2(0.f, 1.f), 0.3f, 0.5f, 0);
		new Piston(world, new Vector2(9.7f, 7.25f), backGroundBody, new Vector2(0.f, 1.f), 0.3f, 0.5f, 0);
		new Piston(world, new Vector2(16.f, 7.25f), backGroundBody, new Vector2(0.f, 1.f), 0.3f, 0.5f, 0);
		new Piston(world, new Vector2(16.7f, 7.25f), backGroundBody, new Vector2(0.f, 1.f), 0.3f, 0.5f, 0);
		new Piston(world, new Vector2(23.f, 7.25f), backGroundBody, new Vector2(0.f, 1.f), 0.3f, 0.5f, 0);
		new Piston(world, new Vector2(23.7f, 7.25f), backGroundBody, new Vector2(0.f, 1.f), 0.3f, 0.5f, 0);

		leftLever = new Gate(world, new Vector2(11.5f, 0.5f), backGroundBody, 75, 30, false);
		leftPiston = new Piston(world, new Vector2(14.25f, 2.f), backGroundBody, new Vector2(0.f, 1.f), 0.5f, 2.f, 1.f);
		
		midLever = new Gate(world, new Vector2(4.5f, 21.5f), backGroundBody, 75, 30, false);
		midPiston = new Piston(world, new Vector2(9.f, 19.25f), backGroundBody, new Vector2(1.f, 0.f), 2.f, 0.5f, 1.f);
		lowerLever = new Gate(world, new Vector2(4.5f, 14.5f), backGroundBody, 75, 30, false);
		lowerPiston = new Piston(world, new Vector2(0.f, 19.25f), backGroundBody, new Vector2(1.f, 0.f), 2.f, 0.5f, 1.f);
		lowerPiston2 = new Piston(world, new Vector2(12.25f, 16.f), backGroundBody, new Vector2(0.f, 1.f), 0.5f, 2.f, 1.f);

		rightLever = new Gate(world, new Vector2(22.5f, 7.5f), backGroundBody, 75, 30, false);
		rightPiston = new Piston(world, new Vector2(22.f, 12.25f), backGroundBody, new Vector2(1.f, 0.f), 2.f, 0.5f, 1.f);
		rightPiston2 = new Piston(world, new Vector2(17.f, 12.25f), backGroundBody, new Vector2(1.f, 0.f), 2.f, 0.5f, 1.f);
		topLever = new Gate(world, new Vector2(22.5f, 14.5f), backGroundBody, 75, 30, false);
		topPiston = new Piston(world, new Vector2(21.25f, 23.f), backGroundBody, new Vector2(0.f, 1.f), 0.5f, 2.f, 1.f);

		sensor = new Sensor(world, new Vector2(31, 22f), 0.5f, 4.f);

		ExitDoor door = new ExitDoor(world, new Vector2(32.f, 8.f));
		addEntity(door);
	}

	@Override
	public final Vector2 getStartPosition()
	{
		return new Vector2(2.f, 1.f);
	}

	@Override
	public final void beginContact(Contact contact)
	{
		Body bodyA, bodyB;
		bodyA = contact.getFixtureA().getBody();
		bodyB = contact.getFixtureB().getBody();

		// Contacts that miss the sensor are ignored, and of those that touch it, only one
		// involving the player can unlock.
		if (bodyA == sensor.getBody() || bodyB == sensor.getBody())
		{
			if (bodyA == Player.getInstance().getBody() || bodyB == Player.getInstance().getBody())
			{
				if (!progressSaved)
				{
					progressSaved = true;
					Progress.load();
					Progress.unlock(244);
				}
			}
		}
	}

	@Override
	public final void update(final float delta)
	{
		// All five gates are refreshed before any is read, so every piston decision uses this
		// frame's gate states.
		super.update(delta);
		leftLever.update();
		midLever.update();
		lowerLever.update();
		rightLever.update();
		topLever.update();

		// Open extends and closed retracts, while a gate in neither state leaves its pistons with
		// whatever they were last told; the same rule repeats for each gate below.
		if (leftLever.isOpen())
		{
			leftPiston.extend();
		}
		else if (leftLever.isClosed())
		{
			leftPiston.retract();
		}
		
		if (midLever.isOpen())
		{
			midPiston.extend();
		}
		else if (midLever.isClosed())
		{
			midPiston.retract();
		}
		
		// This gate moves two pistons together, so both receive the same call in a frame.
		if (lowerLever.isOpen())
		{
			lowerPiston.extend();
			lowerPiston2.extend();
		}
		else if (lowerLever.isClosed())
		{
			lowerPiston.retract();
			lowerPiston2.retract();
		}
		
		if (rightLever.isOpen())
		{
			rightPiston.extend();
			rightPiston2.extend();
		}
		else if (rightLever.isClosed())
		{
			rightPiston.retract();
			rightPiston2.retract();
		}
		
		if (topLever.isOpen())
		{
			topPiston.extend();
		}
		else if (topLever.isClosed())
		{
			topPiston.retract();
		}
	}

	/**
	 * Static, so callers can read it without building the level.
	 */
	public static int getParTime()
	{
		return 135;
	}
}
