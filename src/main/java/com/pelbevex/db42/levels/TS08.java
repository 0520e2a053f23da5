/*
 * Builds a level from a map file plus three lever-and-piston pairs, two balls and an exit door,
 * then on every update mirrors each lever's state onto its piston. createWorld must run before
 * update, because update reads the lever and piston fields that createWorld fills in. The pairs
 * share no state, so each lever drives only its own piston.
 */
package com.pelbevex.db42.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.db42.objects.Ball;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Piston;

public class TS08 extends Level {
	private Lever leverA;
	private Piston doorA;
	private Lever leverB;
	private Piston doorB;
	private Lever leverC;
	private Piston doorC;
	public TS08(){
		super("data/TS08.tmx");
	}
	@Override
	public final void createWorld(World world){
		createBodies(world);
		// Takes the first solid body made by createBodies as the anchor for every lever and
		// piston, so createBodies has to run first.
		Body groundBody = solidBodies.get(0).body;
		leverA = new Lever(world, new Vector2(22, 13), groundBody, new Vector2(0,-1));
		doorA = new Piston(world, new Vector2(11.25f, 1), groundBody, new Vector2(0,1), 0.5f, 4, 4);
		leverB = new Lever(world, new Vector2(22, 9), groundBody, new Vector2(0,-1));
		doorB = new Piston(world, new Vector2(17.25f, 1), groundBody, new Vector2(0,1), 0.5f, 4, 4);
		leverC = new Lever(world, new Vector2(1.5f, 11), groundBody, new Vector2(0,-1));
		doorC = new Piston(world, new Vector2(14.25f, 9), groundBody, new Vector2(0,1), 0.5f, 4, 4);
		
		addEntity(new Ball(world, new Vector2(22, 5), 0.5f));
		addEntity(new Ball(world, new Vector2(14, 1), 0.5f));
		addEntity(new ExitDoor(world, new Vector2(21, 1)));
	}

	@Override
	public final Vector2 getStartPosition() {
		return new Vector2(5, 1);
	}
	
	@Override
	public final void update(float delta){
		super.update(delta);
		// Each lever is updated before its isOn state is read below, so each piston follows the
		// state from this same update.
		leverA.update();
		leverB.update();
		leverC.update();
		if(leverA.isOn()){
			doorA.extend();
		} else {
			doorA.retract();
		}
		if(leverB.isOn()){
			doorB.extend();
		} else {
			doorB.retract();
		}
		if(leverC.isOn()){
			doorC.extend();
		} else {
			doorC.retract();
		}
	}
	
	public static int getParTime(){ return 87; }
}
