/*
 * Builds a training level about throwing objects. createWorld anchors six fixed pistons, one lever
 * and piston pair and three rotor elevators to the map's first solid and no-portal bodies, adds a
 * box and an exit door, and shows two HUD indicators. update polls the lever each frame and
 * extends or retracts its piston to match. In mode 1 getRenderables returns one help entry whose
 * icons and wording depend on the debug and full-version flags.
 */
package com.pelbevex.db42.levels.training;

import com.badlogic.gdx.math.MathUtils;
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
import com.pelbevex.db42.objects.Piston;
import com.pelbevex.db42.screens.HelpEntry;

public class TrainingLevel13 extends Level
{
	private Lever lever;
	private Piston piston;
	
	private Elevator topRotor;
	private Elevator middleRotor;
	private Elevator bottomRotor;
	
	
	public TrainingLevel13()
	{
		super("data/TrainingLevel13.tmx");
		
		GameFlags.flagV = false;
		GameFlags.flagW = false;
		GameFlags.flagX = false;
	}
	
	@Override
	public final void createWorld(World world)
	{
		createBodies(world);
		Body noPortalBody = this.noPortalBodies.get(0).body;
		Body solidBody = this.solidBodies.get(0).body;
		
		// These six pistons are not stored, so update never moves them. They come in pairs 1.4
		// apart: at x 7.25 and at x 5.25 each pair is stacked vertically with arguments 0.5 and 1,
		// and at y 7 the pair sits side by side with those two arguments swapped.
		new Piston(world, new Vector2(7.25f, 12.7f), solidBody, new Vector2(0,1), 0.5f, 1, 0);
		new Piston(world, new Vector2(7.25f, 11.3f), solidBody, new Vector2(0,1), 0.5f, 1, 0);
		
		new Piston(world, new Vector2(5.25f, 8.7f), solidBody, new Vector2(0,1), 0.5f, 1, 0);
		new Piston(world, new Vector2(5.25f, 7.3f), solidBody, new Vector2(0,1), 0.5f, 1, 0);

		new Piston(world, new Vector2(8.3f, 7), solidBody, new Vector2(0,1), 1, 0.5f, 0);
		new Piston(world, new Vector2(9.7f, 7), solidBody, new Vector2(0,1), 1, 0.5f, 0);
		
		// Only this lever and piston are kept in fields; update polls the lever and drives this
		// piston.
		lever = new Lever(world, new Vector2(15,11), solidBody, new Vector2(0, -1));
		piston = new Piston(world, new Vector2(22.25f, 10), solidBody, new Vector2(0, -1), 0.5f, 3, 3);
		
		// Each rotor gets one partRegion1 and one partRegion2, and a 1 by 2 grid that fits
		// those two stacks.
		topRotor = new Elevator(world, noPortalBody, new Vector2(-1, 0), new Vector2(15, 8.25f), 2, 0.5f, 1.5f, 1.5f, 7);
        topRotor.getSprite().add(new ItemStack(GameAssets.partRegion1, 1));
        topRotor.getSprite().add(new ItemStack(GameAssets.partRegion2, 1));
        topRotor.getSprite().setGrid(1,2);
		addEntity(topRotor);

        // The three rotors get the directions (-1,0), (0,-1) and (0,1), and none is started in
        // this class.
        middleRotor = new Elevator(world, noPortalBody, new Vector2(0, -1), new Vector2(19.5f, 10.5f), 2,0.5f, 1.5f, 1.5f, 7.5f);
        middleRotor.getSprite().add(new ItemStack(GameAssets.partRegion1, 1));
        middleRotor.getSprite().add(new ItemStack(GameAssets.partRegion2, 1));
        middleRotor.getSprite().setGrid(1,2);
        addEntity(middleRotor);
		
		bottomRotor = new Elevator(world, noPortalBody, new Vector2(0, 1), new Vector2(1.5f,3), 2,0.5f, 1.5f, 1.5f, 3.5f);
        bottomRotor.getSprite().add(new ItemStack(GameAssets.partRegion1, 1));
        bottomRotor.getSprite().add(new ItemStack(GameAssets.partRegion2, 1));
        bottomRotor.getSprite().setGrid(1,2);
		addEntity(bottomRotor);
		
        addEntity(new Box(3, world, new Vector2(4,12), 0.5f, 0.5f));
		
		ExitDoor exitDoor = new ExitDoor(world, new Vector2(46, 1));
		addEntity(exitDoor);

        // Indicators are shown at the end of createWorld, after every body exists; the first gets
        // -MathUtils.HALF_PI and the second 0 in the same argument slot.
        hud.indicator.show(new Vector2(29, 12), -MathUtils.HALF_PI, 0, false);
        hud.indicator.show(new Vector2(26, 4), 0, 1, false);
	}
	
	@Override
    public final void update(float delta)
    {
    	super.update(delta);
    	
    	lever.update();
    	
    	// The piston follows the lever both ways: retract is called on every frame the lever reads
    	// off.
    	if(lever.isOn()) {
			piston.extend();
    	}
		else {
			piston.retract();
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
				HelpEntry entry = new HelpEntry();

                // debugFlag forces the button wording and plain icons. The XP icons and the
                // "gadget" text appear only when fullVersion is set and debugFlag is not.
                if(GameAssets.debugFlag || !GameFlags.fullVersion)
                {
                    // region2 is set to null in both branches, so only the first and third icons
                    // are filled.
                    entry.region1 = GameAssets.grapple2Region;
                    entry.region2 = null;
                    entry.region3 = GameAssets.repel2Region;
                    entry.text = new String("Try throwing an object by first ATTRACTING with the YELLOW button, and then REPULSING with the ORANGE button!  Objects will be both EXCITED and REPULSED!  ... Gross!");
                }
                else
                {
                    entry.region1 = GameAssets.grapple2XPRegion;
                    entry.region2 = null;
                    entry.region3 = GameAssets.repel2XPRegion;
                    entry.text = new String("Try throwing an object by first ATTRACTING with the YELLOW gadget, and then REPULSING with the ORANGE gadget!  Objects will be both EXCITED and REPULSED!  ... Gross!");
                }
				// The title is shared by both branches and set after them.
				entry.title = new String("-= CATCHING AND PITCHING =-");
				
				objects.add(entry);
				break;
		}
		
		return objects;
	}
	
	@Override
    public final Vector2 getStartPosition()
    {
        return new Vector2(11,11);
    }

    public static int getParTime()
    {
        // Static, so the par value of 72 is readable without building the level.
        return 72;
    }
}
