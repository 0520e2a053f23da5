/*
 * Builds a level with two levers, two pistons, a ball, five boxes and an exit, keeping the first
 * solid body and the first noPortalBodies body as black and gray. Each step, a piston is extended
 * while its lever reads on and retracted otherwise.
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

public class NS06Mod extends Level {

    private Lever leftSensor;
    private Lever rightSensor;
    private Piston leftDoor;
    private Piston rightDoor;

    public NS06Mod() {
        super("data/NS06Mod.tmx");
    }

    /**
     * Static, so the par value is read without building the level.
     */
    public static int getParTime() {
        return 68;
    }

    @Override
    public final void createWorld(World world) {
        createBodies(world);

        // createBodies must have filled both lists, since get(0) on each supplies the anchors
        // below.
        Body black = solidBodies.get(0).body;
        Body gray = noPortalBodies.get(0).body;

        leftSensor = new Lever(world,new Vector2(1,7),
                black,
                new Vector2(0,-1));
        // The left piston is the only part attached to gray, and its direction (-1,0) is
        // horizontal.
        leftDoor = new Piston(world,new Vector2(13, 10.5f),
                gray,
                new Vector2(-1,0),
                3,0.5f,3);

        rightSensor = new Lever(world,new Vector2(23,7),
                black,
                new Vector2(0,-1));
        rightDoor = new Piston(world,new Vector2(6.25f,1),
                black,
                new Vector2(0,1),
                0.5f,3,3);

        addEntity(new Ball(world,new Vector2(5,12),0.75f));

        // The boxes form two columns at x 22 and 23, stepped 0.5 apart upward: two in the first
        // column and three in the second.
        addEntity(new Box(3,world,new Vector2(22,11),0.5f,0.5f));

        addEntity(new Box(3,world,new Vector2(22,11.5f),0.5f,0.5f));

        addEntity(new Box(3,world,new Vector2(23,11),0.5f,0.5f));

        addEntity(new Box(3,world,new Vector2(23,11.5f),0.5f,0.5f));

        addEntity(new Box(3,world,new Vector2(23,12),0.5f,0.5f));

        addEntity(new ExitDoor(world,new Vector2(2,1)));
    }

    @Override
    public final Vector2 getStartPosition() {
        return new Vector2(12,11);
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
}
