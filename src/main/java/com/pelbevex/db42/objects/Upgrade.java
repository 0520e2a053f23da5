/*
 * Dynamic 1 by 1 pickup box with a gear sprite on renderer layer 3; pos is its bottom-left corner,
 * so the body centre sits at pos + 0.5. It collides only with categories 4 and 16, and collect
 * plays the pickup sound and destroys it.
 */
package com.pelbevex.db42.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.assets.AudioManager;
import com.pelbevex.assets.BodyData;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.Renderer;
import com.pelbevex.assets.SpriteInfo;

public final class Upgrade extends GameObject {

	public Upgrade( World world, Vector2 pos ) {
		super( world, 3 );
		
		PolygonShape shape = new PolygonShape();
        shape.setAsBox( 0.5f, 0.5f );

        BodyDef bd = new BodyDef();
        bd.position.set( pos.x + 0.5f, pos.y + 0.5f );
        bd.type = BodyType.DynamicBody;
        body = world.createBody( bd );

        data = new BodyData( false, false, false, "Upgrade" );
        data.gameObject = this;
        data.type = 12;
        body.setUserData(data);

        sprite = new SpriteInfo( body, GameAssets.gearUpgradeRegion, new Vector2( 0.5f, 0.5f ), new Vector2( 1f, 1f ), Color.WHITE_FLOAT_BITS);
        Renderer.getInstance().addSprite( 3, sprite );

        Fixture fixture = body.createFixture( shape, 1 );
		
		Filter filter = fixture.getFilterData();
        filter.categoryBits = 64;
        // The mask leaves out 64, so category-64 balls and crates pass through it even though
        // their own masks include it.
        filter.maskBits = 20;
        fixture.setFilterData(filter);

		shape.dispose();
	}

	/**
	 * The robot picks it up: the pickup sound plays and the upgrade leaves the world (state 1).
	 * Levels call this from update, outside the physics step, after a contact reported the touch.
	 */
	public void collect() {
		// destroy sets state 1, so a second collect neither replays the sound nor destroys the
		// already removed body again.
		if (state != 1) {
			AudioManager.getInstance().play(GameAssets.gotUpgradeSound);
			destroy();
		}
	}
}
