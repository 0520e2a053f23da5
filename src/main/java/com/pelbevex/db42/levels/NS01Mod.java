/*
 * Builds a level of triangle platforms, two drawbridges, two levers, a floor sensor, two boxes and
 * an exit, then drives each drawbridge from its lever every physics step. Once the right lever
 * reads on, sensorTriggered is set, and that blocks the progress unlock that beginContact performs
 * when the player touches the sensor.
 */
package com.pelbevex.db42.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.assets.BodyData;
import com.pelbevex.assets.Progress;
import com.pelbevex.db42.objects.Box;
import com.pelbevex.db42.objects.Drawbridge;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.PolygonBody;
import com.pelbevex.db42.objects.Player;
import com.pelbevex.db42.objects.Sensor;

public class NS01Mod extends Level {

    private Lever leftSensor;
    private Lever rightSensor;
    private Drawbridge leftDoor;
    private Drawbridge rightDoor;
    private Sensor platform;
    /**
     * Becomes true on the first step the right lever reads on and is never cleared here.
     */
    private boolean sensorTriggered;

    public NS01Mod() {
        super("data/NS01Mod.tmx");
    }

    public static int getParTime() {
        return 30;
    }

    @Override
    public final void createWorld(World world) {
        // Must run first, because the parts below read solidBodies.get(0), and that throws on an
        // empty list.
        createBodies(world);

        PolygonBody platformBody;

        {
            // A single three-slot array is refilled in place for each triangle;
            // (11,6),(12,6),(12,7) is a right triangle with its square corner at (12,6).
            Vector2[] p = new Vector2[3];
            BodyData bodyData = new BodyData(true, false, false, "Platform");
            bodyData.type = 7;
            platformBody = new PolygonBody(world,bodyData);
            p[0] = new Vector2(11,6);
            p[1] = new Vector2(12,6);
            p[2] = new Vector2(12,7);
            platformBody.addPolygon(p);

            p[0].set(13,6);
            p[1].set(14,6);
            p[2].set(13,7);
            platformBody.addPolygon(p);

            p[0].set(11,11);
            p[1].set(12,10);
            p[2].set(12,11);
            platformBody.addPolygon(p);

            p[0].set(13,10);
            p[1].set(14,11);
            p[2].set(13,11);
            platformBody.addPolygon(p);
        }

        // Both drawbridges hang from the first solid body and take opposite angles, -90 and 90.
        leftDoor = new Drawbridge(world, new Vector2(19.0f, 7.5f),
                solidBodies.get(0).body,
                new Vector2(18.75f, 7.75f), 2.0f, 0.5f, -90);
        rightDoor = new Drawbridge(world, new Vector2(19.0f, 12.5f),
                solidBodies.get(0).body,
                new Vector2(21.25f, 12.75f), 2.0f, 0.5f, 90);

        leftSensor = new Lever(world, new Vector2(4, 5),
                solidBodies.get(0).body,
                new Vector2(0, -1));
        rightSensor = new Lever(world, new Vector2(5, 9),
                solidBodies.get(0).body,
                new Vector2(0, -1));

        // Kept in a field so beginContact can compare its body with the two bodies of each
        // contact.
        platform = new Sensor(world,new Vector2(19,4),5.0f,0.5f);

        addEntity(new Box(3,world,new Vector2(5,13),0.5f,0.5f));

        addEntity(new Box(3,world,new Vector2(19,8),0.5f,0.5f));

        addEntity(new ExitDoor(world,new Vector2(22,1)));
    }

    @Override
    public final Vector2 getStartPosition() {
        return new Vector2(3,1);
    }

    @Override
    public final void beginContact(Contact contact) {
        Body a = contact.getFixtureA().getBody();
        Body b = contact.getFixtureB().getBody();
        // Either fixture may be the sensor or the player, so both orders are checked; a contact
        // with any other body does nothing.
        if(a == platform.getBody() || b == platform.getBody()) {
            if((a == Player.getInstance().getBody()
                    || b == Player.getInstance().getBody())
                    && !sensorTriggered) {
                // The unlock runs on every such contact while sensorTriggered is false, not only
                // on the first.
                Progress.load();
                Progress.unlock(231);
            }
        }
    }

    @Override
    public final void update(float stepTime) {
        super.update(stepTime);

        // Levers update before isOn is read, so the doors follow this step's lever state.
        leftSensor.update();
        rightSensor.update();

        // One door method runs every step, so turning a lever off calls forward again.
        if(leftSensor.isOn()) {
            leftDoor.reverse();
        } else {
            leftDoor.forward();
        }

        if(rightSensor.isOn()) {
            sensorTriggered = true;
            rightDoor.reverse();
        } else {
            rightDoor.forward();
        }
    }
}
