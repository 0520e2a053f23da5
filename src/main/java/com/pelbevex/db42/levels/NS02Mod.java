/*
 * Builds a level of triangle platforms, two levers, two pistons, two balls and an exit. Each step,
 * a piston is extended while its lever reads on and retracted otherwise, with the left lever
 * driving the left piston and the right lever the right one.
 */
package com.pelbevex.db42.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.assets.BodyData;
import com.pelbevex.db42.objects.Ball;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Piston;
import com.pelbevex.db42.objects.PolygonBody;

public class NS02Mod extends Level {

    Lever leftSensor;
    Lever rightSensor;
    Piston leftDoor;
    Piston rightDoor;

    public NS02Mod() {
        super("data/NS02Mod.tmx");
    }

    /**
     * Static, so the par value can be read without building the level.
     */
    public static int getParTime() {
        return 51;
    }

    @Override
    public final void createWorld(World world) {
        createBodies(world);

        PolygonBody platformBody;
        {
            // A single array is refilled in place for each triangle; (1,11),(2,11),(1,12) has its
            // square corner at (1,11).
            Vector2[] p = new Vector2[3];
            BodyData bodyData = new BodyData(true, false, false, "Platform");
            bodyData.type = 7;
            platformBody = new PolygonBody(world,bodyData);
            p[0] = new Vector2(1,11);
            p[1] = new Vector2(2,11);
            p[2] = new Vector2(1,12);
            platformBody.addPolygon(p);

            p[0].set(3,11);
            p[1].set(4,11);
            p[2].set(4,12);
            platformBody.addPolygon(p);

            p[0].set(3,11);
            p[1].set(4,11);
            p[2].set(4,12);
            platformBody.addPolygon(p);

            p[0].set(13,11);
            p[1].set(14,11);
            p[2].set(13,12);
            platformBody.addPolygon(p);

            p[0].set(15,11);
            p[1].set(16,11);
            p[2].set(16,12);
            platformBody.addPolygon(p);
        }

        // Both levers sit on the platform row at y 11, at (2,11) and (14,11), next to the
        // triangles built above.
        leftSensor = new Lever(world,new Vector2(2,11),
                solidBodies.get(0).body,
                new Vector2(0,-1));

        rightSensor = new Lever(world,new Vector2(14,11),
                solidBodies.get(0).body,
                new Vector2(0,-1));

        // The pistons differ in direction, (0,1) against (-1,0), and in their first two numbers,
        // 0.5 and 3 against 3 and 0.5.
        leftDoor = new Piston(world,new Vector2(16.25f,1),
                solidBodies.get(0).body,
                new Vector2(0,1),
                0.5f,3,3);

        rightDoor = new Piston(world,new Vector2(21f,10.25f),
                solidBodies.get(0).body,
                new Vector2(-1,0),
                3,0.5f,3);

        addEntity(new Ball(world,new Vector2(8,1),0.5f));

        addEntity(new Ball(world,new Vector2(22,4),0.5f));

        addEntity(new ExitDoor(world,new Vector2(18,11)));
    }

    @Override
    public final void update(float stepTime) {
        super.update(stepTime);

        // Both levers update before either is read, so the pistons act on this step's state, and
        // each step calls exactly one of extend or retract per piston.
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
