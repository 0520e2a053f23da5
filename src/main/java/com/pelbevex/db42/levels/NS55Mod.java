/*
 * Builds a level with three lever-piston pairs, an elevator driven by a gate and carrying a
 * magnet, and two hazard zones, each a sensor laid over a DeathBox with the same centre and width.
 * Box2D contact callbacks feed the bodies touching each sensor into that zone's BodyTracker, and
 * onEnter updates both trackers. Each frame, update advances the base level, the levers and the
 * gate, then sets the pistons from their levers and starts or retracts the elevator from the
 * gate's state.
 */
package com.pelbevex.db42.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.assets.BodyTracker;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.ItemStack;
import com.pelbevex.db42.objects.Ball;
import com.pelbevex.db42.objects.Box;
import com.pelbevex.db42.objects.DeathBox;
import com.pelbevex.db42.objects.Elevator;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Gate;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Magnet;
import com.pelbevex.db42.objects.Piston;
import com.pelbevex.db42.objects.Rotor;
import com.pelbevex.db42.objects.Sensor2;

public class NS55Mod extends Level {

	private Lever firstLever;
	private Piston firstPiston;

	private Lever secondLever;
	private Piston secondPiston;

	private Lever thirdLever;
	private Piston thirdPiston;
	
	private Gate timerSwitch;
	
	private Elevator chain;
	
	private Sensor2 leftLift;
	private BodyTracker leftHazard;
	
	private Sensor2 rightLift;
	private BodyTracker rightHazard;

	public NS55Mod() {
		super("data/NS55Mod.tmx");
	}
	
	public static int getParTime()
	{
		return 74;
	}

	@Override
	public final void createWorld(World world) {
		createBodies(world);
		Body terrain = solidBodies.get(0).body;
		
		leftHazard = new BodyTracker();
		leftHazard.create(world);
		// The water level equals the DeathBox's centre y plus its height (10 + 1.75 = 11.75). Keep
		// the two in step if either moves.
		leftHazard.waterLevel = 11.75f;
		// The sensor shares the DeathBox's centre and 8-unit width but is given 2 where the
		// DeathBox gets 1.75.
		leftLift = new Sensor2(world, new Vector2(18f, 10f), 8f, 2f);
		new DeathBox(world, new Vector2(18f, 10f), 8f, 1.75f);
		
		rightHazard = new BodyTracker();
		rightHazard.create(world);
		// For this lower zone the same sum gives 1 + 1.75 = 2.75.
		rightHazard.waterLevel = 2.75f;
		rightLift = new Sensor2(world, new Vector2(18f, 1f), 8f, 2f);
		new DeathBox(world, new Vector2(18f, 1f), 8f, 1.75f);
		
		firstLever = new Lever(world,
									new Vector2(4f, 16f),
									terrain,
									new Vector2(0f, -1f));
		
		firstPiston = new Piston(world,
									new Vector2(15f, 16.25f),
									terrain,
									new Vector2(1, 0),
									3f,
									0.5f,
									3f);
		
		secondLever = new Lever(world,
									new Vector2(22f, 17f),
									terrain,
									new Vector2(0f, -1f));
		
		secondPiston = new Piston(world,
									new Vector2(31f, 12.25f),
									terrain,
									new Vector2(-1, 0),
									3f,
									0.5f,
									3f);
		
		thirdLever = new Lever(world,
									new Vector2(8f, 3f),
									terrain,
									new Vector2(0f, -1f));
		
		thirdPiston = new Piston(world,
									new Vector2(8.25f, 8f),
									terrain,
									new Vector2(0, 1),
									0.5f,
									3f,
									3f);
		
		// The gate is stored so that update can poll it each frame and drive the elevator from its
		// open or closed state.
		timerSwitch = new Gate(world, new Vector2(33.5f, 6.75f), terrain, 75f, 30, false);
		
		chain = new Elevator(world,
				terrain,
				new Vector2(1, 0),
				new Vector2(17, 8),
				2f,
				0.5f,
				1.5f,
				2,
				8);
		
		// Started at creation, so the elevator runs from the first frame and keeps running unless
		// update sees the gate closed.
		chain.start();
		
		chain.getSprite().add(new ItemStack(GameAssets.primaryCargo, 1));
		chain.getSprite().add(new ItemStack(GameAssets.secondaryCargo, 1));
		// The grid is set after both stacks are added, giving 1 by 2 cells for the two items.
		chain.getSprite().setGrid(1, 2);
		
		addEntity(chain);
		
		// The magnet is built on the elevator's own body rather than on the terrain.
		new Magnet(Magnet.DEFAULT_MODE, world, chain.getBody(), 2f);
		
		addEntity(new Rotor(world,
				 		    new Vector2(12.25f, 13f),
				 		    0.5f,
				 		    3,
				 		    90f,
							GameAssets.floatiesEffects[0]));
		
		addEntity(new Box(3,
				  world,
				  new Vector2(20f, 13f),
				  0.75f,
				  0.75f));
		
		addEntity(new Ball(world,
							new Vector2(19f, 5f),
							0.4f));
		
		addEntity(new ExitDoor(world,
								new Vector2(2f, 8f)));
	}

	@Override
	public final Vector2 getStartPosition() {
		return new Vector2(6f, 16f);
	}
	
	@Override
	public final void beginContact(Contact contact)
	{
		Body a = contact.getFixtureA().getBody();
		Body b = contact.getFixtureB().getBody();
		
		// Box2D reports each contact per fixture pair in either order, so both sides are checked;
		// the else-if chain hands a contact to at most one tracker, testing the left zone before
		// the right.
		if(a == leftLift.getBody())
			leftHazard.addBody(b);
		else if(b == leftLift.getBody())
			leftHazard.addBody(a);
		else if(a == rightLift.getBody())
			rightHazard.addBody(b);
		else if(b == rightLift.getBody())
			rightHazard.addBody(a);
	}
	
	@Override
	public final void endContact(Contact contact)
	{
		Body a = contact.getFixtureA().getBody();
		Body b = contact.getFixtureB().getBody();
		
		// Mirrors beginContact branch for branch, so a body added to a tracker when a contact
		// starts is removed from the same tracker when that contact ends.
		if(a == leftLift.getBody())
			leftHazard.removeBody(b);
		else if(b == leftLift.getBody())
			leftHazard.removeBody(a);
		else if(a == rightLift.getBody())
			rightHazard.removeBody(b);
		else if(b == rightLift.getBody())
			rightHazard.removeBody(a);
	}
	
	@Override
	public final void onEnter()
	{
		leftHazard.update();
		rightHazard.update();
	}

	@Override
	public final void update(float delta) {
		super.update(delta);
		
		firstLever.update();
		secondLever.update();
		thirdLever.update();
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
		
		// Each branch acts only on a change: start runs when the gate is open and the elevator is
		// retracted, and retract runs when the gate is closed and the elevator is not; when the
		// gate reports neither state, the elevator is left as it is.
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
