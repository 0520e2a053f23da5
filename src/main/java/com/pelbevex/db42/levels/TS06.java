/*
 * Builds a level where a lever drives one piston, a gate drives another, and a sensor records
 * progress. Each frame, update refreshes the lever and the gate before reading them. beginContact
 * unlocks progress entry 238 the first time the player touches the sensor, and the constructor
 * reads whether it is already unlocked.
 */
package com.pelbevex.db42.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.Progress;
import com.pelbevex.db42.objects.Box;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Gate;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Piston;
import com.pelbevex.db42.objects.Player;
import com.pelbevex.db42.objects.Rotor;
import com.pelbevex.db42.objects.Sensor;

public class TS06 extends Level
{
	private Lever leftSwitch;
	private Piston leftPiston;
	private Gate lever;
	private Piston rightPiston;
	private Sensor sensor;
	/**
	 * Becomes true from stored progress or on the first player contact, so Progress.unlock(238)
	 * runs at most once per instance.
	 */
	private boolean progressSaved;

	public TS06()
	{
		super("data/TS06.tmx");
		Progress.load();
		progressSaved = Progress.isUnlocked(238);
	}

	@Override
	public final void createWorld(World world)
	{
		createBodies(world);

		final Body backGroundBody = solidBodies.get(0).body;
		leftSwitch = new Lever(world, new Vector2(12.f, 1.f), backGroundBody, new Vector2(0.f, -1.f));
		leftPiston = new Piston(world, new Vector2(6.25f, 1.f), backGroundBody, new Vector2(0.f, 1.f), 0.5f, 2.f, 2.f);

		lever = new Gate(world, new Vector2(26.5f, 9.75f), backGroundBody, 75, 30, false);
		
		rightPiston = new Piston(world, new Vector2(24.25f, 4.f), backGroundBody, new Vector2(0.f, 1.f), 0.5f, 3.f, 3.f);
		// Placed at the right piston's x of 24.25, six units above it.
		sensor = new Sensor(world, new Vector2(24.25f, 10.f), 0.5f, 3.f);

		Rotor r = new Rotor(world, new Vector2(14.f, 8.25f), 10.f, 0.5f, 0.f, GameAssets.floatiesEffects[0]);
		addEntity(r);

		// The first four boxes sit in a row one unit apart, from x 1.25 to 4.25, and the fifth
		// stands alone at x 20; all are 0.75 by 0.75.
		float x, y, width, height;
		x = 1.25f;
		y = 1.f;
		width = 0.75f;
		height = 0.75f;
		Box giantBox = new Box(3, world, new Vector2(x, y), width, height);
		addEntity(giantBox);

		x = 2.25f;
		y = 1.f;
		width = 0.75f;
		height = 0.75f;
		giantBox = new Box(3, world, new Vector2(x, y), width, height);
		addEntity(giantBox);

		x = 3.25f;
		y = 1.f;
		width = 0.75f;
		height = 0.75f;
		giantBox = new Box(3, world, new Vector2(x, y), width, height);
		addEntity(giantBox);

		x = 4.25f;
		y = 1.f;
		width = 0.75f;
		height = 0.75f;
		giantBox = new Box(3, world, new Vector2(x, y), width, height);
		addEntity(giantBox);

		x = 20.f;
		y = 1.f;
		width = 0.75f;
		height = 0.75f;
		giantBox = new Box(3, world, new Vector2(x, y), width, height);
		addEntity(giantBox);
		
		ExitDoor door = new ExitDoor(world, new Vector2(38.f, 4.f));
		addEntity(door);
	}

	@Override
	public final Vector2 getStartPosition()
	{
		return new Vector2(3.5f, 11.f);
	}

	@Override
	public final void beginContact(Contact contact)
	{
		Body bodyA, bodyB;
		bodyA = contact.getFixtureA().getBody();
		bodyB = contact.getFixtureB().getBody();

		// Any body touching the sensor is checked, but only a contact involving the player gets
		// through to the unlock.
		if (bodyA == sensor.getBody() || bodyB == sensor.getBody())
		{
			if (bodyA == Player.getInstance().getBody() || bodyB == Player.getInstance().getBody())
			{
				if (!progressSaved)
				{
					progressSaved = true;
					Progress.load();
					Progress.unlock(238);
				}
			}
		}
	}

	@Override
	public final void update(final float delta)
	{
		super.update(delta);
		leftSwitch.update();
		lever.update();

		if (leftSwitch.isOn())
		{
			leftPiston.extend();
		}
		else
		{
			leftPiston.retract();
		}

		if (lever.isOpen())
		{
			rightPiston.extend();
		}
		else if (lever.isClosed())
		{
			rightPiston.retract();
		}
	}

	public static int getParTime()
	{
		return 51;
	}
}
