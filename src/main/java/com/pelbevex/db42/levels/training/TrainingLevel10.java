/*
 * Sets up one training level from its tiled map and then runs its switch logic each frame.
 * createWorld anchors a magnet, three lever and piston pairs and two elevators named rotors to the
 * map's first solid and no-portal bodies, and adds a box and an exit door. update polls every
 * lever after the base update and drives the matching piston, with the bottom lever also pausing
 * and restarting the lower rotor. getRenderables supplies help entries only in mode 1.
 */
package com.pelbevex.db42.levels.training;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.GameFlags;
import com.pelbevex.assets.ItemStack;
import com.pelbevex.db42.levels.Level;
import com.pelbevex.db42.objects.Box;
import com.pelbevex.db42.objects.Elevator;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Magnet;
import com.pelbevex.db42.objects.Piston;
import com.pelbevex.db42.screens.HelpEntry;
import com.pelbevex.db42.screens.HelpScreens;

public class TrainingLevel10 extends Level
{
    private Lever leftLever;
    private Piston leftPiston;

    private Lever rightLever;
    private Piston rightPiston;

    private Lever bottomLever;
    private Piston bottomPiston;

    private Elevator topRotor;
    private Elevator lowerRotor;

    public TrainingLevel10()
    {
        super("data/TrainingLevel10.tmx");

        // GameFlags fields are static, so clearing them here keeps values set by an earlier level
        // out of this one.
        GameFlags.flagV = false;
        GameFlags.flagW = false;
        GameFlags.flagX = false;
    }

    @Override
    public final void createWorld(World world)
    {
        finished = true;
        spawnPoint.set(6,9);
        createBodies(world);

        // Only the first entry of each list is used, so createBodies must have produced at least
        // one no-portal and one solid body or get(0) throws. Levers, pistons and the magnet hang
        // off solidBody, and the rotors use noPortalBody.
        Body noPortalBody = noPortalBodies.get(0).body;
        Body solidBody = solidBodies.get(0).body;

        new Magnet(Magnet.DEFAULT_MODE, world, solidBody, new Vector2(17,14.5f), 4);

        leftLever = new Lever(world, new Vector2(7,13.75f),
                solidBody, new Vector2(0,1));
        // The left and right levers are toggled once at build time and the bottom lever is not, so
        // they start in different states.
        leftLever.toggle();
        leftPiston = new Piston(
                 world, new Vector2(9.25f, 10),
                 solidBody, new Vector2(0, -1),
                 0.5f, 3, 3);

        rightLever = new Lever(world, new Vector2(19,5),
                solidBody, new Vector2(0,-1));
        rightLever.toggle();
        rightPiston = new Piston(
                world, new Vector2(23,7.25f),
                solidBody, new Vector2(1, 0),
                2,0.5f,2);

        bottomLever = new Lever(world, new Vector2(2,1),
                solidBody, new Vector2(0,-1));
        bottomPiston = new Piston(world, new Vector2(6, 4.25f),
                solidBody, new Vector2(1,0),
                3,0.5f, 3);

        /* top rotor next */
        topRotor = new Elevator(world,noPortalBody, new Vector2(0,1),
                new Vector2(10.25f,5), 2,0.5f, 1.5f, 1.5f,3.5f);
        topRotor.getSprite().add(new ItemStack(GameAssets.partRegion1, 1));
        topRotor.getSprite().add(new ItemStack(GameAssets.partRegion2,1));
        topRotor.getSprite().setGrid(1,2);
        addEntity(topRotor);

        lowerRotor = new Elevator(world, noPortalBody,
                new Vector2(0,-1),
                new Vector2(6.25f, 5.5f), 2,0.5f, 1.5f, 1.5f, 4.5f);
        // Only the lower rotor is started here; the top rotor is never started or stopped anywhere
        // in this class.
        lowerRotor.start();
        lowerRotor.getSprite().add(new ItemStack(GameAssets.partRegion1,1));
        lowerRotor.getSprite().add(new ItemStack(GameAssets.partRegion2,1));
        lowerRotor.getSprite().setGrid(1,2);
        addEntity(lowerRotor);

        addEntity(new Box(3, world, new Vector2(4.25f, 10),
                0.75f, 0.75f));

        ExitDoor exitDoor = new ExitDoor(world, new Vector2(2,5));
        addEntity(exitDoor);
    }

    @Override
    public final void update(float delta)
    {
        super.update(delta);

        // All levers update before any isOn check below in the same frame.
        leftLever.update();
        rightLever.update();
        bottomLever.update();

        if(leftLever.isOn()) {
            // The left and right pistons are only ever told to extend; nothing here retracts them
            // when their lever reads off.
            leftPiston.extend();
        }

        if(rightLever.isOn()) {
            rightPiston.extend();
        }

        // The bottom lever works both ways. Pulled, it extends the piston and stops the lower
        // rotor; released, it retracts the piston and restarts the rotor. The isRetracted checks
        // make retract and start fire only on a change, not every frame.
        if(bottomLever.isOn()) {
            bottomPiston.extend();
            if(!lowerRotor.isRetracted())
                lowerRotor.retract();
        } else {
            bottomPiston.retract();
            if(lowerRotor.isRetracted())
                lowerRotor.start();
        }
    }

    @Override
	public final Array<HelpEntry> getRenderables()
	{
		Array<HelpEntry> objects = null;
		// Any mode other than 1 falls through and returns null.
		switch(mode)
		{
		case 1 :
			objects = new Array<HelpEntry>();
			HelpScreens.addJunkBuddyHelp(objects);
			break;
		}
		
		return objects;
	}
    
    @Override
    public final Vector2 getStartPosition()
    {
        return new Vector2(2,10);
    }

    /**
     * Static, so the par value of 45 can be read without building the level.
     */
    public static int getParTime()
    {
        return 45;
    }
	
}
