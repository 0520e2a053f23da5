/*
 * Builds a water training level from its map file with levers, two elevators, a fan gate, a piston
 * door, boxes, a ball, an upgrade and an exit door. A sensor region feeds a BodyTracker:
 * beginContact adds any body that touches the sensor, endContact removes it, and onEnter calls the
 * tracker's update. Touching the upgrade enables the junk scope flag. update then collects the
 * upgrade, refreshes the player's gadgets and moves help to mode 2. update also starts the first
 * elevator once its lever is on, makes the second elevator follow the fan gate, and drives the
 * door piston from the second lever.
 */
package com.pelbevex.db42.levels.training;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.assets.BodyTracker;
import com.pelbevex.assets.DebugSettings;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.GameFlags;
import com.pelbevex.assets.ItemStack;
import com.pelbevex.assets.Progress;
import com.pelbevex.db42.levels.Level;
import com.pelbevex.db42.objects.Ball;
import com.pelbevex.db42.objects.Beacon;
import com.pelbevex.db42.objects.Box;
import com.pelbevex.db42.objects.Elevator;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Gate;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Piston;
import com.pelbevex.db42.objects.Player;
import com.pelbevex.db42.objects.Sensor2;
import com.pelbevex.db42.objects.Upgrade;
import com.pelbevex.db42.screens.HelpEntry;
import com.pelbevex.db42.screens.HelpScreens;

public class TrainingLevel06 extends Level {
	
	private boolean devMode;
	private Lever switchLever;
	private Elevator platformOne;
	private Gate fan;
	private Elevator platformTwo;
	private Upgrade friendTarget;
	private Lever switchLeverTwo;
	private Piston door;
	
	public TrainingLevel06() {
		super("data/TrainingLevel06.tmx");
		GameFlags.jumpEnabled = false;
		GameFlags.dashEnabled = false;
		GameFlags.grabEnabled = false;
		GameFlags.shootEnabled = false;
		GameFlags.junkScopeEnabled = false;
	}
	
	@Override
	public final void createWorld(World world) {
		if (DebugSettings.isDevMode()) {
			devMode = true;
		}
		
		Vector2 v = new Vector2();
		
		// This repeats the constructor's setting, so the scope is off each time the world is
		// built, until the upgrade is touched.
		GameFlags.junkScopeEnabled = false;
		grabber = new BodyTracker();
		grabber.create(world);
		grabber.waterLevel = 2.75f;
		
		// The contact callbacks read anchor's body, so anchor must be set before the world is
		// stepped.
		anchor = new Sensor2(world, new Vector2(26,1), 11, 2);
		
		createBodies(world);
		
		final Body solidBody = solidBodies.get(0).body;
		
		// The sums give a lever position of (2, 11.75), and toggle flips the lever's initial state
		// right after it is created.
		switchLever = new Lever(world, new Vector2(1.0f + 1, 10.5f + 1.25f), solidBody, new Vector2(0,1));
		switchLever.toggle();
		
		platformOne =  new Elevator(world, solidBody, new Vector2(1,0), new Vector2(5,8), 1, 3, 0.75f, 3, 3);
		platformOne.getSprite().add(new ItemStack(GameAssets.platformTopCapRegion, 1));
		platformOne.getSprite().add(new ItemStack(GameAssets.platformDoubleVertRegion, 1));
		platformOne.getSprite().add(new ItemStack(GameAssets.platformBotCapRegion, 1));
		platformOne.getSprite().setGrid(3, 1);
		platformOne.getSprite().color = Color.WHITE_FLOAT_BITS;
		// Retracting at build time makes isRetracted true, which update needs before it will start
		// this elevator.
		platformOne.retract();
		addEntity(platformOne);
		
		// The gate is updated every frame in update, and its isOpen result controls platformTwo.
		fan = new Gate(world, new Vector2(30.75f, 5.75f), solidBody, 60, 60, false);
		
		platformTwo = new Elevator(world, solidBody, new Vector2(0,1), new Vector2(26.5f, 4), 3, 1, 1.5f, 1.5f, 8);
		platformTwo.getSprite().add(new ItemStack(GameAssets.platformLeftCapRegion, 1));
		platformTwo.getSprite().add(new ItemStack(GameAssets.platformDoubleHorzRegion, 1));
		platformTwo.getSprite().add(new ItemStack(GameAssets.platformRightCapRegion, 1));
		platformTwo.getSprite().setGrid(1, 3);
		addEntity(platformTwo);
	
		switchLeverTwo = new Lever(world, new Vector2(23,14), solidBody, new Vector2(0,-1));	
		door = new Piston(world, new Vector2(17.25f,14), solidBody, new Vector2(0,1), 0.5f, 3, 3);
		door.setSpeed(1);
		
		Beacon beacon = new Beacon(world, new Vector2(26,1), (byte) 0);
		// The beacon is turned into a hidden, non-solid sensor and is not passed to addEntity.
		beacon.getBody().getFixtureList().get(0).setSensor(true);
		beacon.data.hidden = true;
		beacon.data.solid = false;		

		addEntity(new Box(3, world, new Vector2(1,8), 1.25f, 1.25f));
		
		addEntity(new Box(3, world, new Vector2(37,15), 0.5f, 0.5f));
		addEntity(new Box(3, world, new Vector2(37,15.5f), 0.5f, 0.5f));
		addEntity(new Box(3, world, new Vector2(38,15), 1.0f, 0.5f));
		addEntity(new Box(3, world, new Vector2(39,15), 0.5f, 1.0f));
		
		// Upgrade pickup
		friendTarget = new Upgrade(world, v.set(14.5f, 4));
		addEntity(friendTarget);
		
		addEntity(new Ball(world, new Vector2(15, 18), 0.5f));
		
		addEntity(new ExitDoor(world, new Vector2(7,18)));
	}
	
	/**
	 * Set by onBodyCollision and cleared by update once the upgrade has been collected.
	 */
	boolean targetHit;
	
	@Override
	public final void onBodyCollision(Body a, Body b) {
		if ((a == friendTarget.getBody() || b == friendTarget.getBody())) {
			targetHit = true;
			// The flag is raised here, before update calls refreshGadgets for the same hit.
			GameFlags.junkScopeEnabled = true;
		}
	}
	
	private Sensor2 anchor;
	private BodyTracker grabber;
	
	@Override
	public final void beginContact(Contact contact) {
		Body a = contact.getFixtureA().getBody();
		Body b = contact.getFixtureB().getBody();
		// Only the body on the other side of a contact with anchor is tracked, and contacts that
		// do not involve anchor change nothing.
		if (a == anchor.getBody()) {
			grabber.addBody(b);
		} else if (b == anchor.getBody()) {
			grabber.addBody(a);
		}
	}


	@Override
	public final void endContact(Contact contact) {
		Body a = contact.getFixtureA().getBody();
		Body b = contact.getFixtureB().getBody();
		if (a == anchor.getBody()) {
			grabber.removeBody(b);
		} else if (b == anchor.getBody()) {
			grabber.removeBody(a);
		}
	}
	
	@Override
	public final Vector2 getStartPosition() {
		// The sums give a start position of (2.5, 8).
		return new Vector2(1.5f + 1, 7 + 1);
	}

	@Override
	public final Array<HelpEntry> getRenderables() {
		
		Array<HelpEntry> result = null;
		
		// Touching the upgrade while in mode 1 jumps to mode 3, which shows the water help and the
		// junk scope help together.
		if (friendTarget.getState() == 1) {
			if (mode == 1) {
				mode = 3;
			}
		}
		
		// Mode 1 gives water help only, mode 2 junk scope help only, and mode 3 both. Any other
		// mode returns null.
		switch (mode) {
		case 1:
			result = new Array<HelpEntry>();
			HelpScreens.addWaterHelp(result);
			break;
		case 2:
			result = new Array<HelpEntry>();
			HelpScreens.addJunkScopeHelp(result);
			break;
		case 3:
			result = new Array<HelpEntry>();
			HelpScreens.addWaterHelp(result);
			HelpScreens.addJunkScopeHelp(result);
			break;
		default:
			break;
		}
		return result;
	}
	
	@Override
	public final void onEnter() {
		grabber.update();
	}
	
	@Override
	public final void update(float deltaTime) {
		super.update(deltaTime);
		fan.update();
		
		switchLever.update();
		switchLeverTwo.update();
		
		if (targetHit) {
			friendTarget.collect();
			targetHit = false;
			if (!devMode) {
				mode = 2;
			}
			Player.getInstance().refreshGadgets();
		}
		
		if (switchLever.isOn() == true) {
			// The elevator is started only from the retracted state, so it is not restarted every
			// frame. The unlock of entry 256 runs on each such start.
			if (platformOne.isRetracted()) {
				platformOne.start();
				Progress.load();
				Progress.unlock(256);
			}
		}
		// While the fan is open, a retracted platformTwo is started. While the fan is closed, a
		// platformTwo that is not retracted is sent back.
		if (fan.isOpen() == true) {
			if (platformTwo.isRetracted()) {
				platformTwo.start();
			}
		} else {
			if (platformTwo.isRetracted() == false) {
				platformTwo.retract();
			}
		}
		
		// The door follows the second lever every frame: it extends while the lever is on and
		// retracts otherwise.
		if (switchLeverTwo.isOn() == true) {
			door.extend();
		} else {
			door.retract();
		}
	}
	
	/**
	 * Static par time of 41 for this level.
	 */
	public static int getParTime() {
		return 41;
	}
}
