/*
 * Builds a level in which four levers drive three pistons and one drawbridge, with six boxes and
 * an exit. Each step, every lever is updated first and then each device is set from its own lever:
 * a piston extends when its lever is on and retracts when it is off, and the drawbridge calls
 * reverse when on and forward when off.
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

public class NS07Mod extends Level {

    private Lever leftSensor;
    private Lever topSensor;
    private Lever centerSensor;
    private Lever bottomSensor;
    private Piston leftDoor;
    private Piston centerDoor;
    private Piston bottomDoor;
    private Drawbridge rotatingDoor;

    public NS07Mod() {
        super("data/NS07Mod.tmx");
    }

    /**
     * Static, so the par value is available without building the level.
     */
    public static int getParTime() {
        return 72;
    }

    @Override
    public final void createWorld(World world) {
        createBodies(world);

        // black and gray are the first bodies of solidBodies and noPortalBodies, so createBodies
        // must have filled both lists.
        Body black = solidBodies.get(0).body;
        Body gray = noPortalBodies.get(0).body;

        leftSensor = new Lever(world,new Vector2(4,1),
                black,
                new Vector2(0,-1));
        leftDoor = new Piston(world,new Vector2(3,5.25f),
                gray,
                new Vector2(1,0),
                2,0.5f,2);

        // The top lever and the drawbridge are attached to gray, as is the left piston; every
        // other part uses black.
        topSensor = new Lever(world,new Vector2(17,11),
                gray,
                new Vector2(0,-1));
        // The drawbridge takes a -90 angle, the same as the left one in NS01Mod.
        rotatingDoor = new Drawbridge(world,new Vector2(11,11),
                gray,
                new Vector2(11.25f,10.75f),
                0.5f,3,-90);

        centerSensor = new Lever(world,new Vector2(12,11),
                black,
                new Vector2(0,-1));
        centerDoor = new Piston(world,new Vector2(9,5.25f),
                black,
                new Vector2(1,0),
                2,0.5f,2);

        bottomSensor = new Lever(world,new Vector2(8,1),
                black,
                new Vector2(0,-1));
        bottomDoor = new Piston(world,new Vector2(13.25f,1),
                black,
                new Vector2(0,1),
                0.5f,2,2);

        // Five boxes fill two columns at x 13 and 14, 0.5 apart upward, three in the first and two
        // in the second; the sixth box sits alone at (6,1).
        addEntity(new Box(3,world,new Vector2(13,11),0.5f,0.5f));

        addEntity(new Box(3,world,new Vector2(13,11.5f),0.5f,0.5f));

        addEntity(new Box(3,world,new Vector2(13,12),0.5f,0.5f));

        addEntity(new Box(3,world,new Vector2(14,11),0.5f,0.5f));

        addEntity(new Box(3,world,new Vector2(14,11.5f),0.5f,0.5f));

        addEntity(new Box(3,world,new Vector2(6,1),0.5f,0.5f));

        addEntity(new ExitDoor(world,new Vector2(21,1)));
    }

    @Override
    public final Vector2 getStartPosition() {
        return new Vector2(2,1);
    }

    @Override
    public final void update(float stepTime) {
        super.update(stepTime);

        // All four levers update before any is read, so each device follows this step's lever
        // state.
        leftSensor.update();
        topSensor.update();
        centerSensor.update();
        bottomSensor.update();

        if(leftSensor.isOn()) {
            leftDoor.extend();
        } else {
            leftDoor.retract();
        }

        if(topSensor.isOn()) {
            rotatingDoor.reverse();
        } else {
            rotatingDoor.forward();
        }

        if(centerSensor.isOn()) {
            centerDoor.extend();
        } else {
            centerDoor.retract();
        }

        if(bottomSensor.isOn()) {
            bottomDoor.extend();
        } else {
            bottomDoor.retract();
        }
    }
}
