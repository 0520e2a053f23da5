/*
 * Builds a static, translucent blue-green strip that blocks objects but lets the robot through,
 * with a particle effect stretched over it. The constructor centres a box body on the strip, sets
 * the fixture's collision filter, reshapes every emitter of the given effect into a square spawn
 * area of the strip's size with one fixed angle, and registers a sprite with the renderer. update
 * advances the effect each logic step, and render draws the sprite first and the particles over
 * it.
 */
package com.pelbevex.db42.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter.SpawnShape;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.assets.BodyData;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.Renderer;
import com.pelbevex.assets.SpriteInfo;

/**
 * An object shield: a static width x height strip whose bottom-left corner is the given position.
 * It stops objects (category 64) and lets the robot through. Its particles drift along the strip at
 * angle degrees (90 for an upright strip).
 */
public final class Rotor extends GameObject {

	private final ParticleEffect effect;

	public Rotor(World world, Vector2 position, float width, float height, float angle, ParticleEffect effect) {
		super(world, 4);
		this.effect = effect;

		BodyDef bd = new BodyDef();
		// Box2D boxes are centred on their body, so the bottom-left position is shifted by half
		// the size; e.g. position (2,1) with width 4 and height 2 gives a centre of (4,2).
		bd.position.set(position.x + width / 2, position.y + height / 2);
		body = world.createBody(bd);
		data = new BodyData(false, false, false, "Rotor");
		data.gameObject = this;
		body.setUserData(data);

		PolygonShape shape = new PolygonShape();
		shape.setAsBox(width / 2, height / 2);
		// Density 0 is enough, since a static body never moves.
		Fixture fixture = body.createFixture(shape, 0);
		shape.dispose();
		// 32 is in the mask of boxes and balls but not of the robot.
		Filter filter = fixture.getFilterData();
		filter.categoryBits = 32;
		// Box2D needs each fixture's mask to contain the other's category, so this strip only
		// meets fixtures in category 64 whose mask also includes bit 32.
		filter.maskBits = 64;
		fixture.setFilterData(filter);

		// The effect is shared with other levels, so it is spread over this strip each time.
		for (ParticleEmitter emitter : effect.getEmitters()) {
			emitter.getSpawnShape().setShape(SpawnShape.square);
			// Low and high are set to the same value for width, height and angle, so every
			// particle uses exactly the strip's size and the given direction with no random
			// spread.
			emitter.getSpawnWidth().setLow(width);
			emitter.getSpawnWidth().setHigh(width);
			emitter.getSpawnHeight().setLow(height);
			emitter.getSpawnHeight().setHigh(height);
			emitter.getAngle().setLow(angle);
			emitter.getAngle().setHigh(angle);
		}
		// Placed at the body's centre, not at the bottom-left position passed in.
		effect.setPosition(bd.position.x, bd.position.y);
		effect.start();

		// Blue-green and see-through; the renderer hands the drawing to render below.
		sprite = new SpriteInfo(body, GameAssets.particleRegion, new Vector2(width / 2, height / 2), new Vector2(width, height), Color.toFloatBits(0, 1, 0.75f, 0.3f));
		sprite.active = true;
		sprite.owner = this;
		Renderer.getInstance().addSprite(layer, sprite);
	}

	@Override
	public void update(float dt) {
		effect.update(dt);
	}

	@Override
	public void render(SpriteBatch batch, float dt) {
		// The sprite is drawn before the effect so the particles show on top of the strip.
		super.render(batch, dt);
		effect.draw(batch);
	}
}
