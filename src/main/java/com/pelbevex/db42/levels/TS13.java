/*
 * Builds a level with three rotors, a crate, an exit door, and one lever that drives one piston.
 * createWorld must run first, because update reads the lever and piston it creates. Each update
 * advances the base level, then the lever, and then sets the piston from the lever's state.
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

public class TS13 extends Level {
	private Lever leverA;
	private Piston doorA;
	public TS13(){
		super("data/TS13.tmx");
	}
	@Override
	public final void createWorld(World world){
		createBodies(world);
		// The first solid body from createBodies anchors the lever and the piston.
		Body groundBody = solidBodies.get(0).body;
		
		leverA = new Lever(world, new Vector2(26, 19), groundBody, new Vector2(0,-1));
		doorA = new Piston(world, new Vector2(39.25f, 19), groundBody, new Vector2(0,-1), 0.5f, 3, 3);
		
		addEntity(new Rotor(world, new Vector2(38.25f, 19), 0.5f, 3.0f, 90.0f, GameAssets.floatiesEffects[0]));
		addEntity(new Rotor(world, new Vector2(14, 11.25f), 5.0f, 0.5f, 0.0f, GameAssets.floatiesEffects[1]));
		addEntity(new Rotor(world, new Vector2(15, 16.75f), 5.0f, 0.5f, 0.0f, GameAssets.floatiesEffects[2]));
		addEntity(new Box(3, world, new Vector2(2.5f, 1), 0.75f, 0.75f));
		addEntity(new ExitDoor(world, new Vector2(44, 19)));
	}

	@Override
	public final Vector2 getStartPosition() {
		return new Vector2(2,19);
	}
	
	@Override
	public final void update(float delta){
		super.update(delta);
		leverA.update();
		// Extend or retract is called on every update, not only when the lever changes.
		if(leverA.isOn()){
			doorA.extend();
		} else {
			doorA.retract();
		}
	}
	
	public static int getParTime(){ return 90; }
}
