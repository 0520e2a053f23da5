/*
 * Builds and runs one training level. createWorld loads the map bodies and then places levers,
 * pistons, doors, a hinged swing arm, two pools that each pair a Sensor2 with a DeathBox, and
 * loose boxes and balls, keeping the interactive pieces in fields. update reads each lever every
 * frame and drives the matching pistons, releases the swing arm's holding joint, and starts the
 * exit door once the lift gate is open. beginContact and endContact pass any body touching a
 * pool's sensor to that pool's BodyTracker, and onEnter refreshes both trackers. createWorld must
 * run first, because every other method uses the fields it fills.
 */
package com.pelbevex.db42.levels.training;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.assets.BodyTracker;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.GameFlags;
import com.pelbevex.assets.ItemStack;
import com.pelbevex.db42.levels.Level;
import com.pelbevex.db42.objects.Ball;
import com.pelbevex.db42.objects.Box;
import com.pelbevex.db42.objects.DeathBox;
import com.pelbevex.db42.objects.Drawbridge;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Elevator;
import com.pelbevex.db42.objects.Gate;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Magnet;
import com.pelbevex.db42.objects.Piston;
import com.pelbevex.db42.objects.Sensor2;
import com.pelbevex.db42.screens.HelpEntry;
import com.pelbevex.db42.screens.HelpScreens;

public class TrainingLevel07 extends Level {
	/**
	 * Returned unchanged by getParTime; being static, it can be read without building the level.
	 */
	private static final int PAR_TIME = 62;
	
	private Piston gatePiston;
	private Elevator exitDoor;
	private Lever exitButton;
	
	/**
	 * Kept from createWorld so that update can destroy swingJoint; it is null until createWorld
	 * has run.
	 */
	World world;
	private Lever ceilingButton;
	private Piston ceilingPiston;
	private Elevator topDoor;
	
	private Lever leftButton;
	private Piston leftPiston;
	private Piston rightPiston;
	
	private Drawbridge swingArm;
	/**
	 * Set to null once destroyed, so the release in update happens only once.
	 */
	private RevoluteJoint swingJoint;
	private Lever swingButton;
	
	private BodyTracker leftWater;
	private Sensor2 leftSensor;
	private BodyTracker rightWater;
	private Sensor2 rightSensor;
	
	private Gate lift;
	
	public TrainingLevel07(){
		super("data/TrainingLevel07.tmx");
		
		// GameFlags fields are written through the class, so these settings are shared with
		// everything that reads GameFlags, not only this level.
		GameFlags.grappleDisabled = false;
		GameFlags.repelDisabled = false;
		GameFlags.portalsDisabled = false;
		GameFlags.timeLimited = false;
	}

	@Override
	public final void createWorld(World world) {
		// createBodies runs before noPortalBodies and solidBodies are read below; each get(0)
		// needs at least one entry in its list.
		createBodies(world);
		
		this.finished = true;
		this.spawnPoint.set(35, 14);
		
		this.world = world;
		
		leftWater = new BodyTracker();
		leftWater.create(world);
		leftWater.waterLevel = 8.75f;
		// The sensor and the DeathBox share position (1,6) and first size 5, but the DeathBox's
		// second size is 2.5 against the sensor's 3; beginContact compares against this sensor's
		// body to feed leftWater.
		leftSensor = new Sensor2(world, new Vector2(1,6), 5, 3);
		new DeathBox(world, new Vector2(1,6), 5, 2.5f);
		
		rightWater = new BodyTracker();
		rightWater.create(world);
		rightWater.waterLevel = 7.75f;
		// Same pairing for the right pool: position (15,4) and first size 14, with a second size
		// of 4 for the sensor and 3.5 for the DeathBox.
		rightSensor = new Sensor2(world, new Vector2(15,4), 14, 4);
		new DeathBox(world, new Vector2(15,4), 14, 3.5f);

		
		Body noPortalBody = this.noPortalBodies.get(0).body;
		Body solidBody = this.solidBodies.get(0).body;
		
		ceilingButton = new Lever(world, new Vector2(33,15), solidBody, new Vector2(0,-1));
		ceilingPiston = new Piston(world, new Vector2(29.25f,15), solidBody, new Vector2(0,-1), 0.5f, 3, 3);
		ceilingPiston.setSpeed(1);
		topDoor = new Elevator(world, solidBody, new Vector2(1,0), new Vector2(16,13), 3, 1, 1.5f, 1.5f, 10);
		topDoor.getSprite().add(new ItemStack(GameAssets.indicator1Region,1));
		topDoor.getSprite().add(new ItemStack(GameAssets.indicator3Region,1));
		topDoor.getSprite().add(new ItemStack(GameAssets.indicator2Region,1));
		// Three ItemStacks were added just above, matching this 1 by 3 grid.
		topDoor.getSprite().setGrid(1,3);
		this.addEntity(topDoor);
		new Magnet(Magnet.DEFAULT_MODE, world, topDoor.getBody(), 2.5f);
		
		leftButton = new Lever(world, new Vector2(11,9), solidBody, new Vector2(0,-1));
		leftPiston = new Piston(world, new Vector2(12f,8.25f), solidBody, new Vector2(1,0), 3, 0.5f, 3);
		rightPiston = new Piston(world, new Vector2(29f,8.25f), solidBody, new Vector2(-1,0), 3, 0.5f, 3);
		
		swingArm = new Drawbridge(world, new Vector2(1,14), noPortalBody, new Vector2(1,14), 3.9f,0.5f,90);
		// The motor is turned off and the limit on, so once swingJoint is gone nothing drives the
		// arm and its rotation stays within the hinge's limit.
		swingArm.motorSpeed = 0;
		swingArm.hinge.enableMotor(false);
		swingArm.hinge.enableLimit(true);
		
		Fixture f = swingArm.body.getFixtureList().get(0);
		Filter fd = f.getFilterData();
		// Category 0x0004 with mask -1; as a Box2D short, -1 has every bit set, so the arm's first
		// fixture may collide with every category.
		fd.categoryBits = 0x0004;
		fd.maskBits = -1;
		f.setFilterData(fd);
		
		swingButton = new Lever(world, new Vector2(6.25f,10), solidBody, new Vector2(0,-1));
		// toggle() is called once right after construction, so swingButton starts in the toggled
		// state rather than its default.
		swingButton.toggle();
		
		// holds the swing arm until the swing button is pressed
		RevoluteJointDef jointDef = new RevoluteJointDef();
		// Anchored at world point (4,20), away from the drawbridge hinge at (1,14); two revolute
		// joints at different points between the same two bodies stop the arm from rotating.
		jointDef.initialize(swingArm.body, solidBody, new Vector2(4,20));
		swingJoint = (RevoluteJoint)world.createJoint(jointDef);
		
		lift = new Gate(world, new Vector2(54,1.75f), solidBody, 60, 60, false);
		gatePiston = new Piston(world, new Vector2(46,8.25f), solidBody, new Vector2(1,0), 4, 0.5f, 4);
		exitDoor = new Elevator(world, noPortalBody, new Vector2(0,-1), new Vector2(46.5f,14), 3, 1, 1.5f, 1.5f, 7.5f);
		exitDoor.getSprite().add(new ItemStack(GameAssets.indicator1Region,1));
		exitDoor.getSprite().add(new ItemStack(GameAssets.indicator3Region,1));
		exitDoor.getSprite().add(new ItemStack(GameAssets.indicator2Region,1));
		exitDoor.getSprite().setGrid(1,3);
		// Retracted at creation, so the isRetracted check in update can start the door once the
		// lift opens.
		exitDoor.retract();
		this.addEntity(exitDoor);
		exitButton = new Lever(world, new Vector2(47.5f,14.75f), solidBody, new Vector2(0,1));
		
		new Magnet(Magnet.DEFAULT_MODE, world, exitDoor.getBody(), 2.5f);
		
		this.addEntity(new Box(3, world, new Vector2(1,14.5f), 0.5f, 0.5f));
		this.addEntity(new Box(3, world, new Vector2(2,14.5f), 0.5f, 0.5f));
		this.addEntity(new Box(3, world, new Vector2(3,14.5f), 0.5f, 0.5f));
		this.addEntity(new Ball(world, new Vector2(1.5f,15), 0.5f));
		this.addEntity(new Ball(world, new Vector2(3.5f,15), 0.5f));
		this.addEntity(new Box(3, world, new Vector2(28.75f,15), 0.5f, 0.5f));
		
		this.addEntity(new ExitDoor(world, new Vector2(56, 9)));
		
	}
	
	@Override
	public final void onEnter(){
		// Refreshes both trackers when the level is entered; the contact callbacks only add and
		// remove bodies.
		leftWater.update();
		rightWater.update();
	}

	@Override
	public final void update(float delta) {
		// Levers are updated before isOn is read, so every check below sees this frame's
		// state.
		super.update(delta);
		lift.update();
		ceilingButton.update();
		leftButton.update();
		swingButton.update();
		exitButton.update();
		
		if (ceilingButton.isOn()){
			ceilingPiston.extend();
		}else{
			ceilingPiston.retract();
		}
		
		// One lever moves both side pistons together; their directions (1,0) and (-1,0) point
		// toward each other.
		if (leftButton.isOn()){
			leftPiston.extend();
			rightPiston.extend();
		}else{
			leftPiston.retract();
			rightPiston.retract();
		}
		
		// The null check makes this fire once; after the joint is destroyed, the lever's later
		// state has no effect here.
		if (swingButton.isOn() && swingJoint != null){
			this.world.destroyJoint(swingJoint);
			swingJoint = null;
		}
		
		// Inverted mapping: the gate piston is extended by default and retracts only while
		// exitButton is on.
		if (exitButton.isOn()){
			gatePiston.retract();
		}else{
			gatePiston.extend();
		}
		
		// Checked every frame, so start() is called on any frame where the lift is open and the
		// door reads as retracted, beginning with the retraction done in createWorld.
		if (lift.isOpen() && exitDoor.isRetracted()){
			exitDoor.start();
		}
	}
	
	@Override
	public final void beginContact(Contact contact) {
		// Either fixture may belong to the sensor, so both orders are tested; the else-if chain
		// gives the other body to at most one tracker per contact.
		Body bodyA = contact.getFixtureA().getBody();
		Body bodyB = contact.getFixtureB().getBody();
		
		if (bodyA == leftSensor.getBody()){
			leftWater.addBody(bodyB);
		}else if (bodyB == leftSensor.getBody()){
			leftWater.addBody(bodyA);
		}else if (bodyA == rightSensor.getBody()){
			rightWater.addBody(bodyB);
		}else if (bodyB == rightSensor.getBody()){
			rightWater.addBody(bodyA);
		}
	}

	@Override
	public final void endContact(Contact contact) {
		Body bodyA = contact.getFixtureA().getBody();
		Body bodyB = contact.getFixtureB().getBody();
		
		if (bodyA == leftSensor.getBody()){
			leftWater.removeBody(bodyB);
		}else if (bodyB == leftSensor.getBody()){
			leftWater.removeBody(bodyA);
		}else if (bodyA == rightSensor.getBody()){
			rightWater.removeBody(bodyB);
		}else if (bodyB == rightSensor.getBody()){
			rightWater.removeBody(bodyA);
		}
	}
	
	@Override
	public final Array<HelpEntry> getRenderables() {
		Array<HelpEntry> renderables = null;
		// Only mode 1 yields help entries; any other mode, for example 0 or 2, returns null.
		switch(mode){
			case 1:
				renderables = new Array<HelpEntry>();
				HelpScreens.addJunkBuddyHelp(renderables);
				break;
		}
		return renderables;
	}
	
	@Override
	public final Vector2 getStartPosition() {
		// A new Vector2 is built on each call, so callers can change it without affecting the
		// level.
		return new Vector2(46,18);
	}

	public static int getParTime() {
		return PAR_TIME;
	}
}
