/*
 * Builds a level from its map file with no water and no contact handling: four levers drive four
 * pistons, a gate drives a fifth piston, and four more pistons, a rotor, a box, a ball and an exit
 * door are placed once. update polls every lever and the gate before reading any of them, then
 * sets each piston from that state.
 */
package com.pelbevex.db42.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.db42.objects.Ball;
import com.pelbevex.db42.objects.Box;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Gate;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Piston;
import com.pelbevex.db42.objects.Rotor;

public class NS37Mod extends Level {
	
	private Lever firstSwitch,  secondSwitch,  thirdSwitch, fourthSwitch;
	private Piston firstDoor,   secondDoor,    thirdDoor,   fourthDoor;	
	private Gate   lever;
	private Piston fifthDoor;
	
	public NS37Mod() {
		super("data/NS37Mod.tmx");
	}
	@Override
	public final void createWorld(final World world) {
		createBodies(world);
		// bo, the first no-portal body, anchors only secondSwitch; every other lever, piston and
		// the gate hang from b.
		final Body bo = noPortalBodies.get(0).body;
		final Body  b =    solidBodies.get(0).body;
		
		firstSwitch   = new Lever(world, new Vector2(14, 18), b, new Vector2(0, -1));
		firstDoor     = new Piston(world, new Vector2(16.25f, 14), b, new Vector2(0,  1), 0.5f, 2f, 2f);
		secondSwitch  = new Lever(world, new Vector2( 2, 14), bo, new Vector2(0, -1));
		secondDoor    = new Piston(world, new Vector2( 8.25f, 14), b, new Vector2(0,  1), 0.5f, 2f, 2f);
		thirdSwitch   = new Lever(world, new Vector2( 6, 10), b, new Vector2(0, -1));
		thirdDoor     = new Piston(world, new Vector2(14, 5.25f), b, new Vector2(-1, 0), 2f, 0.5f, 2f);
		fourthSwitch  = new Lever(world, new Vector2(20,23.75f),b, new Vector2(0,  1));
		// One-shot: once pressed it stays on. fourthDoor is never retracted, so it stays out from then.
		fourthSwitch.toggle();
		fourthDoor    = new Piston(world, new Vector2(8.25f, 1), b, new Vector2(0,  1), 0.5f, 2f, 2f);
		
		lever = new Gate(world, new Vector2(18.25f, 1.75f), b, 75f, 40f, false);
		// The only piston here that points along (0, -1).
		fifthDoor     = new Piston(world, new Vector2(20.25f, 1), b, new Vector2(0, -1), 0.5f, 1f, 1f);
		
		// These four pistons are not kept in fields, so update never extends or retracts them;
		// they stand as two pairs 1.4 apart, at heights 17.25 and 9.25.
		new Piston(world, new Vector2(11.3f, 17.25f), b, new Vector2(0,  1),1f,0.5f,0);
		new Piston(world, new Vector2(12.7f, 17.25f), b, new Vector2(0,  1),1f,0.5f,0);
		new Piston(world, new Vector2(11.3f, 9.25f), b, new Vector2(0,  1),1f,0.5f,0);
		new Piston(world, new Vector2(12.7f, 9.25f), b, new Vector2(0,  1),1f,0.5f,0);
		
		// Rotor
		addEntity(new Rotor(world,new Vector2(4.25f,6),0.5f,3f,90f,GameAssets.floatiesEffects[0]));
		
		addEntity(new Box(3,world,new Vector2(2,18),0.5f,0.5f));
		addEntity(new Ball(world, new Vector2(14,14),0.4f));
		
		addEntity(new ExitDoor(world,new Vector2(2,1)));
	}
	@Override
	public final Vector2 getStartPosition() { return new Vector2(12,14); }
	@Override
	public final void update(final float delta) {
		super.update(delta);
		
		firstSwitch.update();
		secondSwitch.update();
		 thirdSwitch.update();
		fourthSwitch.update();
		// The gate is updated together with the levers, so isOpen and isClosed below read this
		// frame's state; when neither holds, fifthDoor is left as it was.
		lever.update();
		
		if(firstSwitch.isOn())
			 firstDoor.extend();
		else firstDoor.retract();
		
		if(secondSwitch.isOn())
			 secondDoor.extend();
		else secondDoor.retract();
		
		if(thirdSwitch.isOn())
			 thirdDoor.extend();
		else thirdDoor.retract();
		
		if(fourthSwitch.isOn())
			fourthDoor.extend();
		
		if(lever.isOpen()) {
			fifthDoor.extend();
			// Speed and force are set again on every frame the gate is open, and nothing here sets
			// them back after the gate closes.
			fifthDoor.setSpeed(500f);
			fifthDoor.setForce(5000f);
		} else if(lever.isClosed())
			fifthDoor.retract();
		
	}
	public static int getParTime() { return 143; }
}
