/*
 * Builds a level with a gate sensor that feeds a BodyTracker and a door sensor that records
 * progress. The contact callbacks add and remove the bodies touching gateSensor in the tracker,
 * and onEnter updates it. The first time the player touches doorSensor, progress entry 237 is
 * unlocked. The constructor reads whether that entry is already unlocked, so an entry already
 * unlocked is never written again.
 */
package com.pelbevex.db42.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.assets.BodyTracker;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.Progress;
import com.pelbevex.db42.objects.Ball;
import com.pelbevex.db42.objects.Box;
import com.pelbevex.db42.objects.DeathBox;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Platform;
import com.pelbevex.db42.objects.Player;
import com.pelbevex.db42.objects.Rotor;
import com.pelbevex.db42.objects.Sensor;
import com.pelbevex.db42.objects.Sensor2;

public class TS03 extends Level
{
	private Sensor2 gateSensor;
	private BodyTracker gatekeeper;
	private Sensor doorSensor;
	/**
	 * Becomes true from stored progress or on the first player contact with doorSensor, and guards
	 * against repeated unlocks.
	 */
	private boolean progressSaved;

	public TS03()
	{
		super("data/TS03.tmx");
		Progress.load();
		progressSaved = Progress.isUnlocked(237);
	}

	@Override
	public final void createWorld(World world)
	{
		createBodies(world);

		gatekeeper = new BodyTracker();
		gatekeeper.create(world);
		// The two terms sum to 2.75.
		gatekeeper.waterLevel = .9f + 1.85f;

		gateSensor = new Sensor2(world, new Vector2(9.f, 1.f), 9.f, 2.f);
		// Shares the gate sensor's centre and width, but is 1.5 tall against the sensor's 2.
		new DeathBox(world, new Vector2(9.f, 1.f), 9.f, 1.5f);
		new Platform(world).addTriangle(new Vector2(1.f, 4.f), 4.f, 4.f, 0);

		doorSensor = new Sensor(world, new Vector2(10.f, 15.f), 8.f, 1.f);

		Rotor r = new Rotor(world, new Vector2(20.25f, 4.f), 0.5f, 3.f, 90.f, GameAssets.floatiesEffects[0]);
		addEntity(r);

		Ball ball = new Ball(world, new Vector2(22.f, 4.f), 0.45f);
		addEntity(ball);

		float x, y, width, height;
		x = 29.f;
		y = 12.f;
		width = 0.8f;
		height = 0.8f;
		Box giantBox = new Box(3, world, new Vector2(x, y), width, height);
		addEntity(giantBox);

		ExitDoor door = new ExitDoor(world, new Vector2(41.f, 15));
		addEntity(door);
	}

	@Override
	public final Vector2 getStartPosition()
	{
		return new Vector2(7.f, 4.f);
	}

	@Override
	public final void beginContact(Contact contact)
	{
		Body bodyA, bodyB;
		bodyA = contact.getFixtureA().getBody();
		bodyB = contact.getFixtureB().getBody();

		// The gate sensor branches come first, so a contact involving gateSensor never reaches the
		// door check.
		if (bodyA == gateSensor.getBody())
		{
			gatekeeper.addBody(bodyB);
		}
		else if (bodyB == gateSensor.getBody())
		{
			gatekeeper.addBody(bodyA);
		}
		else if (bodyA == doorSensor.getBody() || bodyB == doorSensor.getBody())
		{
			if (bodyA == Player.getInstance().getBody() || bodyB == Player.getInstance().getBody())
			{
				if (!progressSaved)
				{
					progressSaved = true;
					// Progress is loaded again just before unlocking, rather than relying on the
					// load done in the constructor.
					Progress.load();
					Progress.unlock(237);
				}
			}
		}
	}

	@Override
	public final void endContact(Contact contact)
	{
		Body bodyA, bodyB;
		bodyA = contact.getFixtureA().getBody();
		bodyB = contact.getFixtureB().getBody();

		if (bodyA == gateSensor.getBody())
		{
			gatekeeper.removeBody(bodyB);
		}
		else if (bodyB == gateSensor.getBody())
		{
			gatekeeper.removeBody(bodyA);
		}
	}

	@Override
	public final void onEnter()
	{
		gatekeeper.update();
	}

	public static int getParTime()
	{
		return 73;
	}
}
