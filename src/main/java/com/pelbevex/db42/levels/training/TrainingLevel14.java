/*
 * Builds a training level from its map: lever-driven pistons, two elevators, a sensor barrier tied
 * to a body tracker, a death box, an upgrade, a box, an exit door and two sensors. Each update
 * polls both levers and drives their pistons. Contacts with the barrier add or remove the other
 * body in the tracker, and the player touching sensorB unlocks progress entry 227. Touching the
 * upgrade sets triggered, and the next update collects it. Then either mode 2 makes getRenderables
 * build the upgrade screens and reveal button 3, or, when the intro is skipped, update reveals the
 * button itself.
 */
package com.pelbevex.db42.levels.training;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.assets.DebugSettings;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.GameFlags;
import com.pelbevex.assets.ItemStack;
import com.pelbevex.assets.BodyTracker;
import com.pelbevex.assets.Progress;
import com.pelbevex.db42.levels.Level;
import com.pelbevex.db42.objects.Box;
import com.pelbevex.db42.objects.DeathBox;
import com.pelbevex.db42.objects.Elevator;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Piston;
import com.pelbevex.db42.objects.Player;
import com.pelbevex.db42.objects.Sensor;
import com.pelbevex.db42.objects.Sensor2;
import com.pelbevex.db42.objects.Upgrade;
import com.pelbevex.db42.screens.HelpEntry;
import com.pelbevex.db42.screens.HelpScreens;

public class TrainingLevel14 extends Level {

	// Stuff for intro sequence
	boolean triggered;
	
	// Stuff for the actual level
	private Lever leftSlider;
	private Piston leftPiston;
	private Piston rightPiston;
	
	private Lever rightSlider;
	private Piston finalPiston;
	
	private Elevator firstRewardPlatform;
	private Elevator secondRewardPlatform;
	
	// For the sensor barrier
	private BodyTracker tracker;
	private Sensor2 guardBarrier;
	
	// Stuff for intro
	private Upgrade collectible;
	/**
	 * Set only in createWorld when dev mode is on; otherwise it keeps Java's default of false.
	 */
	private boolean skipIntro;
	
	private Sensor sensorA;
	private Sensor sensorB;
	private Box sensor;
	
	public TrainingLevel14() {
		// The three flags below are static, so clearing them changes global state, not just this
		// level instance.
		super("data/TrainingLevel14.tmx");
		
		GameFlags.redIrisEnabled = false;
		GameFlags.greenIrisEnabled = false;
		GameFlags.bonusToolEnabled = false;
	}

	@Override
	public final void createWorld(World world) {
		
		if(DebugSettings.isDevMode())
			skipIntro = true;
		
		createBodies(world);
		
		// Hide and disable the GREEN I.R.I.S. button until the upgrade is collected
		gameListener.hideButton(3);
		gameListener.disableButton(3);
		
		// Both lists are read at index 0, so createBodies must have run first and filled them. The
		// mapped body with index 0 anchors the right lever and both elevators.
		Body movablePlatforms1 = noPortalBodies.get(0).body;
		Body mapBody = solidBodies.get(0).body;
		
		hud.indicator.show(new Vector2(30, 1+11.5f), MathUtils.PI / 2, 0, false);
		
		leftSlider = new Lever(world, new Vector2(13, 3), mapBody, new Vector2(0, -1));
		leftPiston = new Piston(world, new Vector2(12.25f, 3), mapBody, new Vector2(0, -1), 0.5f, 2, 2);
		
		rightPiston = new Piston(world, new Vector2(14.25f, 4), mapBody, new Vector2(0, 1), 0.5f, 2, 2);
		
		rightSlider = new Lever(world, new Vector2(32.5f, 5), movablePlatforms1, new Vector2(0, -1));
		// Toggled once at creation, so the right lever starts in the opposite state to a freshly
		// built one.
		rightSlider.toggle();
		finalPiston = new Piston(world, new Vector2(27.25f, 2), mapBody, new Vector2(0, 1), 0.5f, 3, 3);
		
		firstRewardPlatform = new Elevator(world, movablePlatforms1, new Vector2(0, 1), new Vector2(24.5f, 1), 2, 0.5f, 1.5f, 1.5f, 3.5f);
		firstRewardPlatform.getSprite().add(new ItemStack(GameAssets.platformRegion, 1));
		firstRewardPlatform.getSprite().add(new ItemStack(GameAssets.platformGlowRegion, 1));
		firstRewardPlatform.getSprite().setGrid(1, 2);
		addEntity(firstRewardPlatform);
		
		// Built like the first platform: attached to movablePlatforms1, given the plain and glow
		// regions, and laid out on a 1 by 2 grid. It only differs in position and its last
		// argument.
		secondRewardPlatform = new Elevator(world, movablePlatforms1, new Vector2(0, 1), new Vector2(45.5f, 4), 2, 0.5f, 1.5f, 1.5f, 5.5f);
		secondRewardPlatform.getSprite().add(new ItemStack(GameAssets.platformRegion, 1));
		secondRewardPlatform.getSprite().add(new ItemStack(GameAssets.platformGlowRegion, 1));
		secondRewardPlatform.getSprite().setGrid(1, 2);
		addEntity(secondRewardPlatform);
		
		// Set up tracker
		tracker = new BodyTracker();
		tracker.create(world);
		// The water level is set right after the tracker is created, before beginContact can add
		// any body.
		tracker.waterLevel = 3.75f;
		
		// Barrier
		guardBarrier = new Sensor2(world, new Vector2(30, 1), 19, 3);
		
		// Placed at the same point as the barrier sensor. It is not kept in a field because
		// nothing here refers to it again.
		new DeathBox(world, new Vector2(30, 1), 19, 2.5f);
		
		collectible = new Upgrade(world, new Vector2(39, 5));
		addEntity(collectible);
		
		sensor = new Box(3, world, new Vector2(1.25f, 2), 0.5f, 0.5f);
		addEntity(sensor);
		
		addEntity(new ExitDoor(world, new Vector2(17, 10)));
		
		sensorA = new Sensor(world, new Vector2(20, 10), 0.5f, 4);
		sensorB = new Sensor(world, new Vector2(29, 11), 0.5f, 3);
		
	}
	
	@Override
	public final void onEnter() {
		// Runs once a physics step: buoys the tracked bodies.
		tracker.update();
	}

	@Override
	public final void update(float stateTime) {
		
		super.update(stateTime);
		
		leftSlider.update();
		rightSlider.update();
		
		// This runs on every update, so the pistons follow the left lever both ways and retract
		// again as soon as it is off.
		if(leftSlider.isOn()) {
			leftPiston.extend();
			rightPiston.extend();
		}
		else {
			leftPiston.retract();
			rightPiston.retract();
		}
		
		// There is no else branch: once this lever is on, the final piston is told to extend, and
		// nothing in this class retracts it.
		if(rightSlider.isOn()) {
			finalPiston.extend();
		}
		
		// Upgrade has been touched
		if(triggered) {
			collectible.collect();
			triggered = false;
			
			// Introductory phase
			if(!skipIntro)
				mode = 2;
			// Gameplay phase
			else {
				// With the intro skipped, mode is never set to 2, so the button reveal that case
				// 2 of getRenderables performs has to happen here.
				gameListener.showButton(3);
				gameListener.enableButton(3);
			}
		}
		
	}
	
	public static int getParTime() {
		// Returns a fixed par of 38 for this level.
		return 38;
	}

	@Override
	public final Vector2 getStartPosition() {
		// Spawns the player at (3, 1).
		return new Vector2(3, 1+0);
	}

	@Override
	public final void beginContact(Contact contact) {
		
		// Track bodies touching the barrier
		Body bodyA = contact.getFixtureA().getBody();
		Body bodyB = contact.getFixtureB().getBody();
		
		// The barrier is checked first in one if/else chain, so a contact that involves the
		// barrier never reaches the sensor checks below. Only the body on the other side is
		// tracked, never the barrier itself.
		if(bodyA == guardBarrier.getBody()) {
			tracker.addBody(bodyB);
		}
		else if(bodyB == guardBarrier.getBody()) {
			tracker.addBody(bodyA);
		}
		// Sensor stuff
		else if(bodyA == sensorA.getBody() || bodyB == sensorA.getBody()) {
			if(bodyA == sensor.getBody() || bodyB == sensor.getBody()) {
				// The box reaching this sensor has no effect
			}
		}
		else if(bodyA == sensorB.getBody() || bodyB == sensorB.getBody()) {
			// The player body comes from the singleton, so the check matches only the current
			// player and not boxes or other bodies.
			Body player = Player.getInstance().getBody();
			
			if(bodyA == player || bodyB == player) {
				// Progress is loaded before each unlock, and this happens on every contact start
				// between the player and sensorB, so repeat touches repeat both calls.
				Progress.load();
				Progress.unlock(227);
			}
		}
		
	}
	
	@Override
	public final void endContact(Contact contact) {

		// Stop tracking bodies leaving the barrier
		Body bodyA = contact.getFixtureA().getBody();
		Body bodyB = contact.getFixtureB().getBody();
		
		// Mirrors beginContact, so a body touching the barrier stays in the tracker from its first
		// contact until that contact ends.
		if(bodyA == guardBarrier.getBody()) {
			tracker.removeBody(bodyB);
		}
		else if(bodyB == guardBarrier.getBody()) {
			tracker.removeBody(bodyA);
		}
		
	}

	@Override
	public final void onBodyCollision(Body bodyA, Body bodyB) {
		// Only sets the flag, and update does the work. Several collisions in one step still give
		// a single collect.
		if(bodyA == collectible.getBody() || bodyB == collectible.getBody())
			triggered = true;
	}

	
	@Override
	public final Array<HelpEntry> getRenderables() {

		// Upgrade already collected
		if(collectible.getState() == 1)
			if(mode == 1)
				mode = 2;
		
		// Stays null for any mode other than 1 or 2, so callers get null instead of an empty list.
		Array<HelpEntry> entries = null;
		
		switch(mode) {

		case 1:
			entries = new Array<HelpEntry>();
			HelpScreens.addTrainingLevel14Help(entries);
			break;
			
		// Every time this screen set is built, button 3 is shown and enabled again. This
		// is the only button reveal on the intro path.
		case 2:
			
			// Ensure the GREEN I.R.I.S. button is shown and enabled!
			gameListener.showButton(3);
			// This case runs every time the screens are rebuilt, so the button reveal repeats with
			// each build and does no harm when repeated.
			gameListener.enableButton(3);
			
			entries = new Array<HelpEntry>();
			HelpEntry newEntry = new HelpEntry();
			newEntry.region1 = null;
			// The gadget image is used only when the debug flag is off and the full version is on.
			// Otherwise the button image is shown.
			if(!GameAssets.debugFlag && GameFlags.fullVersion) {
				newEntry.region2 = GameAssets.greenIrisMake1XPRegion;
				newEntry.text = new String("You have obtained the GREEN I.R.I.S. upgrade!!! Check out the AFFABLE green gadget!");
			}
			else {
				newEntry.region2 = GameAssets.greenIrisMake1Region;
				newEntry.text = new String("You have obtained the GREEN I.R.I.S. upgrade!!! Check out the AFFABLE green button!");
			}
			newEntry.region3 = null;
			newEntry.title = new String("-= GREEN I.R.I.S. OBTAINED =-");
			entries.add(newEntry);
			
			newEntry = new HelpEntry();
			newEntry.region1 = null;
			// The same version test as the first entry picks the image, so the first two entries
			// always show the same picture.
			if(!GameAssets.debugFlag && GameFlags.fullVersion)
				newEntry.region2 = GameAssets.greenIrisMake1XPRegion;
			else
				newEntry.region2 = GameAssets.greenIrisMake1Region;
			newEntry.region3 = null;
			newEntry.title = new String("-= GREEN I.R.I.S. AND YOU =-");
			newEntry.text = new String("I.R.I.S. stands for Infinite Reality Interstitial Surface.  Like a certain Improbability Drive, I.R.I.S.es allow you to pass through all points in the known universe simultaneously...");
			entries.add(newEntry);
			
			// This entry and the next show two images, in region1 and region3, with the middle
			// slot empty.
			newEntry = new HelpEntry();
			newEntry.region1 = GameAssets.redIris2Region;
			newEntry.region2 = null;
			newEntry.region3 = GameAssets.greenIrisMake3Region;
			newEntry.title = new String("-= GREEN/RED I.R.I.S. INFO =-");
			newEntry.text = new String("...as long as 'all' is defined as 'two'.  To differentiate between all I.R.I.S.es, Cynobotic scientists have opted for a pleasing shade of red and an affable shade of green....");
			entries.add(newEntry);
			
			newEntry = new HelpEntry();
			newEntry.region1 = GameAssets.redIris2Region;
			newEntry.region2 = null;
			newEntry.region3 = GameAssets.greenIrisMake3Region;
			newEntry.title = new String("-= JUST LOVELY =-");
			newEntry.text = new String("...The kind of green you wouldn't have a second thought about bringing home to meet the parents....");
			entries.add(newEntry);
			
			
			newEntry = new HelpEntry();
			// Here the version-dependent image goes in region1, and a tracer image and a third
			// I.R.I.S. image fill the other two slots.
			if(!GameAssets.debugFlag && GameFlags.fullVersion)
				newEntry.region1 = GameAssets.greenIrisMake1XPRegion;
			else
				newEntry.region1 = GameAssets.greenIrisMake1Region;
			newEntry.region2 = GameAssets.tracerGreenRegion;
			newEntry.region3 = GameAssets.greenIrisMake3Region;
			newEntry.title = new String("-= GREEN I.R.I.S. HOWTO =-");
			newEntry.text = new String("Just shoot at a surface that allows I.R.I.Ses (HINT: these report a GREEN tracer) and watch a GREEN I.R.I.S. open up!");
			entries.add(newEntry);
			
			
			newEntry = new HelpEntry();
			newEntry.region1 = GameAssets.greenIrisWarp1Region;
			newEntry.region2 = null;
			newEntry.region3 = GameAssets.greenIrisWarp3Region;
			newEntry.title = new String("-= GREEN I.R.I.S. WARPITUDE =-");
			newEntry.text = new String("If all I.R.I.S.es have been created (recollecting that 'all' is defined as 'two'), then entering a GREEN I.R.I.S. will teleport you to the RED I.R.I.S.");
			entries.add(newEntry);
			
			newEntry = new HelpEntry();
			newEntry.region1 = GameAssets.greenIrisWarp1Region;
			newEntry.region2 = null;
			newEntry.region3 = GameAssets.greenIrisWarp3Region;
			newEntry.title = new String("-= RED I.R.I.S. MYSTERY =-");
			newEntry.text = new String("What happens when you enter a RED I.R.I.S. is left as an intriguing exercise for the adventurous!");
			entries.add(newEntry);
			break;
		}
		
		return entries;
		
	}
	
}
