/*
 * Counts the touching fixtures of each body the same way BodyTracker does. On every drain while
 * flooding is on, which it is from the start, it applies a constant upward force of m*level to
 * each tracked dynamic body. createWorld also registers a Sparkles object with the Renderer at
 * layer 4. Sparkles is an inner object that reads the same body map and flag, so it draws the
 * effect only while the field is on and holds bodies.
 */
package com.pelbevex.assets;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.pelbevex.db42.objects.GameObject;

/**
 * An anti-gravity field, paired with the FadingPlatform that shows it. The level hands it the
 * bodies touching that platform (addBody/removeBody; a body counts once however many of its
 * fixtures touch), switches it with setFlooding, and calls drain once a physics step while
 * isFlooded: every tracked dynamic body is then pushed up with level m/s^2 (so a level above
 * gravity's 9.8 lifts it) and sparkles with the anti-gravity effect.
 */
public final class Flood {

	private final ObjectIntMap<Body> bodies = new ObjectIntMap<Body>();
	private World world;
	private float level;
	private boolean flooding = true;

	public void createWorld(World world) {
		this.world = world;
		bodies.clear();
		// Draws the effect on the lifted bodies, among the objects.
		SpriteInfo sparkles = new SpriteInfo(null, new Vector2(), new Vector2(), new Vector2(), new Vector2(1, 1), 0);
		sparkles.owner = new Sparkles(world);
		Renderer.getInstance().addSprite(4, sparkles);
	}

	/** The upward acceleration, m/s^2. */
	public void setLevel(float level) {
		this.level = level;
	}

	public void setFlooding(boolean flooding) {
		this.flooding = flooding;
	}

	public boolean isFlooded() {
		return flooding;
	}

	public void addBody(Body body) {
		bodies.getAndIncrement(body, 0, 1);
	}

	public void removeBody(Body body) {
		// A count of 1 or less before the step means the body's last fixture has left.
		if (bodies.getAndIncrement(body, 0, -1) <= 1) {
			bodies.remove(body, 0);
		}
	}

	/**
	 * One physics step of lift, while the field is on.
	 */
	public void drain() {
		if (!flooding || world == null) {
			return;
		}
		for (ObjectIntMap.Entry<Body> entry : bodies.entries()) {
			Body body = entry.key;
			if (body.getType() == BodyType.DynamicBody) {
				// Force is mass times acceleration, so every body gains level m/s^2 whatever its
				// mass: level 12 against gravity of 9.8 nets 2.2 upward.
				body.applyForceToCenter(0, body.getMass() * level, true);
			}
		}
	}

	private final class Sparkles extends GameObject {
		Sparkles(World world) {
			super(world, 4);
		}

		@Override
		public void render(SpriteBatch batch, float dt) {
			if (!flooding || bodies.size == 0) {
				return;
			}
			// The effect's particles stay where they were emitted, so it is run at each body in
			// turn for a share of the frame and drawn once.
			ParticleEffect effect = GameAssets.antiGravEffect;
			for (ObjectIntMap.Entry<Body> entry : bodies.entries()) {
				Vector2 p = entry.key.getPosition();
				effect.setPosition(p.x, p.y);
				// With three bodies and a 0.03 s frame, each body gets 0.01 s, so the effect ages
				// by one frame's worth in total.
				effect.update(dt / bodies.size);
			}
			effect.draw(batch);
		}
	}
}
