/*
 * Builds a training level with triangle platform pieces, four lever and piston pairs, a rotor, a
 * ball, an exit door and a sensor. The upgrade is created only when the intro is not skipped. Each
 * update polls all four levers, drives each piston both ways, and turns a pending upgrade touch
 * into a collect and help mode 2. getRenderables shows the level help, the bonus help, or both in
 * mode 3 when the intro was skipped or the upgrade was already collected. The player touching the
 * sensor unlocks progress entry 258.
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
import com.pelbevex.assets.Progress;
import com.pelbevex.db42.levels.Level;
import com.pelbevex.db42.objects.Ball;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Piston;
import com.pelbevex.db42.objects.Platform;
import com.pelbevex.db42.objects.Player;
import com.pelbevex.db42.objects.Rotor;
import com.pelbevex.db42.objects.Sensor;
import com.pelbevex.db42.objects.Upgrade;
import com.pelbevex.db42.screens.HelpEntry;
import com.pelbevex.db42.screens.HelpScreens;

public class TrainingLevel15 extends Level {

	private Sensor sensor;
	
	private Lever leftSlider;
	private Piston leftPiston;
	private Lever middleSlider;
	private Piston middlePiston;
	private Lever rightSlider;
	private Piston rightPiston;
	private Lever farSlider;
	private Piston farPiston;
	
	/**
	 * Set only in dev mode; it also decides whether collectible is ever created.
	 */
	private boolean skipIntro;
	
	// User feedback
	private Upgrade collectible;
	/**
	 * Set in onBodyCollision and cleared in update once the upgrade is collected.
	 */
	private boolean collected;
	
	public TrainingLevel15() {
		super("data/TrainingLevel15.tmx");
		
		GameFlags.redIrisEnabled = false;
		// Unlike the previous level, this one leaves the green flag as it is and clears only these
		// two static flags.
		GameFlags.bonusToolEnabled = false;
	}

	@Override
	public final void createWorld(World world) {
		
		if(DebugSettings.isDevMode())
			skipIntro = true;
		
		createBodies(world);
		
		Body movablePlatforms1 = noPortalBodies.get(0).body;
		Body mapBody = solidBodies.get(0).body;
		
		hud.indicator.show(new Vector2(1+2, 2+11.5f), -MathUtils.PI / 4, 0, false);
		
		// Builds one Platform out of seven triangles. The levers below sit at the same spots as
		// three of them, for example the left lever at (9, 10) next to the triangle at (8, 10).
		Platform platform = new Platform(world);
		platform.addTriangle(new Vector2(0+1, 0+11), 2, 2, 0);
		platform.addTriangle(new Vector2(0+8, 0+10), 1, 1, 0);
		platform.addTriangle(new Vector2(1+9, 0+10), 1, 1, 90);
		
		platform.addTriangle(new Vector2(1+13, 0+10), 1, 1, 0);
		platform.addTriangle(new Vector2(1+15, 0+10), 1, 1, 90);
		
		platform.addTriangle(new Vector2(1+19, 0+10), 1, 1, 0);
		platform.addTriangle(new Vector2(1+21, 0+10), 1, 1, 90);
		
		// Each lever is attached to the first no-portal body, and each piston is attached to the
		// map body.
		leftSlider = new Lever(world, new Vector2(8+1, 0+10), movablePlatforms1, new Vector2(0, -1));
		leftPiston = new Piston(world, new Vector2(9.25f, 3), mapBody, new Vector2(0, -1), 0.5f, 3, 3);
		
		middleSlider = new Lever(world, new Vector2(14+1, 0+10), movablePlatforms1, new Vector2(0, -1));
		middlePiston = new Piston(world, new Vector2(15.25f, 3), mapBody, new Vector2(0, -1), 0.5f, 3, 3);

		
		rightSlider = new Lever(world, new Vector2(20+1, 0+10), movablePlatforms1, new Vector2(0, -1));
		rightPiston = new Piston(world, new Vector2(21.25f, 3), mapBody, new Vector2(0, -1), 0.5f, 3, 3);
		
		farSlider = new Lever(world, new Vector2(22+1, 0+3), movablePlatforms1, new Vector2(0, -1));
		farPiston = new Piston(world, new Vector2(25.25f, 12), mapBody, new Vector2(0, -1), 0.5f, 3, 3);
		
		addEntity(new Rotor(world, new Vector2(1, 15.25f), 9, 0.5f, 0, GameAssets.floatiesEffects[0]));
		
		addEntity(new Ball(world, new Vector2(6, 0+3), 0.4f));
		
		addEntity(new ExitDoor(world, new Vector2(26, 19)));
		
		sensor = new Sensor(world, new Vector2(1, 16.25f), 9, 0.5f);
		
		// Without this branch collectible stays null, which is why onBodyCollision and
		// getRenderables check for that.
		if(!skipIntro) {
			collectible = new Upgrade(world, new Vector2(26, 1+11));
			addEntity(collectible);
			// The sprite region is replaced after the upgrade is registered, so it is drawn with
			// the question-mark image.
			collectible.getSprite().region = GameAssets.inGameQuestionMarkRegion;
		}
		
	}

	@Override
	public final void update(float stateTime) {
		
		super.update(stateTime);
		
		leftSlider.update();
		middleSlider.update();
		rightSlider.update();
		farSlider.update();
		

		// collected can only become true when collectible exists, so collect() is never called on
		// null here.
		if(collected) {
			collectible.collect();
			collected = false;
			
			mode = 2;
		}
		
		
		// Each lever is read on every update, so each piston extends while its lever is on and
		// retracts when it is off.
		if(leftSlider.isOn())
			leftPiston.extend();
		else
			leftPiston.retract();
		
		if(middleSlider.isOn())
			middlePiston.extend();
		else
			middlePiston.retract();
		
		if(rightSlider.isOn())
			rightPiston.extend();
		else
			rightPiston.retract();
		
		if(farSlider.isOn())
			farPiston.extend();
		else
			farPiston.retract();
		
	}

	@Override
	public final Array<HelpEntry> getRenderables() {
		
		Array<HelpEntry> entries = null;
		
		// A skipped intro or an upgrade already in state 1 jumps from mode 1 to mode 3. skipIntro
		// is tested first, so getState() is never called while collectible is null.
		if(mode == 1)
			if(skipIntro || collectible.getState() == 1)
				mode = 3;
		
		switch(mode) {

		case 1:{
			entries = new Array<HelpEntry>();
			HelpScreens.addTrainingLevel15Help(entries);
			break;
		}
		
		case 2:{
			entries = new Array<HelpEntry>();
			HelpScreens.addTrainingLevel15BonusHelp(entries);
			break;
		}
		
		// Mode 3 puts both help sets into one list, the level help first.
		case 3:{
			entries = new Array<HelpEntry>();
			HelpScreens.addTrainingLevel15Help(entries);
			HelpScreens.addTrainingLevel15BonusHelp(entries);
			
			break;
		}

		}
		
		// Null for any mode outside 1 to 3.
		return entries;
		
	}

	@Override
	public final void beginContact(Contact contact) {

		Body bodyA = contact.getFixtureA().getBody();
		Body bodyB = contact.getFixtureB().getBody();

		if(bodyA == sensor.getBody() || bodyB == sensor.getBody()) {
			// Only the player touching this sensor unlocks progress. load() is called before
			// each unlock.
			if(bodyA == Player.getInstance().getBody() || bodyB == Player.getInstance().getBody()) {
				Progress.load();
				Progress.unlock(258);
			}
		}
		
	}
	
	
	@Override
	public final void onBodyCollision(Body bodyA, Body bodyB) {
		// The upgrade is not created when the intro is skipped
		if(collectible != null && (bodyA == collectible.getBody() || bodyB == collectible.getBody()))
			collected = true;
	}
	
	@Override
	public final Vector2 getStartPosition() {
		// Spawns the player at (2, 3).
		return new Vector2(2, 0+3);
	}
	
	public static int getParTime() {
		// Returns a fixed par of 79 for this level.
		return 79;
	}

}
