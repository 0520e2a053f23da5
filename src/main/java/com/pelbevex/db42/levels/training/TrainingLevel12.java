/*
 * Builds a water training level and keeps a BodyTracker told which bodies are inside a sensor
 * area. createWorld attaches the tracker first, then creates the sensor, a death box, two lever
 * and piston pairs, a ball, a box and an exit door. beginContact and endContact pass each body
 * that touches the sensor to addBody and removeBody, and onEnter asks the tracker to update. Help
 * entries come only in mode 1.
 */
package com.pelbevex.db42.levels.training;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.assets.BodyTracker;
import com.pelbevex.assets.GameFlags;
import com.pelbevex.db42.levels.Level;
import com.pelbevex.db42.objects.Ball;
import com.pelbevex.db42.objects.Box;
import com.pelbevex.db42.objects.DeathBox;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Piston;
import com.pelbevex.db42.objects.Sensor2;
import com.pelbevex.db42.screens.HelpEntry;
import com.pelbevex.db42.screens.HelpScreens;

public class TrainingLevel12 extends Level
{
    /**
     * Public and static, so the map path is readable without building the level; the constructor
     * passes it to Level.
     */
    public static String mapPath =
            "data/TrainingLevel12.tmx";

	private Lever lever;
	private Piston piston;
	
	private Lever secondLever;
	private Piston secondPiston;

    private BodyTracker tracker;
    private Sensor2 sensor;

	public TrainingLevel12()
	{
		super(mapPath);

        GameFlags.flagV = false;
        GameFlags.flagW = false;
        GameFlags.flagX = false;
	}
	
	@Override
	public final void createWorld(World world)
	{
		createBodies(world);
        Body solidBody = solidBodies.get(0).body;
        
        finished = true;
        spawnPoint.set(12,8);

        // The tracker is attached and given waterLevel 4.75 before any contact callback can call
        // addBody.
        tracker = new BodyTracker();
        tracker.create(world);
        tracker.waterLevel = 4.75f;

        // The sensor and the death box share the position (23,2) and the value 12; the sensor
        // passes 3 where the death box passes 2.5.
        sensor = new Sensor2(world, new Vector2(23, 2), 12, 3);
        new DeathBox(world, new Vector2(23, 2), 12, 2.5f);

        lever = new Lever(world, new Vector2(19,10.75f),
                solidBody, new Vector2(0, 1));
        // Toggled once at build time; the second lever is not.
        lever.toggle();
        piston = new Piston(world, new Vector2(15.00f, 7.00f), solidBody,
                new Vector2(1, 0), 0.5f, 2, 7.5f);
        // Force 10000 with speed 25 is set on this piston only; secondPiston keeps its defaults.
        piston.setForce(10000);
        piston.setSpeed(25);

        secondLever = new Lever(world, new Vector2(39,7),
                solidBody, new Vector2(0, -1));
        secondPiston = new Piston(world, new Vector2(46.25f, 9), solidBody,
                new Vector2(0, -1), 0.5f, 3, 3);

        addEntity(new Ball(world, new Vector2(8,12), 0.400f));
        addEntity(new Box(3, world, new Vector2(18,12), 0.5f, 0.5f));
        addEntity(new ExitDoor(world, new Vector2(43, 1)));
	}

    @Override
    public final void onEnter()
    {
        tracker.update();
    }

    @Override
    public final void update(float delta)
    {
    	super.update(delta);

        lever.update();
        secondLever.update();

        // The first lever only ever extends its piston, while the second lever extends or retracts
        // its own on every frame.
        if(lever.isOn())
        {
            piston.extend();
        }

        if(secondLever.isOn()) {
			secondPiston.extend();
		}
		else {
			secondPiston.retract();
		}
    }

	@Override
	public final Array<HelpEntry> getRenderables()
	{
		Array<HelpEntry> objects = null;
		switch(mode)
		{
			case 1 :
                objects = new Array<HelpEntry>();
                HelpScreens.addWaterHelp(objects);
                break;
		}
		
		return objects;
	}

	@Override
	public final Vector2 getStartPosition()
	{
		return new Vector2(2, 8);
	}

    @Override
    public final void beginContact(Contact contact) {
         Body a = contact.getFixtureA().getBody();
         Body b = contact.getFixtureB().getBody();

         // Whichever fixture belongs to the sensor, the other body is the one tracked, and a
         // contact without the sensor is ignored. endContact mirrors this so a body leaves the
         // tracker when its contact ends.
         if (a == sensor.getBody()) {
             tracker.addBody(b);
         } else if (b == sensor.getBody()) {
             tracker.addBody(a);
         }
     }

     @Override
     public final void endContact(Contact contact) {
         Body a = contact.getFixtureA().getBody();
         Body b = contact.getFixtureB().getBody();

         if (a == sensor.getBody()) {
             tracker.removeBody(b);
         } else if (b == sensor.getBody()) {
             tracker.removeBody(a);
         }
     }

    public static int getParTime()
    {
        return 30;
    }
}
