/*
 * Sets up and runs one puzzle level on top of Level, whose constructor gets the map path.
 * createWorld must run before update, which reads the control and piston fields it assigns. Each
 * frame, two plates can extend one piston each and a lever picks the drawbridge's direction.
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
import com.pelbevex.db42.objects.PolygonBody;
import com.pelbevex.assets.BodyData;

public class NS09Mod extends Level
{
	private Lever leftPlate, rightPlate, lever;
	private Piston leftPlatform, rightPlatform;
	private Drawbridge rotor;
	public static int getParTime() {return 72;}
	
	public NS09Mod() 
	{
		super("data/NS09Mod.tmx");
	}
	
	@Override
	public final void createWorld(World world)
	{
		// Runs first because the next two lines read entry 0 of solidBodies and noPortalBodies,
		// which must not be empty.
		createBodies(world);
		Body chromium = solidBodies.get(0).body;
		Body tungsten = noPortalBodies.get(0).body;
		
		leftPlate = new Lever(world, new Vector2(2.0f, 8.75f), tungsten, new Vector2(0f, 1f));
		// Called once before the first update, so its effect is in place when update first reads
		// isOn(); rightPlate gets the same call.
		leftPlate.toggle();
		leftPlatform = new Piston(world, new Vector2(11.0f, 10.25f), tungsten, new Vector2(1f, 0f), 3.0f, 0.5f, 3.0f);
		
		rightPlate = new Lever(world, new Vector2(22.0f, 8.75f), tungsten, new Vector2(0f, 1f));
		rightPlate.toggle();
		rightPlatform = new Piston(world, new Vector2(19.25f, 1f), tungsten, new Vector2(0f, 1f), 0.5f, 2.0f, 2.0f);
		
		lever = new Lever(world, new Vector2(2.0f, 15.0f), chromium, new Vector2(0f, -1f));
		rotor = new Drawbridge(world, new Vector2(15.5f, 15.0f), chromium, new Vector2(15.75f, 18.25f), 0.5f, 3f, -90.0f);
		// One array is reused: after the first triangle its three Vector2s are reset in place with
		// set() and passed to addPolygon again, giving body2 four triangles.
		Vector2[] polygon = new Vector2[3];
		BodyData bodyData = new BodyData(true, false, false, "Platform");
		bodyData.type = 7;
		PolygonBody body2 = new PolygonBody(world, bodyData);
		polygon[0] = new Vector2(1, 18);
		polygon[1] = new Vector2(2, 19);
		polygon[2] = new Vector2(1, 19);
		body2.addPolygon(polygon);
		polygon[0].set(4, 14);
		polygon[1].set(5, 15);
		polygon[2].set(4, 15);
		body2.addPolygon(polygon);	
		polygon[0].set(9, 15);
		polygon[1].set(10, 14);
		polygon[2].set(10, 15);
		body2.addPolygon(polygon);
		polygon[0].set(4, 1);
		polygon[1].set(5, 1);
		polygon[2].set(5, 2);
		body2.addPolygon(polygon);
		addEntity(new Box(3, world, new Vector2(17.0f, 1.0f), 0.5f, 0.5f));
		addEntity(new Box(3, world, new Vector2(18.0f, 1.0f), 0.5f, 0.5f));
		addEntity(new Box(3, world, new Vector2(18.0f, 1.5f), 0.5f, 0.5f));
		addEntity(new ExitDoor(world, new Vector2(11.0f, 15.0f)));
	}
	
	@Override
	public final void update(float dt)
	{
		super.update(dt);
		// Each control updates before its isOn() is read, so the checks below see this
		// frame's state.
		leftPlate.update();
		rightPlate.update();
		lever.update();
		
		// No branch here calls retract, so once a plate reads on, its piston is only ever told to
		// extend.
		if(leftPlate.isOn())
		{
			leftPlatform.extend();
		}
		if(rightPlate.isOn())
		{
			rightPlatform.extend();
		}
		if(lever.isOn())
		{
			rotor.reverse();
		}
		else
		{
			rotor.forward();
		}
	}
	
	@Override
	public final Vector2 getStartPosition() {return new Vector2(12.0f, 1.0f);}
}
