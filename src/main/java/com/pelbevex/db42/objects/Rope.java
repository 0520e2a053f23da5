/*
 * Ties a body to a fixed point with a Box2D rope joint and draws a stretched sprite between the
 * two ends every frame. The constructor records the carried body and its attachment point in that
 * body's local frame, creates a static anchor body, and joins the two with a maximum length equal
 * to the starting distance. render turns the local point back into world space each frame, so the
 * drawn rope follows the body as it swings or turns.
 */
package com.pelbevex.db42.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;
import com.pelbevex.assets.Renderer;
import com.pelbevex.assets.SpriteInfo;

/**
 * A rope from the world point anchor to the point pointOnBody of body: it never grows longer than
 * it starts. getBody() is the static body pinned at the anchor. Its picture (getSprite().add,
 * setGrid) is laid along the rope, the grid's columns running from the anchor to the body.
 */
public final class Rope extends GameObject {

	private static final float THICKNESS = 0.15f;

	private final Body carried;
	private final Vector2 local;

	public Rope(World world, Body body, Vector2 pointOnBody, Vector2 anchor) {
		super(world, 2);
		carried = body;
		// Kept in the body's local frame so render can recover the current world point after the
		// body has moved or rotated.
		local = new Vector2(body.getLocalPoint(pointOnBody));

		BodyDef bd = new BodyDef();
		// A BodyDef with no type set makes a static body, so the anchor end never moves.
		bd.position.set(anchor);
		this.body = world.createBody(bd);

		RopeJointDef jd = new RopeJointDef();
		jd.bodyA = this.body;
		jd.bodyB = body;
		jd.localAnchorA.set(0, 0);
		jd.localAnchorB.set(local);
		// The joint only caps the distance: the rope may go slack but never grows past this, e.g.
		// anchor (0,5) and point (0,2) give a maximum length of 3.
		jd.maxLength = anchor.dst(pointOnBody);
		world.createJoint(jd);

		// Size, origin, position and rotation are all set by render each frame before drawing.
		sprite = new SpriteInfo(null, new Vector2(), new Vector2(), new Vector2(), new Vector2(1, 1), Color.WHITE_FLOAT_BITS);
		sprite.owner = this;
		sprite.active = true;
		Renderer.getInstance().addSprite(layer, sprite);
	}

	@Override
	public void render(SpriteBatch batch, float dt) {
		Vector2 a = body.getPosition();
		Vector2 b = carried.getWorldPoint(local);
		// The sprite is a THICKNESS-high bar as long as the rope, centred on the midpoint and
		// turned about its own centre; e.g. a (0,0) and b (3,4) give length 5, centre (1.5,2) and
		// about 53.13 degrees.
		float length = a.dst(b);
		sprite.size.set(length, THICKNESS);
		sprite.origin.set(length / 2, THICKNESS / 2);
		sprite.position.set((a.x + b.x) / 2, (a.y + b.y) / 2);
		sprite.rotation = MathUtils.atan2(b.y - a.y, b.x - a.x) * MathUtils.radiansToDegrees;
		sprite.draw(batch);
	}
}
