/*
 * Builds a level where three levers drive two pistons. Each frame, update refreshes every lever,
 * then extends the left piston while the left lever is on and the right piston while the middle or
 * right lever is on, retracting each otherwise.
 */
package com.pelbevex.db42.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.db42.objects.Box;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Piston;
import com.pelbevex.db42.objects.Rotor;

public class TS04 extends Level
{
	private Lever leftSwitch;
	private Piston leftPiston;
	/**
	 * Has no piston of its own and shares rightPiston with rightSwitch.
	 */
	private Lever midSwitch;

	private Lever rightSwitch;
	private Piston rightPiston;

	public TS04()
	{
		super("data/TS04.tmx");
	}

	@Override
	public final void createWorld(World world)
	{
		createBodies(world);

		// Index 0 of the solid bodies anchors every lever and piston here, and it is read only
		// after createBodies.
		final Body body = solidBodies.get(0).body;
		leftSwitch = new Lever(world, new Vector2(11.f, 1.f), body, new Vector2(0.f, -1.f));
		leftPiston = new Piston(world, new Vector2(5.f, 11.25f), body, new Vector2(-1.f, 0.f), 3.f, 0.5f, 3.f);

		midSwitch = new Lever(world, new Vector2(3.f, 6.f), body, new Vector2(0.f, -1.f));

		rightSwitch = new Lever(world, new Vector2(7.f, 1.f), body, new Vector2(0.f, -1.f));
		rightPiston = new Piston(world, new Vector2(21.f, 5.f), body, new Vector2(-1.f, 0.f), 3.f, 0.5f, 3.f);

		Rotor r = new Rotor(world, new Vector2(19.25f, 11.f), 0.5f, 3.f, 90.f, GameAssets.floatiesEffects[0]);
		addEntity(r);

		Box giantBox = new Box(3, world, new Vector2(1.5f, 6.f), 0.75f, 0.75f);
		addEntity(giantBox);

		ExitDoor door = new ExitDoor(world, new Vector2(2.f, 12.f));
		addEntity(door);
	}

	@Override
	public final Vector2 getStartPosition()
	{
		return new Vector2(4.f, 1.f);
	}

	@Override
	public final void update(final float delta)
	{
		super.update(delta);
		leftSwitch.update();
		midSwitch.update();
		rightSwitch.update();

		if (leftSwitch.isOn())
		{
			leftPiston.extend();
		}
		else
		{
			leftPiston.retract();
		}

		// Either lever is enough: mid on and right off still extends the piston, while both off
		// retracts it.
		if (midSwitch.isOn() || rightSwitch.isOn())
		{
			rightPiston.extend();
		}
		else
		{
			rightPiston.retract();
		}
	}

	public static int getParTime()
	{
		return 40;
	}
}
