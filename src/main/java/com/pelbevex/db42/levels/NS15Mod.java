/*
 * Sets up one level where three controls each drive one piston, with a box and an exit; only the
 * first solid body is used. update polls all three controls and then sends each piston extend or
 * retract every frame, so createWorld must run first.
 */
package com.pelbevex.db42.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.db42.objects.Box;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Piston;

public class NS15Mod extends Level
{
	private Lever leftPlate, rightPlate, lever;
	private Piston leftPlatform, rightPlatform, lowerPlatform;
	public static int getParTime() {return 100;}
	
	public NS15Mod() 
	{
		super("data/NS15Mod.tmx");
	}
	
	@Override
	public final void createWorld(World world)
	{
		// Must run before solidBodies.get(0) below, which needs the list to hold an entry.
		createBodies(world);
		Body chromium = solidBodies.get(0).body;
		
		leftPlate = new Lever(world, new Vector2(21.0f, 5.0f), chromium, new Vector2(0f, -1f));
		rightPlatform = new Piston(world, new Vector2(18.0f, 13.25f), chromium, new Vector2(1f, 0f), 3.0f, 0.5f, 3.0f);
		lever = new Lever(world, new Vector2(3.0f, 6.0f), chromium, new Vector2(0f, -1f));		
		leftPlatform = new Piston(world, new Vector2(9.0f, 9.25f), chromium, new Vector2(-1f, 0f), 2.0f, 0.5f, 2.0f);
		rightPlate = new Lever(world, new Vector2(14.0f, 5.0f), chromium, new Vector2(0f, -1f));		
		lowerPlatform = new Piston(world, new Vector2(7.25f, 15.0f), chromium, new Vector2(0f, 1f), 0.5f, 3.0f, 3.0f);
		
		addEntity(new Box(3, world, new Vector2(14.0f, 1.0f), 0.5f, 0.5f));
		addEntity(new ExitDoor(world, new Vector2(3.0f, 15.0f)));
	}
	
	@Override
	public final void update(float dt)
	{
		super.update(dt);
		// All three controls update before any isOn() check, so each branch sees this
		// frame's state.
		leftPlate.update();
		lever.update();
		rightPlate.update();
		
		// The pairing crosses the field names: leftPlate drives rightPlatform, lever drives
		// leftPlatform and rightPlate drives lowerPlatform.
		if(leftPlate.isOn())
		{
			rightPlatform.extend();
		}
		else
		{
			rightPlatform.retract();
		}
		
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
			lowerPlatform.extend();
		}
		else
		{
			lowerPlatform.retract();
		}
	}
	
	/**
	 * A new Vector2 is returned on each call, so a caller changing it does not affect later calls.
	 */
	@Override
	public final Vector2 getStartPosition() {return new Vector2(16.0f, 1.0f);}
}
