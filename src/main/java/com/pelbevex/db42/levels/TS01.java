/*
 * Builds a level where two levers drive pistons, and two gates switch a counterweight platform and
 * a Flood tracker. createWorld builds the objects and keeps the ones update needs in fields. Each
 * frame, update polls the levers and gates and sets the pistons, the counterweight trigger and the
 * flooding from their states. beginContact and endContact keep the Flood's bodies matched to what
 * touches the counterweight. createWorld must run before the other overrides, because they all
 * dereference the fields it assigns.
 */
package com.pelbevex.db42.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.Flood;
import com.pelbevex.db42.objects.Ball;
import com.pelbevex.db42.objects.Box;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.FadingPlatform;
import com.pelbevex.db42.objects.Gate;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Piston;
import com.pelbevex.db42.objects.Rotor;

public class TS01 extends Level
{
	private Lever leftSwitch;
	private Piston leftPiston;
	private Lever rightSwitch;
	private Piston rightPiston;
	private Gate leftLever;
	private Gate rightLever;
	private Flood gatekeeper;
	private FadingPlatform counterweight;

	public TS01()
	{
		super("data/TS01.tmx");
	}

	@Override
	public final void createWorld(World world)
	{
		// Initialise all of the bodies.
		createBodies(world);

		// Get a couple of the loaded bodies.
		final Body leverBody = noPortalBodies.get(0).body;
		// Both lists are read only after createBodies has run, and index 0 of each anchors the
		// levers, pistons and gates below.
		final Body backGroundBody = solidBodies.get(0).body;

		// Tracks the bodies touching the counterweight.
		gatekeeper = new Flood();
		gatekeeper.createWorld(world);

		// Set the height.
		gatekeeper.setLevel(14.700001f);

		// Create the counterweight platform.
		counterweight = new FadingPlatform(world, new Vector2(11.f, 1.f), 12.f, 19.f);

		// In update, counterweight.update(delta) runs before trigger is replaced with 0 or 1, so
		// the first frame's update still runs with this value of 5.
		counterweight.trigger(5);
		counterweight.update(0.f);

		// Left hand side lever.
		leftSwitch = new Lever(world, new Vector2(15.f, 19.75f), leverBody, new Vector2(0.f, 1.f));

		// Piston attached to first lever.
		leftPiston = new Piston(world, new Vector2(10.25f, 17.f), leverBody, new Vector2(0.f, -1.f), 0.5f, 3.f, 3.f);

		// Right hand side lever.
		rightSwitch = new Lever(world, new Vector2(19.f, 19.75f), leverBody, new Vector2(0.f, 1.f));

		// This lever is pre-triggered.
		rightSwitch.toggle();

		// Piston attached to second lever.
		rightPiston = new Piston(world, new Vector2(23.25f, 17.f), leverBody, new Vector2(0.f, -1.f), 0.5f, 3.f, 3.f);

		// Gates whose states decide the counterweight's state.
		leftLever = new Gate(world, new Vector2(7.f, 9.75f), backGroundBody, 75, 40, false);
		rightLever = new Gate(world, new Vector2(21.f, 20.75f), backGroundBody, 75, 40, false);

		// These four pistons are not stored, so update never extends or retracts them.
		new Piston(world, new Vector2(33.3f, 18.25f), backGroundBody, new Vector2(0.f, -1.f), 1.f, 0.5f, 0.f);
		new Piston(world, new Vector2(34.7f, 18.25f), backGroundBody, new Vector2(0.f, -1.f), 1.f, 0.5f, 0.f);
		new Piston(world, new Vector2(33.3f, 16.25f), backGroundBody, new Vector2(0.f, -1.f), 1.f, 0.5f, 0.f);
		new Piston(world, new Vector2(34.7f, 16.25f), backGroundBody, new Vector2(0.f, -1.f), 1.f, 0.5f, 0.f);

		addEntity(new Rotor(world, new Vector2(11.f, 14.5f), 12.f, 0.5f, 0.f, GameAssets.floatiesEffects[0]));
		addEntity(new Rotor(world, new Vector2(9.25f, 17.f), 0.5f, 3.f, 90.f, GameAssets.floatiesEffects[1]));

		Ball ball = new Ball(world, new Vector2(12.f, 1.f), 0.3f);
		addEntity(ball);

		ball = new Ball(world, new Vector2(16.f, 1.f), 0.3f);
		addEntity(ball);

		// This is the size step for the later boxes: those at x 19, 18 and 17 get sides of 0.75,
		// 1.0 and 1.25 against the base of 0.5.
		final float shrink = 0.25f;
		float x, y, width, height;
		x = 13.f;
		y = 1.f;
		width = 0.5f;
		height = 0.5f;
		Box giantBox = new Box(3, world, new Vector2(x, y), width, height);
		addEntity(giantBox);

		x += 2.f;
		y = 1.f;
		width = 0.5f;
		height = 0.5f;
		giantBox = new Box(3, world, new Vector2(x, y), width, height);
		addEntity(giantBox);

		x = 19.f;
		y = 1.f;
		width = 0.5f + shrink;
		height = 0.5f + shrink;
		giantBox = new Box(3, world, new Vector2(x, y), width, height);
		addEntity(giantBox);

		x = 18.f;
		y = 1.f;
		width = 0.5f + 2.f * shrink;
		height = 0.5f + 2.f * shrink;
		giantBox = new Box(3, world, new Vector2(x, y), width, height);
		addEntity(giantBox);

		x = 17.f;
		y = 1.f;
		width = 0.5f + 3.f * shrink;
		height = 0.5f + 3.f * shrink;
		giantBox = new Box(3, world, new Vector2(x, y), width, height);
		addEntity(giantBox);

		ExitDoor door = new ExitDoor(world, new Vector2(7.f, 21.f));
		addEntity(door);
	}

	@Override
	public final Vector2 getStartPosition()
	{
		return new Vector2(36.f, 13.f);
	}

	@Override
	public final void beginContact(Contact contact)
	{
		Body bodyA, bodyB;
		bodyA = contact.getFixtureA().getBody();
		bodyB = contact.getFixtureB().getBody();

		// Only the body on the other side of the contact is added, and contacts without the
		// counterweight are ignored.
		if (bodyA == counterweight.getBody())
		{
			gatekeeper.addBody(bodyB);
		}
		else if (bodyB == counterweight.getBody())
		{
			gatekeeper.addBody(bodyA);
		}
	}

	@Override
	public final void endContact(Contact contact)
	{
		Body bodyA, bodyB;
		bodyA = contact.getFixtureA().getBody();
		bodyB = contact.getFixtureB().getBody();

		// Mirrors beginContact, so a body added on touching the counterweight is removed when it
		// separates.
		if (bodyA == counterweight.getBody())
		{
			gatekeeper.removeBody(bodyB);
		}
		else if (bodyB == counterweight.getBody())
		{
			gatekeeper.removeBody(bodyA);
		}
	}

	@Override
	public final void onEnter()
	{
		if (gatekeeper.isFlooded())
		{
			gatekeeper.drain();
		}
	}

	@Override
	public final void update(final float delta)
	{
		// Levers and gates are updated before their states are read below, so every check sees
		// this frame's state.
		super.update(delta);
		leftSwitch.update();
		rightSwitch.update();

		leftLever.update();
		rightLever.update();

		counterweight.update(delta);

		// Exactly one of the two gates is open.
		if ((leftLever.isOpen() && rightLever.isClosed()) || (leftLever.isClosed() && rightLever.isOpen()))
		{
			gatekeeper.setFlooding(true);
			counterweight.trigger(1);
		}
		else
		{
			gatekeeper.setFlooding(false);
			counterweight.trigger(0);
		}

		// And the pistons attached to the levers.
		if (leftSwitch.isOn())
		{
			leftPiston.extend();
		}
		else
		{
			leftPiston.retract();
		}

		// For the right switch, only the on state is acted on; when it is off, rightPiston gets no
		// call.
		if (rightSwitch.isOn())
		{
			rightPiston.extend();
		}
	}

	public static int getParTime()
	{
		return 75;
	}
}
