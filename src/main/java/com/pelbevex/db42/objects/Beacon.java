/*
 * Builds a static 1 x 1 body tagged Beacon and links its BodyData back to this object. It
 * registers a sprite that this object owns, so the Renderer calls render here, and the dot is
 * drawn only while data.hidden is false.
 */
package com.pelbevex.db42.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.assets.BodyData;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.Renderer;
import com.pelbevex.assets.SpriteInfo;

/**
 * A marker: a static 1 x 1 box whose bottom-left corner is pos, drawn as a light of the variant's
 * colour (0 white, 1 yellow, 2 green, 3 red) unless its data is hidden.
 */
public final class Beacon extends GameObject {

	private static final float[] COLORS = { Color.toFloatBits(1f, 1f, 1f, 1f), Color.toFloatBits(1f, 1f, 0f, 1f),
			Color.toFloatBits(0f, 1f, 0f, 1f), Color.toFloatBits(1f, 0f, 0f, 1f) };

	public Beacon(World world, Vector2 pos, byte variant) {
		super(world, 2);
		BodyDef bd = new BodyDef();
		// The box's half-extents are 0.5, so the centre is half a unit up and right of pos; the
		// BodyDef type stays the default, static.
		bd.position.set(pos.x + 0.5f, pos.y + 0.5f);
		body = world.createBody(bd);
		data = new BodyData(false, false, false, "Beacon");
		data.gameObject = this;
		body.setUserData(data);

		PolygonShape shape = new PolygonShape();
		shape.setAsBox(0.5f, 0.5f);
		body.createFixture(shape, 0);
		shape.dispose();

		// variant & 3 keeps the index in 0..3, e.g. variant 6 gives 2 (green) and -1 gives 3
		// (red).
		sprite = new SpriteInfo(body, GameAssets.dotRegion, new Vector2(0.5f, 0.5f), new Vector2(1, 1), COLORS[variant & 3]);
		sprite.owner = this;
		Renderer.getInstance().addSprite(layer, sprite);
	}

	@Override
	public void render(SpriteBatch batch, float dt) {
		if (!data.hidden) {
			super.render(batch, dt);
		}
	}
}
