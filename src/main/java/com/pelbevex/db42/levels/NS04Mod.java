/*
 * Builds a level with two triangle platforms, two levers, a speed-5 piston, a stocked elevator,
 * two boxes and an exit. Each step, the left lever extends or retracts the piston. The right lever
 * starts the elevator only while the elevator reports it is retracted, and when that lever is off
 * the elevator is retracted.
 */
package com.pelbevex.db42.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.assets.BodyData;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.ItemStack;
import com.pelbevex.db42.objects.Box;
import com.pelbevex.db42.objects.Elevator;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Piston;
import com.pelbevex.db42.objects.PolygonBody;

public class NS04Mod extends Level {

    Lever leftSensor;
    Lever rightSensor;
    Piston leftDoor;
    Elevator dispenser;

    public NS04Mod() {
        super("data/NS04Mod.tmx");
    }

    /**
     * Static, so the par value is available without building the level.
     */
    public static int getParTime() {
        return 42;
    }

    @Override
    public final void createWorld(World world) {
        createBodies(world);

        PolygonBody platformBody;

        {
            // (20,1),(22,1),(20,3) is a right triangle with legs of two units and its square
            // corner at (20,1); the second triangle has one-unit legs.
            Vector2[] p = new Vector2[3];
            BodyData bodyData = new BodyData(true, false, false, "Platform");
            bodyData.type = 7;
            platformBody = new PolygonBody(world,bodyData);
            p[0] = new Vector2(20,1);
            p[1] = new Vector2(22,1);
            p[2] = new Vector2(20,3);
            platformBody.addPolygon(p);

            p[0].set(23,1);
            p[1].set(24,1);
            p[2].set(24,2);
            platformBody.addPolygon(p);
        }

        // Both levers and the piston hang from the first solid body, so createBodies must have
        // filled solidBodies.
        leftSensor = new Lever(world,new Vector2(10,11),
                solidBodies.get(0).body,
                new Vector2(0,-1));

        rightSensor = new Lever(world,new Vector2(22,1),
                solidBodies.get(0).body,
                new Vector2(0,-1));

        leftDoor = new Piston(world,new Vector2(12.25f,4),
                solidBodies.get(0).body,
                new Vector2(0,-1),
                0.5f,3,3);
        leftDoor.setSpeed(5);

        dispenser = new Elevator(world,solidBodies.get(0).body,new Vector2(1,0),new Vector2(13,9),
                4,1,1,2,4);
        // The three stacks hold 1, 2 and 1 items, four in all, and setGrid is then given 1 and 4.
        dispenser.getSprite().add(new ItemStack(GameAssets.firstCargo,1));
        dispenser.getSprite().add(new ItemStack(GameAssets.thirdCargo,2));
        dispenser.getSprite().add(new ItemStack(GameAssets.secondCargo,1));
        dispenser.getSprite().setGrid(1,4);
        addEntity(dispenser);

        addEntity(new Box(3,world,new Vector2(2,11),0.5f,0.5f));

        addEntity(new Box(3,world,new Vector2(14,4),0.5f,0.5f));

        addEntity(new ExitDoor(world,new Vector2(22,10)));
    }

    @Override
    public final void update(float stepTime) {
        super.update(stepTime);

        // Both levers update before isOn is read, so this step's state is used.
        leftSensor.update();
        rightSensor.update();
        if(leftSensor.isOn()) {
            leftDoor.extend();
        } else {
            leftDoor.retract();
        }

        if(rightSensor.isOn()) {
            // Start only when parked, so holding the lever never restarts a cycle in progress;
            // releasing it calls retract every step.
            if(dispenser.isRetracted()) {
                dispenser.start();
            }
        } else {
            dispenser.retract();
        }
    }

    @Override
    public final Vector2 getStartPosition() {
        return new Vector2(2,1);
    }
}
