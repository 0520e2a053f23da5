/*
 * Builds a dynamic handle hinged to base by a limited revolute joint. update turns the handle's
 * angle into a three-way state, plays the switch sound and recolours the sprite. isOpen and
 * isClosed only report the state update last stored, so update must run each frame before they are
 * read.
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
import com.pelbevex.assets.AudioManager;
import com.pelbevex.assets.BodyData;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.Renderer;
import com.pelbevex.assets.SpriteInfo;

/**
 * A throw switch: a handle hinged at pivot (on base, just under the floor) that swings through
 * swing degrees, half each side of upright. Gravity holds it against either end once it is past
 * upright, so the robot or an object moves it over by pushing it. Leaning left (as it starts,
 * unless startOpen) it is closed, leaning right it is open; within the middle neutral degrees it
 * is neither.
 */
public final class Gate {

	private static final float LENGTH = 1.5f, WIDTH = 0.15f, TOLERANCE = 2 * MathUtils.degreesToRadians;
	private static final float OPEN = Color.toFloatBits(0f, 1f, 0f, 1f), CLOSED = Color.toFloatBits(1f, 0f, 0f, 1f),
			NEUTRAL = Color.toFloatBits(1f, 1f, 0f, 1f);

	private final RevoluteJoint joint;
	private final SpriteInfo sprite;
	private final float threshold;
	// 1 open, -1 closed, 0 neither
	private int state;

	public Gate(World world, Vector2 pivot, Body base, float swing, float neutral, boolean startOpen) {
		float limit = swing / 2 * MathUtils.degreesToRadians;
		// Reaching either end always counts, even when the neutral band is as wide as the swing.
		threshold = Math.min(neutral / 2 * MathUtils.degreesToRadians, limit - TOLERANCE);

		BodyDef bd = new BodyDef();
		bd.type = BodyType.DynamicBody;
		bd.position.set(pivot);
		// Open leans right, which is a negative (clockwise) angle.
		bd.angle = startOpen ? -limit : limit;
		Body body = world.createBody(bd);
		body.setUserData(new BodyData(false, false, false, "Gate"));

		PolygonShape shape = new PolygonShape();
		// The box is shifted up by half its length, so the body origin, and so the hinge, is at
		// the handle's bottom end.
		shape.setAsBox(WIDTH / 2, LENGTH / 2, new Vector2(0, LENGTH / 2), 0);
		Fixture fixture = body.createFixture(shape, 0.5f);
		shape.dispose();
		// Like the levers: category 2 passes through the terrain it is hinged in, and only the robot
		// (16) and objects (64) push it.
		Filter filter = fixture.getFilterData();
		filter.categoryBits = 2;
		filter.maskBits = 16 | 64;
		fixture.setFilterData(filter);

		RevoluteJointDef jd = new RevoluteJointDef();
		jd.bodyA = base;
		jd.bodyB = body;
		jd.localAnchorA.set(base.getLocalPoint(pivot));
		jd.localAnchorB.set(0, 0);
		// With this reference the joint angle equals the handle's world angle, so the limits and
		// the threshold match bd.angle even when base is tilted.
		jd.referenceAngle = -base.getAngle();
		jd.enableLimit = true;
		jd.lowerAngle = -limit;
		jd.upperAngle = limit;
		joint = (RevoluteJoint) world.createJoint(jd);

		state = startOpen ? 1 : -1;
		// Origin (WIDTH/2, 0) is the bottom centre, where the body origin is, so the picture turns
		// about the pivot as the handle does.
		sprite = new SpriteInfo(body, GameAssets.throwSwitchRegion, new Vector2(WIDTH / 2, 0), new Vector2(WIDTH, LENGTH), startOpen ? OPEN : CLOSED);
		Renderer.getInstance().addSprite(2, sprite);
	}

	/**
	 * Reads the handle's angle; levels call this every frame before asking the state.
	 */
	public void update() {
		float angle = joint.getJointAngle();
		// A negative angle (leaning right) means open and a positive one closed; inside ±threshold
		// the state is 0.
		int now = angle <= -threshold ? 1 : angle >= threshold ? -1 : 0;
		if (now != state) {
			// The sound plays only on reaching open or closed, not on entering the neutral band.
			if (now != 0) {
				AudioManager.getInstance().play(GameAssets.throwSwitchSound);
			}
			state = now;
			sprite.color = now > 0 ? OPEN : now < 0 ? CLOSED : NEUTRAL;
		}
	}

	public boolean isOpen() {
		return state > 0;
	}

	public boolean isClosed() {
		return state < 0;
	}
}
