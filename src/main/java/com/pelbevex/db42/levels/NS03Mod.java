/*
 * Builds a level with two levers, two pistons set to speed 5, one box and an exit. Each step, each
 * piston is extended while its lever reads on and retracted otherwise.
 */
package com.pelbevex.db42.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.db42.objects.Box;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Piston;

public class NS03Mod extends Level {

    Lever leftSensor;
    Lever rightSensor;
    Piston leftDoor;
    Piston rightDoor;

    public NS03Mod() {
        super("data/NS03Mod.tmx");
    }

    /**
     * Static, so the par value can be read without creating the level.
     */
    public static int getParTime() {
        return 60;
    }

    @Override
    public final void createWorld(World world) {
        createBodies(world);

        leftSensor = new Lever(world,new Vector2(17,1),
                solidBodies.get(0).body,
                new Vector2(0,-1));

        // Unlike the left lever, this one is given the first noPortalBodies body, so createBodies
        // must have filled that list as well.
        rightSensor = new Lever(world,new Vector2(9,8),
                noPortalBodies.get(0).body,
                new Vector2(0,-1));

        // The two pistons use opposite direction vectors, (0,-1) from y 11 and (0,1) from y 1, and
        // otherwise take equal numbers.
        leftDoor = new Piston(world,new Vector2(19.25f,11),
                solidBodies.get(0).body,
                new Vector2(0,-1),
                0.5f,3,3);
        leftDoor.setSpeed(5);

        rightDoor = new Piston(world,new Vector2(20.25f,1),
                solidBodies.get(0).body,
                new Vector2(0,1),
                0.5f,3,3);
        rightDoor.setSpeed(5);

        addEntity(new Box(3,world,new Vector2(22,1),0.5f,0.5f));

        addEntity(new ExitDoor(world,new Vector2(22,8)));
    }

    @Override
    public final void update(float stepTime) {
        super.update(stepTime);

        // Levers update before isOn is read, so the pistons follow this step's state.
        leftSensor.update();
        rightSensor.update();
        if(leftSensor.isOn()) {
            leftDoor.extend();
        } else {
            leftDoor.retract();
        }

        if(rightSensor.isOn()) {
            rightDoor.extend();
        } else {
            rightDoor.retract();
        }
    }

    @Override
    public final Vector2 getStartPosition() {
        return new Vector2(2,1);
    }
}
