/*
 * Sets up one level where two plates and a lever each drive one piston, with a box, a ball, an
 * exit and four slanted strips added as one body. createWorld assigns the fields update reads, so
 * it runs first. Every frame each piston is sent extend or retract to match its control.
 */
package com.pelbevex.db42.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.db42.objects.Ball;
import com.pelbevex.db42.objects.Box;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Piston;
import com.pelbevex.db42.objects.PolygonBody;
import com.pelbevex.assets.BodyData;

public class NS13Mod extends Level
{
	private Lever leftPlate, rightPlate, lever;
	private Piston leftPlatform, rightPlatform, lowerPlatform;
	public static int getParTime() {return 63;}
	
	public NS13Mod() 
	{
		super("data/NS13Mod.tmx");
	}
	
	@Override
	public final void createWorld(World world)
	{
		// Must come before the two get(0) reads below, which need both lists to hold an entry.
		createBodies(world);		
		Body chromium = solidBodies.get(0).body;
		Body tungsten = noPortalBodies.get(0).body;
		
		leftPlate = new Lever(world, new Vector2(6.0f, 15.0f), chromium, new Vector2(0f, -1f));
		leftPlatform = new Piston(world, new Vector2(10.0f, 10.25f), chromium, new Vector2(1f, 0f), 2.0f, 0.5f, 2.0f);
		rightPlate = new Lever(world, new Vector2(13.0f, 7.0f), chromium, new Vector2(0f, -1f));
		// rightPlatform is the only piston here built on the tungsten body.
		rightPlatform = new Piston(world, new Vector2(16.0f, 10.25f), tungsten, new Vector2(1f, 0f), 2.0f, 0.5f, 2.0f);
		lever = new Lever(world, new Vector2(12.0f, 2.0f), chromium, new Vector2(0f, -1f));		
		lowerPlatform = new Piston(world, new Vector2(7.25f, 11.0f), chromium, new Vector2(0f, 1f), 0.5f, 2.0f, 2.0f);
		
		// Each shape here has four corners, so the reused array has four slots; its Vector2s are
		// reset in place with set() for each later strip.
		Vector2[] polygon = new Vector2[4];
		BodyData bodyData = new BodyData(true, false, false, "Platform");
		bodyData.type = 7;
		PolygonBody body2 = new PolygonBody(world, bodyData);
		// Each strip runs diagonally with one-unit ends, linking two sides near x or y = 1 or 24:
		// left to top here, then left to bottom, bottom to right and right to top, a diamond ring
		// around (12.5, 12.5).
		polygon[0] = new Vector2(1, 13);
		polygon[1] = new Vector2(2, 13);
		polygon[2] = new Vector2(12, 23);
		polygon[3] = new Vector2(12, 24);
		body2.addPolygon(polygon);
		polygon[0].set(2, 12);
		polygon[1].set(1, 12);
		polygon[2].set(12, 1);
		polygon[3].set(12, 2);
		body2.addPolygon(polygon);
		polygon[0].set(13, 2);
		polygon[1].set(13, 1);
		polygon[2].set(24, 12);
		polygon[3].set(23, 12);
		body2.addPolygon(polygon);
		polygon[0].set(23, 13);
		polygon[1].set(24, 13);
		polygon[2].set(13, 24);
		polygon[3].set(13, 23);
		body2.addPolygon(polygon);
		
		addEntity(new Box(3, world, new Vector2(18.0f, 15.0f), 0.5f, 0.5f));
		addEntity(new Ball(world, new Vector2(21.0f, 14.0f), 0.5f));
		addEntity(new ExitDoor(world, new Vector2(3.0f, 11.0f)));
	}
	
	@Override
	public final void update(float dt)
	{
		super.update(dt);
		// All three controls update before any isOn() check, so each branch sees this
		// frame's state.
		leftPlate.update();
		rightPlate.update();
		lever.update();
		
		if(leftPlate.isOn())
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
		
		if(lever.isOn())
		{
			lowerPlatform.extend();
		}
		else
		{
			lowerPlatform.retract();
		}
	}
	
	@Override
	public final Vector2 getStartPosition() {return new Vector2(12.0f, 19.0f);}
}
