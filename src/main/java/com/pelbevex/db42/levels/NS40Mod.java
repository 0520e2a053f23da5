/*
 * Builds a level from its map file with two lever-driven pistons, three elevators, a rotor, a ball
 * and an exit door. The wheel sensor's contacts feed a body tracker, which onEnter runs. update
 * polls both levers: the second lever extends or retracts its door every frame, while the first
 * door is only ever extended.
 */
package com.pelbevex.db42.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.assets.BodyTracker;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.ItemStack;
import com.pelbevex.db42.objects.Ball;
import com.pelbevex.db42.objects.DeathBox;
import com.pelbevex.db42.objects.Elevator;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Piston;
import com.pelbevex.db42.objects.Rotor;
import com.pelbevex.db42.objects.Sensor2;

public class NS40Mod extends Level {
	
	private Lever firstSwitch,  secondSwitch;
	private Piston firstDoor,   secondDoor;
	private Sensor2     wheel;
	private BodyTracker tracker;
	
	public NS40Mod() {
		super("data/NS40Mod.tmx");
	}
	@Override
	public final void createWorld(final World world) {
		createBodies(world);
		// The first solid body anchors both levers, both pistons and all three elevators.
		final Body  b =    solidBodies.get(0).body;
		
		tracker = new BodyTracker();
		tracker.create(world);
		tracker.waterLevel = 7.75f;
		
		wheel = new Sensor2(world,new Vector2(11, 6),9,2f);
		// Same centre and width argument as the wheel, with a last argument 0.25 smaller.
		new DeathBox(world,new Vector2(11, 6),9,1.75f);
		
		firstSwitch   = new Lever(world, new Vector2(13, 27.75f), b, new Vector2(0, 1));
		firstSwitch.toggle();
		firstDoor     = new Piston(world, new Vector2(19, 23.25f), b, new Vector2(-1, 0), 2f, 0.5f, 2f);
		secondSwitch  = new Lever(world, new Vector2(21, 14), b, new Vector2(0, -1));
		secondDoor    = new Piston(world, new Vector2(12, 13.25f), b, new Vector2(11,  0), 3f, 0.5f, 3f);
		
		// All three elevators get the same two stacks, then setGrid(1,2). They differ in direction,
		// position and last argument (7, 7, 6). None is started or parked here.
		Elevator ele0 = new Elevator(world,b,new Vector2(0,1),new Vector2(2,9.5f),2,0.5f,1.5f,1,7);
			ele0.getSprite().add(new ItemStack(GameAssets.platformLeftCapRegion,1));
			ele0.getSprite().add(new ItemStack(GameAssets.platformRightCapRegion,1));
			ele0.getSprite().setGrid(1,2);
		addEntity(ele0);
		Elevator ele1 = new Elevator(world,b,new Vector2(0,-1),new Vector2(7,23.5f),2,0.5f,1.5f,1,7);
			ele1.getSprite().add(new ItemStack(GameAssets.platformLeftCapRegion,1));
			ele1.getSprite().add(new ItemStack(GameAssets.platformRightCapRegion,1));
			ele1.getSprite().setGrid(1,2);
		addEntity(ele1);
		Elevator ele2 = new Elevator(world,b,new Vector2(1,0),new Vector2( 12,9.5f),2,0.5f,1.5f,1,6);
			ele2.getSprite().add(new ItemStack(GameAssets.platformLeftCapRegion,1));
			ele2.getSprite().add(new ItemStack(GameAssets.platformRightCapRegion,1));
			ele2.getSprite().setGrid(1,2);
		addEntity(ele2);
		
		// Kept only in a local variable to be registered; update never touches it.
		Rotor rotor = new Rotor(world,new Vector2(18,18.25f),5,0.5f,0,GameAssets.floatiesEffects[0]);
		addEntity(rotor);
		
		addEntity(new Ball(world, new Vector2(7,9), 0.4f));
		
		addEntity(new ExitDoor(world,new Vector2(15,1)));
	}
	@Override
	public final Vector2 getStartPosition() { return new Vector2(5.5f,10); }
	@Override
	public final void beginContact(final Contact contact) {
		final Body a = contact.getFixtureA().getBody();
		final Body b = contact.getFixtureB().getBody();
		// Adds the body on the other side of a wheel contact; endContact removes it when that
		// contact ends, so the tracker holds only bodies touching the wheel.
		if(      a == wheel.getBody())
			tracker.addBody(b);
		else if( b == wheel.getBody())
			tracker.addBody(a);
	}
	@Override
	public final void endContact(final Contact contact) {
		final Body a = contact.getFixtureA().getBody();
		final Body b = contact.getFixtureB().getBody();
		if(      a == wheel.getBody())
			tracker.removeBody(b);
		else if( b == wheel.getBody())
			tracker.removeBody(a);
	}
	@Override
	public final void onEnter() {
		// Runs once a physics step: buoys the tracked bodies.
		tracker.update();
	}
	@Override
	public final void update(final float delta) {
		// The base level's update runs before the levers are polled each frame.
		super.update(delta);
		
		firstSwitch.update();
		secondSwitch.update();
		
		// There is no else branch: nothing here retracts firstDoor, so turning the first lever off
		// leaves the door where it is.
		if(firstSwitch.isOn())
			 firstDoor.extend();
		if(secondSwitch.isOn())
			secondDoor.extend();
		else secondDoor.retract();
		
	}
	public static int getParTime() { return 66; }
}
