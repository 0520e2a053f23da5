/*
 * Builds a level from its map file: a wheel sensor and a death box share one spot, a body tracker
 * acts on what touches the wheel, and three levers each drive one piston, with one box and an exit
 * door. The contact callbacks add and drop bodies in the tracker as they touch and leave the
 * wheel, and update polls the levers and sets every piston from its lever each frame.
 */
package com.pelbevex.db42.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.assets.BodyTracker;
import com.pelbevex.db42.objects.Box;
import com.pelbevex.db42.objects.DeathBox;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Piston;
import com.pelbevex.db42.objects.Sensor2;

public class NS38Mod extends Level {
	
	private Lever firstSwitch,  secondSwitch,  thirdSwitch;
	private Piston firstDoor,   secondDoor,    thirdDoor;
	private Sensor2     wheel;
	private BodyTracker tracker;
	
	public NS38Mod() {
		super("data/NS38Mod.tmx");
	}
	@Override
	public final void createWorld(final World world) {
		createBodies(world);
		// The first solid body anchors all three levers and pistons.
		final Body  b =    solidBodies.get(0).body;
		
		tracker = new BodyTracker();
		tracker.create(world);
		tracker.waterLevel = 19.75f;
		
		wheel = new Sensor2(world,new Vector2(9, 18),12,2f);
		// Shares the wheel's centre (9, 18) and width argument 12; its last argument is 1.75
		// against the wheel's 2.
		new DeathBox(world,new Vector2(9, 18),12,1.75f);
		
		firstSwitch   = new Lever(world, new Vector2(23, 18), b, new Vector2(0, -1));
		firstDoor     = new Piston(world, new Vector2( 4.25f, 18), b, new Vector2(0,  1), 0.5f, 2f, 2f);
		secondSwitch  = new Lever(world, new Vector2( 7, 13), b, new Vector2(0, -1));
		// The only door here that points along (0, -1); the other two point along (0, 1).
		secondDoor    = new Piston(world, new Vector2(24.25f, 10), b, new Vector2(0,  -1), 0.5f, 2f, 2f);
		thirdSwitch   = new Lever(world, new Vector2(19,  6), b, new Vector2(0, -1));
		thirdDoor     = new Piston(world, new Vector2( 9.25f,  1), b, new Vector2(0,  1), 0.5f, 3f, 3f);
		
		addEntity(new Box(3,world,new Vector2(18,20),0.5f,0.5f));
		
		addEntity(new ExitDoor(world,new Vector2(2,1)));
	}
	@Override
	public final Vector2 getStartPosition() { return new Vector2(15,21); }
	@Override
	public final void beginContact(final Contact contact) {
		final Body a = contact.getFixtureA().getBody();
		final Body b = contact.getFixtureB().getBody();
		// Only wheel contacts matter here; the body on the other side stays tracked until
		// endContact removes it.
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
	public static int getParTime() { return 62; }
	
}
