/*
 * Counts the touching fixtures of each body, so a body joins on its first touch and leaves on its
 * last. It plays a splash when a dynamic body first enters. On each update it pushes every tracked
 * dynamic body against gravity in proportion to its depth and slows it down. create must hand it
 * the world first, or update does nothing.
 */
package com.pelbevex.assets;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.ObjectIntMap;

/**
 * A pool of water. The level hands it the bodies that touch the pool's sensor (addBody, and
 * removeBody when they leave; a body counts once however many of its fixtures touch), and calls
 * update once a physics step: each tracked dynamic body is buoyed toward the surface at height
 * waterLevel (world y) and slowed by the water. What floats there is in no danger; the robot
 * meets the pool's DeathBox.
 */
public final class BodyTracker {

	/** Lift per unit of depth, as a share of the body's weight, and the water's drag per second. */
	private static final float LIFT = 2, MAX_LIFT = 3, DRAG = 2, BIG_SPLASH = 4;

	/** The water's surface, in world units. */
	public float waterLevel;

	private final ObjectIntMap<Body> bodies = new ObjectIntMap<Body>();
	private World world;

	public void create(World world) {
		this.world = world;
		bodies.clear();
	}

	public void addBody(Body body) {
		// getAndIncrement returns the count before the step, so 0 marks the first fixture to
		// enter.
		int touches = bodies.getAndIncrement(body, 0, 1);
		if (touches == 0 && body.getType() == BodyType.DynamicBody) {
			// A fast fall makes the bigger splash.
			AudioManager.getInstance().play(body.getLinearVelocity().y < -BIG_SPLASH ? GameAssets.waterHitSound : GameAssets.waterHit2Sound);
		}
	}

	public void removeBody(Body body) {
		// A count of 1 or less before the step means the last fixture has left.
		if (bodies.getAndIncrement(body, 0, -1) <= 1) {
			bodies.remove(body, 0);
		}
	}

	/**
	 * One physics step of buoyancy. At the surface the lift equals the weight; it grows with
	 * depth and fades out half a unit above, so a body settles with its centre at the surface.
	 */
	public void update() {
		if (world == null) {
			return;
		}
		Vector2 g = world.getGravity();
		for (ObjectIntMap.Entry<Body> entry : bodies.entries()) {
			Body body = entry.key;
			if (body.getType() != BodyType.DynamicBody) {
				continue;
			}
			// A centre 0.5 above the surface gives 0, at the surface 1, 0.25 below 1.5, and 1 or
			// more below reaches the cap of 3.
			float lift = MathUtils.clamp(1 + LIFT * (waterLevel - body.getPosition().y), 0, MAX_LIFT);
			if (lift == 0) {
				continue;
			}
			float m = body.getMass();
			Vector2 v = body.getLinearVelocity();
			// With g = (0, -9.8) and lift 1.5 the push is 14.7 m upward, which is half a weight
			// beyond gravity, less 2 m times the velocity in each axis.
			body.applyForceToCenter(-g.x * m * lift - DRAG * m * v.x, -g.y * m * lift - DRAG * m * v.y, true);
			body.setAngularVelocity(body.getAngularVelocity() * 0.98f);
		}
	}
}
