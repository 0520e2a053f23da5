/*
 * Builds a level with three lever-piston pairs, an elevator with a magnet, two rotors and a single
 * hazard zone whose sensor and DeathBox share a centre and width. Contact callbacks add and remove
 * the bodies touching the sensor in the BodyTracker, which onEnter updates. The constructor reads
 * saved progress to learn whether bonus 242 is already held. update unlocks the bonus at most once
 * per level instance, when the second lever is on early enough.
 */
package com.pelbevex.db42.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.assets.BodyTracker;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.ItemStack;
import com.pelbevex.assets.Progress;
import com.pelbevex.db42.screens.GameScreen;
import com.pelbevex.db42.objects.Box;
import com.pelbevex.db42.objects.DeathBox;
import com.pelbevex.db42.objects.Elevator;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Magnet;
import com.pelbevex.db42.objects.Piston;
import com.pelbevex.db42.objects.Rotor;
import com.pelbevex.db42.objects.Sensor2;

public class NS56Mod extends Level {

	private Lever firstLever;
	private Piston firstPiston;

	private Lever secondLever;
	private Piston secondPiston;

	private Lever thirdLever;
	private Piston thirdPiston;
	
	private Sensor2 lift;
	private BodyTracker hazard;
	
	/**
	 * Latch that starts true when the bonus is already unlocked and is set once the bonus is
	 * awarded, so the unlock runs at most once however many frames the lever stays on.
	 */
	private boolean bonusCollected;
	
	public NS56Mod() {
		super("data/NS56Mod.tmx");
		
		Progress.load();
		bonusCollected = Progress.isUnlocked(242);
	}
	
	public static int getParTime()
	{
		return 84;
	}

	@Override
	public final void createWorld(World world) {
		createBodies(world);
		Body terrain = solidBodies.get(0).body;
		
		hazard = new BodyTracker();
		hazard.create(world);
		// The water level is the DeathBox's centre y plus its height: 7 + 2.75 = 9.75. Move the two
		// together.
		hazard.waterLevel = 9.75f;
		lift = new Sensor2(world, new Vector2(18f, 7f), 12f, 3f);
		new DeathBox(world, new Vector2(18f, 7f), 12f, 2.75f);
		
		firstLever = new Lever(world,  
								new Vector2(14f, 17),
								terrain,
								new Vector2(0f, -1f));
		
		firstPiston = new Piston(world,
								 new Vector2(35f, 16.25f),
								 terrain,
								 new Vector2(-1, 0),
								 3f,
								 0.5f,
								 3f);
		
		secondLever = new Lever(world,  
								new Vector2(10f, 13f),
								terrain,
								new Vector2(0f, -1f));
		
		secondPiston = new Piston(world,
								 new Vector2(3f, 13.25f),
								 terrain,
								 new Vector2(1, 0),
								 3f,
								 0.5f,
								 3f);
		
		thirdLever = new Lever(world,
								new Vector2(22f, 1f),
								terrain,
								new Vector2(0f, -1f));
		
		thirdPiston = new Piston(world,
								new Vector2(30.25f, 3f),
								terrain,
								new Vector2(0, 1),
								0.5f,
								3f,
								3f);
		
		// Kept only in a local and not started here, so nothing in update drives it after
		// creation.
		Elevator chain = new Elevator(world,
				terrain,
				new Vector2(1, 0),
				new Vector2(16, 15),
				2f,
				0.9f,
				1.5f,
				2,
				14);
		
		chain.getSprite().add(new ItemStack(GameAssets.primaryCargo, 1));
		chain.getSprite().add(new ItemStack(GameAssets.secondaryCargo, 1));
		chain.getSprite().setGrid(1, 2);
		
		addEntity(chain);
		
		new Magnet(Magnet.DEFAULT_MODE, world, chain.getBody(), 2f);
		
		addEntity(new Box(3,
						  world,
						  new Vector2(34f, 17f),
						  0.75f,
						  0.75f));
		
		addEntity(new Rotor(world,
				 		   new Vector2(24.25f, 17f),
				 		   0.5f,
				 		   4,
				 		   90f,
				 		   GameAssets.floatiesEffects[0]));
		
		// Unlike the first rotor, this one's floats run 3, 0.5, 0, and it uses the second floaties
		// effect.
		addEntity(new Rotor(world,
				 		   new Vector2(14f, 6.25f),
				 		   3f,
				 		   0.5f,
				 		   0f,
				 		   GameAssets.floatiesEffects[1]));
		
		addEntity(new ExitDoor(world,
							   new Vector2(36f, 3f)));
	}
	
	@Override
	public final void beginContact(Contact contact) 
	{
		Body a = contact.getFixtureA().getBody();
		Body b = contact.getFixtureB().getBody();
		
		// Either fixture may belong to the sensor, so both orders are checked and the other body
		// is the one tracked.
		if(a == lift.getBody())
			hazard.addBody(b);
		else if (b == lift.getBody())
			hazard.addBody(a);
	}
	
	@Override
	public final void endContact(Contact contact)
	{
		Body a = contact.getFixtureA().getBody();
		Body b = contact.getFixtureB().getBody();
		
		if(a == lift.getBody())
			hazard.removeBody(b);
		else if (b == lift.getBody())
			hazard.removeBody(a);
	}

	@Override
	public final Vector2 getStartPosition() {
		return new Vector2(3f, 20f);
	}
	
	@Override
	public final void onEnter()
	{
		hazard.update();
	}

	@Override
	public final void update(float delta) {
		super.update(delta);
		
		firstLever.update();
		secondLever.update();
		thirdLever.update();
		
		if(firstLever.isOn())
			firstPiston.extend();
		else
			firstPiston.retract();
		
		if(secondLever.isOn())
		{
			// The time test runs on every frame the lever is on, so a lever turned on at 14
			// seconds awards the bonus on that frame, while one first turned on at 16 seconds
			// never does.
			secondPiston.extend();
			
			// Bonus 242 is awarded when this lever is reached within 15 seconds
			if(GameScreen.getElapsedTime() < (90f / 6f) && ! bonusCollected)
			{
				bonusCollected = true;
				// The latch is set before progress is reloaded and unlocked, so the next frame
				// skips this block even while the lever stays on.
				Progress.load();
				Progress.unlock(242);
			}
		}
		else
			secondPiston.retract();
		
		if(thirdLever.isOn())
			thirdPiston.extend();
		else
			thirdPiston.retract();
	}
}
