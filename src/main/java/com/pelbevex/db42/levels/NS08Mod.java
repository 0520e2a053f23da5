/*
 * Builds a level with two levers, two pistons, one box and an exit. Each step, each piston is
 * extended while its lever reads on and retracted otherwise.
 */
package com.pelbevex.db42.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.db42.objects.Box;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Piston;

public class NS08Mod extends Level {

    private Lever leftSensor;
    private Lever rightSensor;
    private Piston leftDoor;
    private Piston rightDoor;

    public NS08Mod() {
        super("data/NS08Mod.tmx");
    }

    /**
     * Static, so the par value is read without building the level.
     */
    public static int getParTime() {
        return 52;
    }

    @Override
    public final void createWorld(World world) {
        createBodies(world);

        // black and gray are the first bodies of solidBodies and noPortalBodies, so createBodies
        // must have filled both.
        Body black = solidBodies.get(0).body;
        Body gray = noPortalBodies.get(0).body;

        leftSensor = new Lever(world,new Vector2(3,1),
                black,
                new Vector2(0,-1));
        // Only the left piston is attached to gray; its direction (-1,0) is horizontal, while the
        // right piston's (0,-1) is vertical.
        leftDoor = new Piston(world,new Vector2(20,6.25f),
                gray,
                new Vector2(-1,0),
                2,0.5f,2);

        rightSensor = new Lever(world,new Vector2(15,11),
                black,
                new Vector2(0,-1));
        rightDoor = new Piston(world,new Vector2(6.25f,12),
                black,
                new Vector2(0,-1),
                0.5f,2,2);

        addEntity(new Box(3,world,new Vector2(22,1),0.5f,0.5f));

        addEntity(new ExitDoor(world,new Vector2(2,10)));
    }

    @Override
    public final Vector2 getStartPosition() {
        // Of the levels shown, only this one starts the player at x 20, with the exit placed at
        // (2,10).
        return new Vector2(20,1);
    }

    @Override
    public final void update(float stepTime) {
        super.update(stepTime);

        // Levers update before isOn is read, so each piston follows this step's state.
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
