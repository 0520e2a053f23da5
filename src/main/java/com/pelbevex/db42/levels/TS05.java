/*
 * Builds a level where a lever, toggled once at creation, drives a piston. The first frame the
 * lever is on unlocks progress entry 233. The constructor reads whether that entry is already
 * unlocked, so it is written at most once per level instance.
 */
package com.pelbevex.db42.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.Progress;
import com.pelbevex.db42.objects.Box;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Piston;
import com.pelbevex.db42.objects.Rotor;

public class TS05 extends Level
{
	private Lever switchPlate;
	private Piston piston;
	private boolean progressSaved;

	public TS05()
	{
		super("data/TS05.tmx");
		Progress.load();
		progressSaved = Progress.isUnlocked(233);
	}

	@Override
	public final void createWorld(World world)
	{
		createBodies(world);

		// The lever hangs on the solid background body, while the piston is anchored to the first
		// no-portal body.
		final Body leverBody = noPortalBodies.get(0).body;
		final Body backGroundBody = solidBodies.get(0).body;
		switchPlate = new Lever(world, new Vector2(4.5f, 6.75f), backGroundBody, new Vector2(0.f, 1.f));
		switchPlate.toggle();
		piston = new Piston(world, new Vector2(20.25f, 11.f), leverBody, new Vector2(0.f, -1.f), 0.5f, 3.f, 3.f);

		Box giantBox = new Box(3, world, new Vector2(1.25f, 2.f), 0.75f, 0.75f);
		addEntity(giantBox);

		Rotor r = new Rotor(world, new Vector2(3.f, 5.f), 4.f, 0.5f, 0.f, GameAssets.floatiesEffects[0]);
		addEntity(r);

		ExitDoor door = new ExitDoor(world, new Vector2(21.f, 11.f));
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
		switchPlate.update();

		// extend is called on every frame the lever is on, and the progressSaved flag limits the
		// unlock to the first such frame.
		if (switchPlate.isOn())
		{
			piston.extend();

			if (!progressSaved)
			{
				progressSaved = true;
				Progress.load();
				Progress.unlock(233);
			}
		}
	}

	public static int getParTime()
	{
		return 38;
	}
}
