/*
 * Builds a level with three levers, each paired with a speed-5 piston, plus three boxes and an
 * exit. Each step, a piston is extended while its lever reads on and retracted otherwise: left
 * drives left, middle drives center and right drives right.
 */
package com.pelbevex.db42.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.db42.objects.Box;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Piston;

public class NS05Mod extends Level {

    Lever leftSensor;
    Lever middleSensor;
    Lever rightSensor;
    Piston leftDoor;
    Piston centerDoor;
    Piston rightDoor;

    public NS05Mod() {
        super("data/NS05Mod.tmx");
    }

    /**
     * Static, so the par value is read without building the level.
     */
    public static int getParTime() {
        return 62;
    }

    @Override
    public final void createWorld(World world) {
        createBodies(world);

        // Every lever and piston uses the first solid body, so createBodies must fill solidBodies
        // before this point.
        leftSensor = new Lever(world,new Vector2(4,1),
                solidBodies.get(0).body,
                new Vector2(0,-1));

        middleSensor = new Lever(world,new Vector2(17,8),
                solidBodies.get(0).body,
                new Vector2(0,-1));

        rightSensor = new Lever(world,new Vector2(22,1),
                solidBodies.get(0).body,
                new Vector2(0,-1));

        leftDoor = new Piston(world,new Vector2(12.25f,6),
                solidBodies.get(0).body,
                new Vector2(0,-1),
                0.5f,3,3);
        leftDoor.setSpeed(5);

        centerDoor = new Piston(world,new Vector2(20.25f,1),
                solidBodies.get(0).body,
                new Vector2(0,1),
                0.5f,3,3);
        centerDoor.setSpeed(5);

        // This piston takes 2 and 2 as its last two numbers, where the other two pistons take 3
        // and 3.
        rightDoor = new Piston(world,new Vector2(5.25f,12),
                solidBodies.get(0).body,
                new Vector2(0,-1),
                0.5f,2,2);
        rightDoor.setSpeed(5);

        // The second box starts 0.5 directly above the first, at the same x.
        addEntity(new Box(3,world,new Vector2(19,8),0.5f,0.5f));

        addEntity(new Box(3,world,new Vector2(19,8.5f),0.5f,0.5f));

        addEntity(new Box(3,world,new Vector2(22,8),0.5f,0.5f));

        addEntity(new ExitDoor(world,new Vector2(1,8)));
    }

    @Override
    public final Vector2 getStartPosition() {
        return new Vector2(2,1);
    }

    @Override
    public final void update(float stepTime) {
        super.update(stepTime);

        // All three levers update before any is read, so every piston acts on this step's lever
        // state.
        leftSensor.update();
        middleSensor.update();
        rightSensor.update();
        if(leftSensor.isOn()) {
            leftDoor.extend();
        } else {
            leftDoor.retract();
        }
        if(middleSensor.isOn()) {
            centerDoor.extend();
        } else {
            centerDoor.retract();
        }
        if(rightSensor.isOn()) {
            rightDoor.extend();
        } else {
            rightDoor.retract();
        }
    }
}
