/*
 * Builds a level with three lever-piston pairs, two fixed pistons, two elevators, three boxes and
 * one hazard zone whose sensor and DeathBox share a centre and width. Contacts with the sensor add
 * and remove bodies in the BodyTracker, which onEnter updates. Each frame, update advances the
 * base level, the levers and the gate, sets the pistons from their levers, and starts or retracts
 * the first elevator from the gate's state. update does not touch the second elevator.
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

public class NS58Mod extends Level {

	private Lever firstLever;
	private Piston firstPiston;

	private Lever secondLever;
	private Piston secondPiston;

	private Lever thirdLever;
	private Piston thirdPiston;
	
	private Gate timerSwitch;
	
	private Elevator chain;
	
	private Sensor2 lift;
	private BodyTracker hazard;

	public NS58Mod() {
		super("data/NS58Mod.tmx");
	}
	
	public static int getParTime()
	{
		return 64;
	}

	@Override
	public final void createWorld(World world) {
		createBodies(world);
		Body terrain = solidBodies.get(0).body;
		
		hazard = new BodyTracker();
		hazard.create(world);
		// The water level is the DeathBox's centre y plus its height: 6 + 2.75 = 8.75. Move the two
		// together.
		hazard.waterLevel = 8.75f;
		// The sensor gets 3 where the DeathBox gets 2.75, over the same 11-unit width and centre.
		lift = new Sensor2(world,
							new Vector2(25f, 6f),
							11f,
							3f);
		new DeathBox(world,
					 new Vector2(25f, 6f),
					 11f,
					 2.75f);
		
		// Fixed pistons with no travel that are never triggered
		new Piston(world,
				   new Vector2(18.3f, 16.25f),
				   terrain,
				   new Vector2(0, 1),
				   1f,
				   0.5f,
				   0f);
		
		// Placed 1.4 to the right of the first fixed piston (18.3 to 19.7), with both at y 16.25.
		new Piston(world,
				   new Vector2(19.7f, 16.25f),
				   terrain,
				   new Vector2(0, 1),
				   1f,
				   0.5f,
				   0f);
		
		firstLever = new Lever(world,
									new Vector2(6f, 17f),
									terrain,
									new Vector2(0f, -1f));
		
		firstPiston = new Piston(world,
									new Vector2(14f, 16.25f),
									terrain,
									new Vector2(-1, 0),
									3f,
									0.5f,
									3f);
		
		secondLever = new Lever(world,
									new Vector2(9f, 6f),
									terrain,
									new Vector2(0f, -1f));
		
		secondPiston = new Piston(world,
									new Vector2(14f, 5.25f),
									terrain,
									new Vector2(-1, 0),
									3f,
									0.5f,
									3f);
		
		thirdLever = new Lever(world,
									new Vector2(32f, 15f),
									terrain,
									new Vector2(0f, -1f));
		
		thirdPiston = new Piston(world,
									new Vector2(38.25f, 19f),
									terrain,
									new Vector2(0, 1),
									0.5f,
									4f,
									4f);
		
		timerSwitch = new Gate(world, new Vector2(44.5f, 10.75f), terrain, 75f, 30, false);
		
		// This elevator's direction is (0, 1) where chain2 uses (1, 0), and its last integer is 8
		// against chain2's 9.
		chain = new Elevator(world,
				terrain,
				new Vector2(0, 1),
				new Vector2(41, 10.5f),
				2f,
				0.5f,
				1.5f,
				2,
				8);
		
		// Started at creation, and update retracts it only once the gate reports closed.
		chain.start();
		
		chain.getSprite().add(new ItemStack(GameAssets.primaryCargo, 1));
		chain.getSprite().add(new ItemStack(GameAssets.secondaryCargo, 1));
		chain.getSprite().setGrid(1, 2);
		
		addEntity(chain);
		
		
		// Held only in a local and not started here, so update never touches it.
		Elevator chain2 = new Elevator(world,
				terrain,
				new Vector2(1, 0),
				new Vector2(25, 10.5f),
				2f,
				0.5f,
				1.5f,
				2,
				9);
		
		chain2.getSprite().add(new ItemStack(GameAssets.primaryCargo, 1));
		chain2.getSprite().add(new ItemStack(GameAssets.secondaryCargo, 1));
		chain2.getSprite().setGrid(1, 2);
		
		addEntity(chain2);
		
		addEntity(new Box(3,
				  world,
				  new Vector2(8f, 11f),
				  0.75f,
				  0.75f));
		addEntity(new Box(3,
				  world,
				  new Vector2(11f, 1f),
				  0.75f,
				  0.75f));
		addEntity(new Box(3,
				  world,
				  new Vector2(39f, 10f),
				  0.75f,
				  0.75f));
		
		addEntity(new ExitDoor(world,
								new Vector2(31f, 19f)));
	}
	
	@Override
	public final void beginContact(Contact contact)
	{
		Body a = contact.getFixtureA().getBody();
		Body b = contact.getFixtureB().getBody();
		
		// Both fixture orders are checked because Box2D does not fix which body is A; the body
		// that is not the sensor is the one tracked.
		if(a == lift.getBody())
			hazard.addBody(b);
		else if(b == lift.getBody())
			hazard.addBody(a);
	}
	
	@Override
	public final void endContact(Contact contact)
	{
		Body a = contact.getFixtureA().getBody();
		Body b = contact.getFixtureB().getBody();
		
		// Pairs with beginContact, so each tracked body is removed when its contact ends.
		if(a == lift.getBody())
			hazard.removeBody(b);
		else if(b == lift.getBody())
			hazard.removeBody(a);
	}

	@Override
	public final Vector2 getStartPosition() {
		return new Vector2(6f, 11f);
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
		// The gate is updated along with the levers before any state is read below.
		timerSwitch.update();
		
		if(firstLever.isOn())
			firstPiston.extend();
		else
			firstPiston.retract();
		
		if(secondLever.isOn())
			secondPiston.extend();
		else
			secondPiston.retract();
		
		if(thirdLever.isOn())
			thirdPiston.extend();
		else
			thirdPiston.retract();
		
		// The isRetracted guards keep start and retract from being called again on every frame the
		// gate stays open or closed; a gate in neither state leaves the elevator untouched.
		if(timerSwitch.isOpen())
		{
			if(chain.isRetracted())
				chain.start();
		}
		else if(timerSwitch.isClosed())
		{
			if(!chain.isRetracted())
				chain.retract();
		}
	}
}
