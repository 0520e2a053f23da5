/*
 * Sets up one level where a gate runs an elevator and three controls each drive one piston, with a
 * box and an exit. createWorld assigns every field update reads, so it must run first. Each frame
 * update maps the gate's state to the lift and each control's state to its piston.
 */
package com.pelbevex.db42.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.db42.objects.Box;
import com.pelbevex.db42.objects.Elevator;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Gate;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Piston;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.ItemStack;

public class NS14Mod extends Level
{
	private Elevator lift;
	private Gate gate;
	private Lever lever, rightPlate, lowerPlate;
	private Piston leftPlatform, rightPlatform, lowerPlatform;
	
	public static int getParTime() {return 115;}
	
	public NS14Mod() 
	{
		super("data/NS14Mod.tmx");
	}
	
	@Override
	public final void createWorld(World world)
	{
		// Runs first because the two get(0) reads below need noPortalBodies and solidBodies to
		// hold an entry.
		createBodies(world);
		Body tungsten = noPortalBodies.get(0).body;
		Body chromium = solidBodies.get(0).body;
		// Its sprite gets the left and right cap regions on a 1 by 2 grid before it is registered
		// with addEntity.
		lift = new Elevator(world, tungsten, new Vector2(-1.0f,0.0f), new Vector2(17.0f, 4.0f), 2.0f, 1.0f, 1.5f, 1.5f, 3.0f);
		lift.getSprite().add(new ItemStack(GameAssets.platformLeftCapRegion, 1));
		lift.getSprite().add(new ItemStack(GameAssets.platformRightCapRegion, 1));
		lift.getSprite().setGrid(1, 2);
		// The lift is parked at creation, so it stays at its start before the first update. This
		// holds even while the gate reads neither open nor closed.
		lift.retract();
		addEntity(lift);
		
		// The gate is kept in a field and polled in update; it is not passed to addEntity.
		gate = new Gate(world, new Vector2(10.0f, 4.75f), chromium, 60.0f, 60.0f, false);
		lever = new Lever(world, new Vector2(2.0f, 8.0f), chromium, new Vector2(0.0f, -1.0f));
		leftPlatform = new Piston(world, new Vector2(30.25f, 11.0f), tungsten, new Vector2(0.0f, -1.0f), 0.5f, 3.0f, 3.0f);
		rightPlate = new Lever(world, new Vector2(25.0f, 10.0f), tungsten, new Vector2(0.0f, -1.0f));
		rightPlatform = new Piston(world, new Vector2(42.0f, 7.25f), chromium, new Vector2(1.0f, 0.0f), 2.0f, 0.5f, 2.0f);
		lowerPlate = new Lever(world, new Vector2(36.0f, 5.0f), chromium, new Vector2(0.0f, -1.0f));
		lowerPlatform = new Piston(world, new Vector2(19.25f, 5.0f), tungsten, new Vector2(0.0f, 1.0f), 0.5f, 3.0f, 3.0f);
		addEntity(new Box(3, world, new Vector2(1.0f, 3.0f), 0.5f, 0.5f));
		addEntity(new ExitDoor(world, new Vector2(27.0f, 6.0f)));
	}
	
	@Override
	public final void update(float dt)
	{
		super.update(dt);
		// The gate is polled before isOpen() and isClosed() are read below, so both see this
		// frame's state.
		gate.update();
		lever.update();
		rightPlate.update();
		lowerPlate.update();
		
		// Open runs the lift, but only while it is parked; closed parks it. In any state
		// between, neither branch runs and the lift keeps its last command.
		if(gate.isOpen())
		{
			if(lift.isRetracted())
			{
				lift.start();
			}
		}
		else if(gate.isClosed())
		{
			if(!lift.isRetracted())
			{
				lift.retract();
			}
		}
		
		// lever drives leftPlatform, rightPlate drives rightPlatform and lowerPlate drives
		// lowerPlatform, each sent extend or retract on every frame.
		if(lever.isOn())
		{
			leftPlatform.extend();
		}
		else
		{
			leftPlatform.retract();
		}

		if(rightPlate.isOn())
		{
			rightPlatform.extend();
		}
		else
		{
			rightPlatform.retract();
		}
		
		if(lowerPlate.isOn())
		{
			lowerPlatform.extend();
		}
		else
		{
			lowerPlatform.retract();
		}
	}
	
	@Override
	public final Vector2 getStartPosition() {return new Vector2(5.0f, 1.0f);}
}
