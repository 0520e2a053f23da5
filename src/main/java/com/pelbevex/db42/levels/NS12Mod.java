/*
 * Sets up one level where two plates and a lever drive two pistons and an elevator, with a box, a
 * ball, an exit and nine ramp triangles. createWorld assigns every field that update reads, so it
 * must run first. Each frame update polls all three controls, then sends each piston extend or
 * retract and the lift start or retract.
 */
package com.pelbevex.db42.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.db42.objects.Ball;
import com.pelbevex.db42.objects.Box;
import com.pelbevex.db42.objects.Elevator;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Piston;
import com.pelbevex.db42.objects.PolygonBody;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.ItemStack;
import com.pelbevex.assets.BodyData;

public class NS12Mod extends Level
{
	private Lever leftPlate, rightPlate, lever;
	private Piston leftPlatform, rightPlatform;
	private Elevator lift;	
	public static int getParTime() {return 121;}
	
	public NS12Mod() 
	{
		super("data/NS12Mod.tmx");
	}		
	
	@Override
	public final void createWorld(World world)
	{
		// Runs before the get(0) reads below, which need solidBodies and noPortalBodies to hold at
		// least one entry each.
		createBodies(world);
		Body chromium = solidBodies.get(0).body;
		Body tungsten = noPortalBodies.get(0).body;
		
		leftPlate = new Lever(world, new Vector2(9.0f, 1.0f), chromium, new Vector2(0f, -1f));
		leftPlatform = new Piston(world, new Vector2(11.25f, 11.0f), chromium, new Vector2(0f, 1f), 0.5f, 2.0f, 2.0f);
		rightPlate = new Lever(world, new Vector2(22.0f, 11.0f), chromium, new Vector2(0f, -1f));	
		// Built on the tungsten body and marked active before addEntity registers it; its sprite
		// gets the left and right cap regions on a 1 by 2 grid.
		lift = new Elevator(world, tungsten, new Vector2(0, 1.0f), new Vector2(18.5f, 11.5f), 2.0f, 0.5f, 1.0f, 1.0f, 5.0f);
		lift.data.active = true;
		lift.getSprite().add(new ItemStack(GameAssets.platformLeftCapRegion, 1));
		lift.getSprite().add(new ItemStack(GameAssets.platformRightCapRegion, 1));
		lift.getSprite().setGrid(1, 2);
		addEntity(lift);		
		lever = new Lever(world, new Vector2(1.0f, 6.0f), chromium, new Vector2(0f, -1f));		
		rightPlatform = new Piston(world, new Vector2(17.0f, 5.25f), chromium, new Vector2(-1f, 0f), 2.0f, 0.5f, 2.0f);
		
		// One array serves all nine triangles: after the first, its three Vector2s are reset in
		// place with set() and the same array is passed to addPolygon again, all on body2.
		Vector2[] polygon = new Vector2[3];
		BodyData bodyData = new BodyData(true, false, false, "Platform");
		bodyData.type = 7;
		PolygonBody body2 = new PolygonBody(world, bodyData);
		polygon[0] = new Vector2(2, 21);
		polygon[1] = new Vector2(3, 21);
		polygon[2] = new Vector2(3, 22);
		body2.addPolygon(polygon);	
		polygon[0].set(1, 15);
		polygon[1].set(2, 15);
		polygon[2].set(1, 16);
		body2.addPolygon(polygon);		
		polygon[0].set(3, 16);
		polygon[1].set(3, 17);
		polygon[2].set(2, 17);
		body2.addPolygon(polygon);
		polygon[0].set(3, 14);
		polygon[1].set(4, 14);
		polygon[2].set(3, 15);
		body2.addPolygon(polygon);		
		polygon[0].set(5, 15);
		polygon[1].set(5, 16);
		polygon[2].set(4, 16);
		body2.addPolygon(polygon);		
		polygon[0].set(5, 16);
		polygon[1].set(6, 16);
		polygon[2].set(5, 17);
		body2.addPolygon(polygon);
		// These last three triangles each rise one unit over one unit, climbing in steps from (2,
		// 7) to (5, 10).
		polygon[0].set(2, 7);
		polygon[1].set(3, 7);
		polygon[2].set(3, 8);
		body2.addPolygon(polygon);
		polygon[0].set(3, 8);
		polygon[1].set(4, 8);
		polygon[2].set(4, 9);
		body2.addPolygon(polygon);
		polygon[0].set(4, 9);
		polygon[1].set(5, 9);
		polygon[2].set(5, 10);
		body2.addPolygon(polygon);
		
		addEntity(new Box(3, world, new Vector2(4.0f, 17.0f), 0.5f, 0.5f));
		addEntity(new Ball(world, new Vector2(22.0f, 17.0f), 0.4f));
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
		
		// Each piston gets a command every frame, extend while its control is on and retract while
		// off, unlike the lift below.
		if(leftPlate.isOn())
		{
			leftPlatform.extend();
		}
		else
		{
			leftPlatform.retract();
		}
		
		// start is sent only while the lift is parked, and retract every frame it is not.
		// Releasing rightPlate therefore always sends the lift back to its start.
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
	public final Vector2 getStartPosition() {return new Vector2(9.0f, 21.0f);}
}
