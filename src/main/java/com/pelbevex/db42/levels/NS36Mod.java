/*
 * Builds a level from its map file: a wheel sensor and a death box share one spot, a body tracker
 * acts on whatever the wheel touches, three levers each drive one piston, and an elevator, a box
 * and an exit door fill the rest. The contact callbacks keep the tracker's set in step with the
 * wheel's contacts, onEnter runs the tracker, and update polls the levers and sets each piston
 * from its lever every frame. createWorld must run before any callback, since the callbacks read
 * the fields it sets.
 */
package com.pelbevex.db42.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.assets.BodyTracker;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.ItemStack;
import com.pelbevex.db42.objects.Box;
import com.pelbevex.db42.objects.DeathBox;
import com.pelbevex.db42.objects.Elevator;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Piston;
import com.pelbevex.db42.objects.Sensor2;

public class NS36Mod extends Level {
	
	private Sensor2 wheel;
	private BodyTracker tracker;
	private Lever firstSwitch,  secondSwitch,  thirdSwitch;
	private Piston firstDoor,   secondDoor,    thirdDoor;
	private Elevator elevator;
	
	public NS36Mod() {
		super("data/NS36Mod.tmx");
	}
	@Override
	public final void createWorld(final World world) {
		createBodies(world);
		// Only the first solid body is used here; it anchors all six levers and pistons and the
		// elevator.
		final Body  b =    solidBodies.get(0).body;
		
		tracker = new BodyTracker();
		tracker.create(world);
		tracker.waterLevel = 11.75f;
		
		wheel = new Sensor2(world,new Vector2(16, 10),6,2f);
		// Same centre and width argument as the wheel, with a last argument 0.25 smaller.
		new DeathBox(world,new Vector2(16, 10),6,1.75f);
		
		firstSwitch   = new Lever(world, new Vector2( 5, 16), b, new Vector2(0, -1));
		firstDoor     = new Piston(world, new Vector2(7, 9.25f), b, new Vector2(-1, 0), 3f, 0.5f, 3f);
		secondSwitch  = new Lever(world, new Vector2( 2,  2), b, new Vector2(0, -1));
		secondDoor    = new Piston(world, new Vector2(15.25f, 6), b, new Vector2(0,  1), 0.5f, 3f, 3f);
		thirdSwitch   = new Lever(world, new Vector2(27, 19), b, new Vector2(0, -1));
		thirdDoor     = new Piston(world, new Vector2(22.25f, 13), b, new Vector2(0,  1), 0.5f, 3f, 3f);
		
		// Nothing in this class starts or parks this elevator.
		elevator = new Elevator(world,b,new Vector2(0,1),new Vector2(19,12.5f),2,0.5f,1.5f,1,8);
		elevator.getSprite().add(new ItemStack(GameAssets.platformLeftCapRegion,1));
		elevator.getSprite().add(new ItemStack(GameAssets.platformRightCapRegion,1));
		// Runs after both stacks are added, so both grid cells are filled.
		elevator.getSprite().setGrid(1,2);
		addEntity(elevator);
		
		addEntity(new Box(3,world,new Vector2( 1, 22),0.5f,0.5f));
		
		addEntity(new ExitDoor(world,new Vector2(11,19)));
	}
	@Override
	public final Vector2 getStartPosition() { return new Vector2(5,20); }
	@Override
	public final void beginContact(final Contact contact) {
		final Body a = contact.getFixtureA().getBody();
		final Body b = contact.getFixtureB().getBody();
		// Adds the other body whichever fixture the wheel is on; the matching removal is in
		// endContact.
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
		super.update(delta);
		
		firstSwitch.update();
		secondSwitch.update();
		 thirdSwitch.update();
		
		// Each door follows its lever every frame: on extends it and off retracts it, so turning a
		// lever off pulls the door back.
		if(firstSwitch.isOn())
			 firstDoor.extend();
		else firstDoor.retract();
		
		if(secondSwitch.isOn())
			 secondDoor.extend();
		else secondDoor.retract();
		
		if(thirdSwitch.isOn())
			 thirdDoor.extend();
		else thirdDoor.retract();
		
	}
	public static int getParTime() { return 82; }
	
}
