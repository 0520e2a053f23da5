/*
 * Builds a level with its map bodies, one rotor and an exit door; update adds nothing beyond
 * Level's own update.
 */
package com.pelbevex.db42.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Rotor;

public class TS02 extends Level
{
	public TS02()
	{
		super("data/TS02.tmx");
	}

	@Override
	public final void createWorld(World world)
	{
		createBodies(world);

		Rotor r = new Rotor(world, new Vector2(29.5f, 19.f), 0.5f, 4.f, 90.f, GameAssets.floatiesEffects[0]);
		addEntity(r);

		// The door's y is an int literal, which is widened to float for the Vector2 constructor.
		ExitDoor door = new ExitDoor(world, new Vector2(2.f, 20));
		addEntity(door);
	}

	@Override
	public final Vector2 getStartPosition()
	{
		return new Vector2(2.f, 5.f);
	}

	@Override
	public final void update(final float delta)
	{
		super.update(delta);
	}

	public static int getParTime()
	{
		return 50;
	}
}
