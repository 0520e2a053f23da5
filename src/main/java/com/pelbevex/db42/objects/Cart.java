/*
 * The constructor alone builds the cart: a dynamic box body tagged Cart, a revolute joint to base,
 * and a brown wood sprite on layer 2 that follows the body. Only body is kept, so other code can
 * attach to it.
 */
package com.pelbevex.db42.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.pelbevex.assets.BodyData;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.Renderer;
import com.pelbevex.assets.SpriteInfo;

/**
 * A hanging cart: a dynamic w x h deck whose bottom-left corner is pos, hinged to base at anchor
 * (a seesaw pin); Ropes hold it level. Its one fixture is the deck (default filter).
 */
public final class Cart {

	public final Body body;

	public Cart(World world, Vector2 pos, float w, float h, Body base, Vector2 anchor) {
		BodyDef bd = new BodyDef();
		bd.type = BodyType.DynamicBody;
		// The box is built around the body origin, so the centre is pos plus half the size.
		bd.position.set(pos.x + w / 2, pos.y + h / 2);
		body = world.createBody(bd);
		body.setUserData(new BodyData(false, false, false, "Cart"));

		PolygonShape shape = new PolygonShape();
		shape.setAsBox(w / 2, h / 2);
		// Density 1 gives the deck mass, so the hinge and loads act on it; friction 1 keeps what
		// rests on the deck from sliding off.
		body.createFixture(shape, 1).setFriction(1);
		shape.dispose();

		RevoluteJointDef jd = new RevoluteJointDef();
		// initialize takes the world anchor and sets both local anchors from the bodies' current
		// poses, so base must already be in place.
		jd.initialize(base, body, anchor);
		world.createJoint(jd);

		Renderer.getInstance().addSprite(2, new SpriteInfo(body, GameAssets.woodWideRegion, new Vector2(w / 2, h / 2), new Vector2(w, h),
				Color.toFloatBits(0.6f, 0.35f, 0.15f, 1f)));
	}
}
