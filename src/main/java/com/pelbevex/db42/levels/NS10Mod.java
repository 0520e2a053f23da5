/*
 * Sets up one level with two plates, one piston, a drawbridge, a box and an exit, and links them
 * each frame in update. Each control's state is re-applied every frame rather than only when it
 * changes.
 */
package com.pelbevex.db42.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.db42.objects.Box;
import com.pelbevex.db42.objects.Drawbridge;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Piston;

public class NS10Mod extends Level
{
	private Lever leftPlate, rightPlate;
	private Piston platform;
	private Drawbridge rotor;
	public static int getParTime() {return 50;}
	
	public NS10Mod() 
	{
		super("data/NS10Mod.tmx");
	}
	
	@Override
	public final void createWorld(World world)
	{
		// Must precede the two get(0) reads below, which need solidBodies and noPortalBodies to
		// hold an entry.
		createBodies(world);
		Body chromium = solidBodies.get(0).body;
		Body tungsten = noPortalBodies.get(0).body;
		
		leftPlate = new Lever(world, new Vector2(22.0f, 11.0f), chromium, new Vector2(0f, -1f));
		platform = new Piston(world, new Vector2(18.0f, 4.25f), tungsten, new Vector2(1f, 0f), 2.0f, 0.5f, 2.0f);
		rightPlate = new Lever(world, new Vector2(14.0f, 1.0f), chromium, new Vector2(0f, -1f));
		rotor = new Drawbridge(world,new Vector2(6.5f, 11.0f), chromium, new Vector2(6.75f, 10.75f), 0.5f, 3f, 90.0f);
		addEntity(new Box(3, world, new Vector2(9.0f, 1.0f), 0.5f, 0.5f));
		addEntity(new ExitDoor(world, new Vector2(2.0f, 10.0f)));	
	}
	
	@Override
	public final Vector2 getStartPosition() {return new Vector2(2.0f, 1.0f);}
	
	@Override
	public final void update(float dt)
	{
		super.update(dt);
		leftPlate.update();
		rightPlate.update();
		
		// leftPlate drives the piston and rightPlate the drawbridge; with both plates off, the
		// piston is told to retract and the drawbridge to go forward on every frame.
		if(leftPlate.isOn())
		{
			platform.extend();			
		}
		else
		{
			platform.retract();
		}
		
		if(rightPlate.isOn())
		{
			rotor.reverse();
		}
		else
		{
			rotor.forward();
		}
	}
}
