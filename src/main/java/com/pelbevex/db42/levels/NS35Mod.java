/*
 * Builds a level from its map file: a wheel sensor that feeds a body tracker, three lever-driven
 * pistons, a gate that controls a running elevator, two boxes and an exit door. createWorld must
 * run first, because the contact callbacks and update read the fields it sets. The contact
 * callbacks add each body that starts touching the wheel to the tracker and drop it when that
 * contact ends, and onEnter lets the tracker act on that set. Each update polls the levers and the
 * gate, then passes their state to the pistons and the elevator.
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
import com.pelbevex.db42.objects.Gate;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Piston;
import com.pelbevex.db42.objects.Sensor2;

public class NS35Mod extends Level {
	
	private Lever firstSwitch,  secondSwitch,  thirdSwitch;
	private Piston firstDoor,   secondDoor,    thirdDoor;	
	private Gate   lever;
	private Elevator elevator;
	private Sensor2     wheel;
	private BodyTracker tracker;
	
	public NS35Mod() {
		super("data/NS35Mod.tmx");
	}
	@Override
	public final void createWorld(final World world) {
		createBodies(world);
		// bo is the first no-portal body and b the first solid body; b anchors every lever, every
		// piston and the elevator, while bo anchors only the gate. Both lists are read after
		// createBodies, which has to run first.
		final Body bo = noPortalBodies.get(0).body;
		final Body  b =    solidBodies.get(0).body;
		
		tracker = new BodyTracker();
		tracker.create(world);
		tracker.waterLevel = 9.75f;
		
		wheel = new Sensor2(world,new Vector2(6, 9),10,1f);
		// The death box shares the wheel's centre and width argument, with a last argument 0.25
		// smaller (0.75 against 1); it is not kept in a field, so nothing here changes it later.
		new DeathBox(world,new Vector2(6, 9),10,0.75f);
		
		firstSwitch   = new Lever(world, new Vector2(31, 11), b, new Vector2(0, -1));
		firstDoor     = new Piston(world, new Vector2(33.25f, 6), b, new Vector2(0,  1), 0.5f, 2f, 2f);
		secondSwitch  = new Lever(world, new Vector2(41,  6), b, new Vector2(0, -1));
		secondDoor    = new Piston(world, new Vector2(44, 5.25f), b, new Vector2(-1, 0), 2f, 0.5f, 2f);
		thirdSwitch   = new Lever(world, new Vector2(2,  1), b, new Vector2(0, -1));
		thirdDoor     = new Piston(world, new Vector2(6, 4.25f), b, new Vector2(1,  0), 3f, 0.5f, 3f);
			
		lever = new Gate(world, new Vector2(20.5f, 1.75f), bo, 75f, 30f, false);
		
		elevator = new Elevator(world,b,new Vector2(0,1),new Vector2(21.25f,1f),2,0.5f,1.5f,2,4);
		// Started here, so the elevator runs before the gate is ever touched; update only stops or
		// restarts it.
		elevator.start();
		elevator.getSprite().add(new ItemStack(GameAssets.platformLeftCapRegion,1));
		elevator.getSprite().add(new ItemStack(GameAssets.platformRightCapRegion,1));
		elevator.getSprite().setGrid(1,2);
		addEntity(elevator);
		
		addEntity(new Box(3,world,new Vector2(15,10),0.5f,0.5f));
		addEntity(new Box(3,world,new Vector2(37, 6),0.5f,0.5f));
		
		addEntity(new ExitDoor(world,new Vector2(2,5)));
	}
	@Override
	public final Vector2 getStartPosition() { return new Vector2(2,11); }
	@Override
	public final void beginContact(final Contact contact) {
		final Body a = contact.getFixtureA().getBody();
		final Body b = contact.getFixtureB().getBody();
		// Only the body on the other side of a wheel contact is tracked, whichever fixture order
		// the contact reports, and contacts without the wheel are ignored; endContact mirrors this
		// test, so the tracker holds the bodies currently touching the wheel.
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
		// Every input is updated before any is read, so the doors and the elevator below react to
		// this frame's state.
		lever.update();
		
		// Nothing from earlier frames is kept: each door is told to extend or retract every frame,
		// straight from its switch.
		if(firstSwitch.isOn())
			 firstDoor.extend();
		else firstDoor.retract();
		
		if(secondSwitch.isOn())
			 secondDoor.extend();
		else secondDoor.retract();
		
		if(thirdSwitch.isOn())
			 thirdDoor.extend();
		else thirdDoor.retract();
		
		// An open gate turns the elevator off; a triggered, closed gate turns it back on. When
		// neither holds, the elevator keeps its state. The isRetracted checks stop the same call
		// repeating every frame.
		if(lever.isOpen()) {
			if(!elevator.isRetracted())
				elevator.retract();
		} else if(lever.isClosed())
			if(elevator.isRetracted())
				elevator.start();
		
	}
	public static int getParTime() { return 72; }
	
}
