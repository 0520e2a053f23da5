/*
 * Builds a training level from its map file with most player abilities switched off. It places
 * three elevators, four lever-and-piston pairs, balls, a box, an upgrade pickup and an exit door.
 * Touching the upgrade sets a flag in onBodyCollision, and update then collects it and either
 * moves help to mode 2 or, in dev mode, only reveals button 4. getRenderables returns the map's
 * own help in mode 1 and five fixed upgrade pages in mode 2. Each frame, update also polls every
 * lever to drive its paired piston, and unlocks progress entry 226 the first time the player holds
 * an object.
 */
package com.pelbevex.db42.levels.training;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.assets.DebugSettings;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.GameFlags;
import com.pelbevex.assets.ItemStack;
import com.pelbevex.assets.Progress;
import com.pelbevex.db42.levels.Level;
import com.pelbevex.db42.objects.Ball;
import com.pelbevex.db42.objects.Box;
import com.pelbevex.db42.objects.Elevator;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Piston;
import com.pelbevex.db42.objects.Platform;
import com.pelbevex.db42.objects.Player;
import com.pelbevex.db42.objects.Upgrade;
import com.pelbevex.db42.screens.HelpEntry;

public class TrainingLevel05 extends Level {
	
	/**
	 * Copied from DebugSettings in createWorld; when true, picking up the upgrade reveals the
	 * button without switching help to the upgrade pages.
	 */
	private boolean devMode;
	private Piston gateOne;
	private Lever switchOne;
	private Lever switchTwo;
	private Piston gateTwo;
	private Lever switchThree;
	private Piston gateThree;
	private Lever switchFour;
	private Piston gateFour;
	private Upgrade friendTarget;
	/**
	 * Raised by the collision callback and cleared by update after it calls collect(), so each hit
	 * is handled once.
	 */
	private boolean targetHit;
	/**
	 * Seeded from saved progress, so update unlocks entry 226 at most once per level instance, and
	 * never if it was already earned.
	 */
	private boolean achievementEarned;
	
	public TrainingLevel05() {
		super("data/TrainingLevel05.tmx");
		// GameFlags fields are static, so these settings stay in force after construction until
		// other code changes them.
		GameFlags.jumpEnabled = false;
		GameFlags.dashEnabled = false;
		GameFlags.extendEnabled = false;
		GameFlags.grabEnabled = false;
		GameFlags.shootEnabled = false;
		GameFlags.junkScopeEnabled = false;
		// Loading first makes isUnlocked reflect stored progress rather than an unloaded state.
		Progress.load();
		achievementEarned = Progress.isUnlocked(226);
	}
	
	@Override
	public final void createWorld(World world) {
		if (DebugSettings.isDevMode()) {
			devMode = true;
		}
		
		// One scratch vector is reused through set for several positions; each set overwrites the
		// same object's values.
		final Vector2 v = new Vector2();
		
		// createBodies must run before noPortalBodies and solidBodies are read, and get(0) expects
		// each list to hold at least one entry.
		createBodies(world);
		
		// The JUNK BUDDY button stays off until the upgrade is picked up
		gameListener.hideButton(4);
		gameListener.disableButton(4);
		
		final Body noPortalBody = noPortalBodies.get(0).body;
		
		// Solid bodies
		final Body solidBody = solidBodies.get(0).body;
	
		// One elevator
		Elevator elevator = new Elevator(world, noPortalBody, new Vector2(0,1), new Vector2(6.5f, 1), 3, 0.5f, 1.5f, 1.5f, 9.5f);
		// Two regions are added, a left cap and a right cap, and they are laid out as one row of
		// two cells by setGrid(1, 2).
		elevator.getSprite().add(new ItemStack(GameAssets.platformLeftCapRegion, 1));
		elevator.getSprite().add(new ItemStack(GameAssets.platformRightCapRegion, 1));
		elevator.getSprite().setGrid(1, 2);
		addEntity(elevator);
		
		// Pistons and levers are kept in fields rather than passed to addEntity, and update drives
		// them directly.
		gateOne = new Piston(world, v.set(10.25f, 10), solidBody, new Vector2(0,1), 0.5f, 4, 4);
		switchOne = new Lever(world, v.set(2, 11), solidBody, new Vector2(0,-1));
		
		addEntity(new Ball(world, v.set(1, 12), 0.4f));
		addEntity(new Ball(world, v.set(14, 11), 0.5f));
		addEntity(new Ball(world, v.set(16, 11), 0.5f));
		
		// Two elevator
		Elevator elevator2 = new Elevator(world, noPortalBody, new Vector2(0,1), new Vector2(20.5f, 7), 3, 0.5f, 1, 1, 8.5f);
		elevator2.getSprite().add(new ItemStack(GameAssets.platformLeftCapRegion, 1));
		elevator2.getSprite().add(new ItemStack(GameAssets.platformRightCapRegion, 1));
		elevator2.getSprite().setGrid(1, 2);
		addEntity(elevator2);
		
		gateTwo = new Piston(world, v.set(27,7), solidBody, new Vector2(0,-1), 0.5f, 3, 3);
		switchTwo = new Lever(world, v.set(28, 15), solidBody, new Vector2(0,-1));
		gateThree = new Piston(world, v.set(29.5f,7), solidBody, new Vector2(0,-1), 0.5f, 3, 3);
		switchThree = new Lever(world, v.set(28,11), solidBody, new Vector2(0,-1));
		gateFour = new Piston(world, v.set(43.5f, 13), solidBody, new Vector2(0,-1), 0.5f, 3, 3);
		switchFour = new Lever(world, v.set(39,12), solidBody, new Vector2(0,-1));
		
		// Three elevator
		Elevator elevator3 = new Elevator(world, noPortalBody, new Vector2(0,1), new Vector2(35.5f, 7), 1, 0.5f, 1, 1, 3.5f);
		elevator3.getSprite().add(new ItemStack(GameAssets.platformLeftCapRegion, 1));
		elevator3.getSprite().add(new ItemStack(GameAssets.platformRightCapRegion, 1));
		elevator3.getSprite().setGrid(1, 2);
		addEntity(elevator3);
		
		// Friendly upgrade
		friendTarget = new Upgrade(world, v.set(2.5f, 1));
		addEntity(friendTarget);
		
		// Platforms
		final Platform base = new Platform(world);
		base.addTriangle(new Vector2(27,15), 1, 1, 0);
		base.addTriangle(new Vector2(29,15), 1, 1, 90);
		base.addTriangle(new Vector2(27,11), 1, 1, 0);
		base.addTriangle(new Vector2(29,11), 1, 1, 90);
		base.addTriangle(new Vector2(31,16), 1, 1, 90);
		base.addTriangle(new Vector2(31,12), 1, 1, 90);
		
		base.addTriangle(new Vector2(3,11), 1, 1, 90);
		
		// Boxes
		addEntity(new Box(3, world, new Vector2(37,11), 0.5f, 0.5f));
		
		addEntity(new ExitDoor(world, new Vector2(46,13)));
	}
	
	@Override
	public final void onBodyCollision(Body a, Body b) {
		// Bodies are compared by identity, and either argument order matches.
		if ((a == friendTarget.getBody() || b == friendTarget.getBody())) {
			targetHit = true;
		}
	}
	
	@Override
	public final Vector2 getStartPosition() {
		return new Vector2(2, 16);
	}

	@Override
	public final Array<HelpEntry> getRenderables() {
		
		// Once the upgrade reports state 1 while help is still in mode 1, help moves to the
		// upgrade pages. Any other mode is left as it is.
		if (friendTarget.getState() == 1) {
			if (mode == 1) {
				mode = 2;
			}
		}
		
		// Stays null for any mode other than 1 or 2.
		Array<HelpEntry> result = null;
		switch (mode) {
		case 1:
			result = super.getRenderables();
			break;
		case 2:
			// Button 4 is shown and enabled on every call made in mode 2, not only the first.
			gameListener.showButton(4);
			gameListener.enableButton(4);
			result = new Array<HelpEntry>();
			
			HelpEntry entry = new HelpEntry();
			entry.region1 = null;
			// Uses yellow button art unless the full version is on and the debug flag is off; the
			// same test picks the image in each entry.
			if (GameAssets.debugFlag || !GameFlags.fullVersion) {
				entry.region2 = GameAssets.joyGrappleButtonRegion;
				entry.text = new String("You picked up the CYNOBOTIC JUNK BUDDY A.R.M. upgrade! You now have a new YELLOW" +
					" button for FRIENDING objects!  This harkens back to your refuse sorting days on the ship U.G.S. Offal, " + 
					"Pan-Galactic Garbage Scow. Ahh.  Memories.");
			} else {
				entry.region2 = GameAssets.grapple1Region;
				entry.text = new String("You picked up the CYNOBOTIC JUNK BUDDY A.R.M. upgrade! You now have a new gadget for FRIENDING objects! " + 
						" This harkens back to your refuse sorting days on the ship U.G.S. Offal, " + 
						"Pan-Galactic Garbage Scow. Ahh.  Memories.");
			}
			entry.region3 = null;
			entry.title = new String("-= JUNK BUDDY UPGRADE =-");
			result.add(entry);
			
			// This page shows three images: grapple2, then the button art chosen by the flag test,
			// then grapple3.
			entry = new HelpEntry();
			entry.region1 = GameAssets.grapple2Region;
			if (GameAssets.debugFlag || !GameFlags.fullVersion) {
				entry.region2 = GameAssets.joyGrappleButtonRegion;
				entry.text = new String("Aim at an object and hold the YELLOW button.  If it is within range, it will instantly want to be your FRIEND," +
						" seeking the SHORTEST ROUTE to get close to you!");
			} else {
				entry.region2 = GameAssets.grapple1Region;
				entry.text = new String("Aim at an object and hold the JUNK BUDDY gadget button.  If it is within range, it will instantly want to be your FRIEND," +
						" seeking the SHORTEST ROUTE to get close to you!");
			}
			entry.region3 = GameAssets.grapple3Region;
			entry.title = new String("-= JUNK BUDDY USE =-");
			result.add(entry);
			
			entry = new HelpEntry();
			entry.region1 = GameAssets.grapple3Region;
			if (GameAssets.debugFlag || !GameFlags.fullVersion) {
				entry.region2 = GameAssets.joyGrappleButtonRegion;
			} else {
				entry.region2 = GameAssets.grapple1Region;
			}
			entry.region3 = GameAssets.grapple4Region;
			entry.title = new String("-= JUNK BUDDY LOCK =-");
			entry.text = new String("If your A.R.M. is out from your body, the object will LOCK ON with a weak force " +
					"(indicated by a blue beam). You can then carry the object around!  With POWER like this, you could... could go.... " + 
					"SHOPPING!");
			result.add(entry);
			
			entry = new HelpEntry();
			entry.region1 = GameAssets.grapple4Region;
			if (GameAssets.debugFlag || !GameFlags.fullVersion) {
				entry.region2 = GameAssets.joyGrappleButtonRegion;
				entry.text = new String("Drop a carried object by pressing the YELLOW JUNK BUDDY button!  This is considered as an " + 
						"UNFRIENDING operation and should only be done on objects that have a high self-esteem.  Please consult a Psych-bot before " +
						"UNFRIENDING!");
			} else {
				entry.region2 = GameAssets.grapple1Region;
				entry.text = new String("Drop a carried object by pressing the JUNK BUDDY gadget button!  This is considered as an " + 
						"UNFRIENDING operation and should only be done on objects that have a high self-esteem.  Please consult a Psych-bot before " +
						"UNFRIENDING!");
			}
			entry.region3 = GameAssets.grapple5Region;
			entry.title = new String("-= JUNK BUDDY UNFRIEND =-");
			result.add(entry);
			
			// This last page uses the same images and text whichever flags are set.
			entry = new HelpEntry();
			entry.region1 = GameAssets.grappleStruct1Region;
			entry.region2 = GameAssets.grappleStruct2Region;
			entry.region3 = GameAssets.grappleStruct3Region;
			entry.title = new String("-= JUNK BUDDY AND STRUCTURES =-");
			entry.text = new String("Finally, be on the lookout for not only OBJECTS, but STRUCTURES that can be FRIENDED!  You might be able to latch on " +
					"and get carried around if you achieve a LOCK!  WAHOO!");
			result.add(entry);
			break;
		default:
			break;
		}
		return result;
	}
	
	@Override
	public final void update(float deltaTime) {
		super.update(deltaTime);
		// The cheap field check comes first, so Progress is not reloaded on every frame after the
		// unlock.
		if (!achievementEarned && Player.getInstance().isHoldingObject()) {
			achievementEarned = true;
			Progress.load();
			Progress.unlock(226);
		}
		// In dev mode the help mode is left unchanged, and button 4 is revealed here instead of
		// through the mode 2 pages.
		if (targetHit) {
			friendTarget.collect();
			targetHit = false;
			if (!devMode) {
				mode = 2;
			} else {
				gameListener.showButton(4);
				gameListener.enableButton(4);
			}
		}
		
		// Levers are updated before isOn is read, so each piston follows the lever state of this
		// frame.
		switchOne.update();
		switchTwo.update();
		switchThree.update();
		switchFour.update();
		
		// Each piston is told every frame to extend while its lever is on and to retract
		// otherwise.
		if (switchOne.isOn()) {
			gateOne.extend();
		} else {
			gateOne.retract();
		}
		if (switchTwo.isOn()) {
			gateTwo.extend();
		} else {
			gateTwo.retract();
		}
		if (switchThree.isOn()) {
			gateThree.extend();
		} else {
			gateThree.retract();
		}
		if (switchFour.isOn()) {
			gateFour.extend();
		} else {
			gateFour.retract();
		}
	}
	
	/**
	 * Static, so callers can read the par time of 52 without building the level.
	 */
	public static int getParTime() {
		return 52;
	}
}
