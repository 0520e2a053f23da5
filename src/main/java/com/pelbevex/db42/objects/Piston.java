/*
 * Builds a block with no gravity on a limited prismatic joint whose motor always runs: toward
 * travel when extended, and back toward 0 otherwise. extend and retract only flip the motor's sign
 * and the extended flag, setSpeed and setForce tune the motor, and setPosition moves the body
 * directly.
 */
package com.pelbevex.db42.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.pelbevex.assets.AudioManager;
import com.pelbevex.assets.BodyData;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.Renderer;
import com.pelbevex.assets.SpriteInfo;

/**
 * A width x height block whose bottom-left corner is the given position, on a prismatic joint to
 * base: extend drives it up to travel along direction, retract drives it back. Travel 0 makes a
 * fixed post. Levels call extend or retract every frame, so both only set the motor.
 */
public final class Piston {

	private final Body body;
	private final PrismaticJoint joint;
	private final Vector2 start, axis;
	private float speed = 3;
	private boolean extended;

	public Piston(World world, Vector2 position, Body base, Vector2 direction, float width, float height, float travel) {
		start = new Vector2(position.x + width / 2, position.y + height / 2);
		axis = new Vector2(direction).nor();

		BodyDef bd = new BodyDef();
		bd.type = BodyType.DynamicBody;
		bd.fixedRotation = true;
		bd.gravityScale = 0;
		bd.position.set(start);
		body = world.createBody(bd);
		body.setUserData(new BodyData(false, false, false, "Piston"));

		PolygonShape shape = new PolygonShape();
		shape.setAsBox(width / 2, height / 2);
		Fixture fixture = body.createFixture(shape, 1);
		shape.dispose();
		// Category 2 slides through the terrain, whose mask leaves 2 out; it moves the robot (16)
		// and objects (64).
		Filter filter = fixture.getFilterData();
		filter.categoryBits = 2;
		filter.maskBits = 16 | 64;
		fixture.setFilterData(filter);

		PrismaticJointDef jd = new PrismaticJointDef();
		jd.initialize(base, body, start, axis);
		jd.enableLimit = true;
		// lowerTranslation stays at its default of 0, so the block moves between start and travel;
		// travel 0 leaves it no room at all.
		jd.upperTranslation = travel;
		jd.enableMotor = true;
		jd.maxMotorForce = 100;
		// It starts retracting, so a new piston rests at its start.
		jd.motorSpeed = -speed;
		joint = (PrismaticJoint) world.createJoint(jd);

		// The narrow texture is for blocks taller than wide; flat or square blocks get the wide
		// one.
		Renderer.getInstance().addSprite(2, new SpriteInfo(body, width < height ? GameAssets.woodNarrowRegion : GameAssets.woodWideRegion,
				new Vector2(width / 2, height / 2), new Vector2(width, height), Color.WHITE_FLOAT_BITS));
	}

	public void extend() {
		// The flag stops the per-frame calls from replaying the sound; it sounds once each time
		// extend follows a retract or construction.
		if (!extended) {
			AudioManager.getInstance().play(GameAssets.slidingDoorOpenSound);
		}
		extended = true;
		joint.setMotorSpeed(speed);
	}

	public void retract() {
		extended = false;
		joint.setMotorSpeed(-speed);
	}

	/**
	 * Units per second, in the direction last asked for.
	 */
	public void setSpeed(float speed) {
		this.speed = speed;
		// Keeps the current direction, e.g. speed 5 while retracted sets the motor speed to -5.
		joint.setMotorSpeed(extended ? speed : -speed);
	}

	public void setForce(float force) {
		joint.setMaxMotorForce(force);
	}

	/**
	 * Places the piston this far along its direction, as if already extended that far.
	 */
	public void setPosition(float distance) {
		// Moves the body only; the motor keeps its direction and speed, so the block carries on
		// from there toward travel or toward start.
		body.setTransform(start.x + axis.x * distance, start.y + axis.y * distance, 0);
	}
}
