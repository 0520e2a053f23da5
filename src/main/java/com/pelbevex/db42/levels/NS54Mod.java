/*
 * Builds a level of five lever-and-piston pairs plus a box, a rotor and an exit door, all placed
 * on the map that the constructor names. createWorld must run before update, because it creates
 * the levers and pistons that update reads. Each frame, update first advances the base level, then
 * every lever, then sets each piston from its own lever's state. The pairs share only the terrain
 * body they are anchored to.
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

public class NS54Mod extends Level {

	private Lever firstLever;
	private Piston firstPiston;

	private Lever secondLever;
	private Piston secondPiston;

	private Lever thirdLever;
	private Piston thirdPiston;

	private Lever fourthLever;
	private Piston fourthPiston;

	private Lever fifthLever;
	private Piston fifthPiston;

	public NS54Mod() {
		super("data/NS54Mod.tmx");
	}
	
	/**
	 * Static, so the par value can be read without building the level.
	 */
	public static int getParTime()
	{
		return 105;
	}

	@Override
	public final void createWorld(World world) {
		createBodies(world);
		// Terrain is the first solid body that createBodies builds from the map, so that call has
		// to come first; every lever and piston below is anchored to it.
		Body terrain = solidBodies.get(0).body;
		
		firstLever = new Lever(world,
									new Vector2(2f, 17f),
									terrain,
									new Vector2(0f, -1f));
		
		// The two floats after the direction swap with the axis: vertical pistons such as this one
		// get 0.5 then 3, while horizontal ones such as the second get 3 then 0.5.
		firstPiston = new Piston(world,
									new Vector2(10.25f, 12f),
									terrain,
									new Vector2(0, 1),
									0.5f,
									3f,
									3f);
		
		secondLever = new Lever(world,
									new Vector2(17f, 7f),
									terrain,
									new Vector2(0f, -1f));
		
		secondPiston = new Piston(world,
									new Vector2(16f, 15.25f),
									terrain,
									new Vector2(-1, 0),
									3f,
									0.5f,
									3f);
		
		thirdLever = new Lever(world,
									new Vector2(21f, 16f),
									terrain,
									new Vector2(0f, -1f));
		
		thirdPiston = new Piston(world,
									new Vector2(28f, 13.25f),
									terrain,
									new Vector2(1, 0),
									4f,
									0.5f,
									4f);
		
		fourthLever = new Lever(world,
									new Vector2(35f, 4f),
									terrain,
									new Vector2(0f, -1f));
		
		fourthPiston = new Piston(world,
									new Vector2(25.25f, 4f),
									terrain,
									new Vector2(0, -1),
									0.5f,
									2f,
									2f);
		
		fifthLever = new Lever(world,
									new Vector2(11f, 7f),
									terrain,
									new Vector2(0f, -1f));
		
		fifthPiston = new Piston(world,
									new Vector2(11.25f, 1f),
									terrain,
									new Vector2(0, 1),
									0.5f,
									2f,
									2f);
		
		addEntity(new Box(3,
						  world,
						  new Vector2(3f, 7f),
						  0.75f,
						  0.75f));
		
		addEntity(new Rotor(world,
				 		    new Vector2(13.25f, 12f),
				 		    0.5f,
				 		    3,
				 		    90,
							GameAssets.floatiesEffects[0]));
		
		addEntity(new ExitDoor(world,
								new Vector2(5f, 1f)));
	}

	@Override
	public final Vector2 getStartPosition() {
		// A new vector is returned on each call, so a caller can change it without moving the
		// level's start point.
		return new Vector2(6f, 7f);
	}

	@Override
	public final void update(float delta) {
		super.update(delta);
		
		// All five levers are updated before any isOn check, so each piston follows the lever
		// state of this same frame.
		firstLever.update();
		secondLever.update();
		thirdLever.update();
		fourthLever.update();
		fifthLever.update();
		
		// extend or retract is called on every frame, not only when the lever flips. The
		// piston's state is set again each frame rather than only on a change.
		if(firstLever.isOn())
			firstPiston.extend();
		else
			firstPiston.retract();
		
		if(secondLever.isOn())
			secondPiston.extend();
		else
			secondPiston.retract();
		
		if(thirdLever.isOn())
			thirdPiston.extend();
		else
			thirdPiston.retract();
		
		if(fourthLever.isOn())
			fourthPiston.extend();
		else
			fourthPiston.retract();
		
		if(fifthLever.isOn())
			fifthPiston.extend();
		else
			fifthPiston.retract();
	}
}
