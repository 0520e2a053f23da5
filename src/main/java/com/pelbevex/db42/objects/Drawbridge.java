/*
 * Builds a dynamic plank hinged to a base body by a motorised revolute joint, with a sprite on
 * renderer layer 1. The motor starts at speed 0 with torque 100, so the plank holds its pose until
 * forward or reverse sets a speed. The joint limits keep it between its starting angle and the
 * given angle.
 */
package com.pelbevex.db42.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.pelbevex.assets.BodyData;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.Renderer;
import com.pelbevex.assets.SpriteInfo;

public final class Drawbridge {

    private static final Material material = Material.DEFAULT;

    public Body body;
    public SpriteInfo sprite;
    private BodyData data;
    public RevoluteJoint hinge;
    public float motorSpeed;

    public Drawbridge( World world, Vector2 start, Body base, Vector2 axis, float w, float h, float angle ) {

        PolygonShape shape = new PolygonShape();
        shape.setAsBox( w/2, h/2, new Vector2(0,0), 0 );

        BodyDef bd = new BodyDef();
        bd.position.set( start.x + w/2, start.y + h/2 );
        bd.type = BodyType.DynamicBody;

        body = world.createBody( bd );

        // add to scene
        data = new BodyData( false, false, false, "Drawbridge" );
        data.type = 6;
        sprite = new SpriteInfo( body, GameAssets.doorTextureRegion, new Vector2( w/2, h/2 ), new Vector2( w, h ), Color.WHITE_FLOAT_BITS);

        Renderer.getInstance().addSprite( 1, sprite );

        body.setUserData(data);

        Fixture fixture = body.createFixture( shape, material.density() );
        Filter filter = fixture.getFilterData();
        filter.categoryBits = 8;
        // -7 clears bits 2 and 4, so the plank passes through category-4 terrain fixtures such as
        // Platform and PolygonBody.
        filter.maskBits = -7;
        fixture.setFilterData(filter);

        shape.dispose();

        RevoluteJointDef rjd = new RevoluteJointDef();
        rjd.initialize( body, base, axis );
        rjd.maxMotorTorque = 100f;
        rjd.enableLimit = true;
        // The angle is in degrees, and the limit range always spans from it to 0, the pose at
        // creation. motorSpeed is signed so that it drives back towards 0: angle -90 gives limits
        // [-π/2, 0] and motorSpeed +100.
        if(angle < 0) {
            motorSpeed = 100;
            rjd.upperAngle = 0;
            rjd.lowerAngle = MathUtils.degreesToRadians*angle;
        }
        else {
            motorSpeed = -100;
            rjd.lowerAngle = 0;
            rjd.upperAngle = MathUtils.degreesToRadians*angle;
        }
        rjd.motorSpeed = 0;
        rjd.enableMotor = true;

        hinge = (RevoluteJoint) world.createJoint( rjd );
    }

    /**
     * Drives the plank towards the given angle's end of its range.
     */
    public final void reverse() {
        hinge.setMotorSpeed( -motorSpeed );
    }

    public final void forward() {
        hinge.setMotorSpeed( motorSpeed );
    }
}
