/*
 * Sets up one level where two plates and a lever drive two pistons and an elevator, and update
 * applies their state each frame. createWorld assigns every field update reads, so it must run
 * first. The elevator is built, marked active, given the left and right cap regions on a 1 by 2
 * sprite grid and then registered with addEntity, while the levers and pistons are kept only in
 * fields.
 */
package com.pelbevex.db42.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.db42.objects.Box;
import com.pelbevex.db42.objects.Elevator;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Piston;
import com.pelbevex.db42.objects.PolygonBody;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.ItemStack;
import com.pelbevex.assets.BodyData;

public class NS11Mod extends Level
{
	private Lever leftPlate, rightPlate, lever;
	private Piston leftPlatform, rightPlatform;
	private Elevator lift;	
	
	public static int getParTime() {return 80;}
	
	public NS11Mod() 
	{
		super("data/NS11Mod.tmx");
	}		
	
	@Override
	public final void createWorld(World world)
	{
		// Runs first because the get(0) reads on the next two lines need solidBodies and
		// noPortalBodies to be non-empty.
		createBodies(world);
		Body chromium = solidBodies.get(0).body;
		Body tungsten = noPortalBodies.get(0).body;
		
		leftPlate = new Lever(world, new Vector2(21.0f, 19.0f), chromium, new Vector2(0f, -1f));
		leftPlatform = new Piston(world, new Vector2(19.25f, 15.0f), chromium, new Vector2(0f, 1f), 0.5f, 3.0f, 3.0f);
		rightPlate = new Lever(world, new Vector2(17.0f, 5.0f), chromium, new Vector2(0f, -1f));		
		lift = new Elevator(world, tungsten, new Vector2(0, 1.0f), new Vector2(2.0f, 7.0f), 2.0f, 0.5f, 1.0f, 1.0f, 4.5f);
		// Set before addEntity, so the lift is already active when it is registered.
		lift.data.active = true;
		lift.getSprite().add(new ItemStack(GameAssets.platformLeftCapRegion, 1));
		lift.getSprite().add(new ItemStack(GameAssets.platformRightCapRegion, 1));
		lift.getSprite().setGrid(1, 2);
		addEntity(lift);		
		lever = new Lever(world, new Vector2(5.0f, 12.0f), tungsten, new Vector2(0f, -1f));		
		rightPlatform = new Piston(world, new Vector2(19.0f, 4.25f), chromium, new Vector2(1f, 0f), 2.0f, 0.5f, 2.0f);
		
		// The array's three Vector2s are reset in place with set() for the second triangle, so
		// body2 gets two triangles from one array.
		Vector2[] polygon = new Vector2[3];
		BodyData bodyData = new BodyData(true, false, false, "Platform");
		bodyData.type = 7;
		PolygonBody body2 = new PolygonBody(world, bodyData);
		polygon[0] = new Vector2(10, 9);
		polygon[1] = new Vector2(11, 9);
		polygon[2] = new Vector2(11, 10);
		body2.addPolygon(polygon);
		polygon[0].set(21, 5);
		polygon[1].set(24, 5);
		polygon[2].set(24, 8);
		body2.addPolygon(polygon);
		
		addEntity(new Box(3, world, new Vector2(1.0f, 21.0f), 0.5f, 0.5f));
		addEntity(new ExitDoor(world, new Vector2(21.0f, 1.0f)));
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
		
		// Unlike the lift, each piston gets a command every frame: extend while its control is on,
		// retract while it is off.
		if(leftPlate.isOn())
		{
			leftPlatform.extend();
		}
		else
		{
			leftPlatform.retract();
		}
		
		// start is sent only while the lift is parked, and retract on every frame it is not.
		// Holding rightPlate runs the lift, and releasing it always returns it to its start.
		if(rightPlate.isOn())
		{
			if(lift.isRetracted())
			{
				lift.start();
			}
		}
		else
		{
			if(!lift.isRetracted())
			{
				lift.retract();
			}
		}
		
		if(lever.isOn())
		{
			rightPlatform.extend();
		}
		else
		{
			rightPlatform.retract();
		}
	}
	
	@Override
	public final Vector2 getStartPosition() {return new Vector2(2.0f, 21.0f);}
}
