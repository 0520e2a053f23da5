/*
 * Builds a yellow dynamic ball: a Box2D circle body flagged as a bullet, a sprite on renderer
 * layer 3 and persistent BodyData pointing back to this object, all wired together in the
 * constructor.
 */
package com.pelbevex.db42.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.assets.BodyData;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.Renderer;
import com.pelbevex.assets.SpriteInfo;

public final class Ball extends GameObject {

    static final Material material = Material.DEFAULT;

    /**
     * Takes start as the bottom-left of the ball's bounding square and shifts it by the radius to
     * the centre: start (2, 3) with radius 0.5 gives a body at (2.5, 3.5). The swapped parameter
     * order is what tells the two constructors apart.
     */
    public Ball( World world, Vector2 start, float radius ) {
        this( world, radius, new Vector2( start.x + radius, start.y + radius ));
    }

    public Ball( World world, float radius, Vector2 start ) {
        super( world, 3 );

        CircleShape shape = new CircleShape();
        shape.setRadius( radius );

        BodyDef bd = new BodyDef();
        bd.position.set( start );
        bd.type = BodyType.DynamicBody;
        bd.bullet = true;
        setBody( world.createBody( bd ));

        Fixture fixture = getBody().createFixture( shape, material.density() );

        // add sprite
        data = new BodyData( false, true, true, "Ball" );
        data.gameObject = this;
        data.persistent = true;
        data.type = 9;
        setSprite( new SpriteInfo( getBody(), GameAssets.ballRegion, new Vector2( radius, radius ), new Vector2( radius * 2, 2 * radius ), Color.toFloatBits( 1f, 1f, 0f, 1f )));
        getSprite().active = true;
        getSprite().owner = this;
        Renderer.getInstance().addSprite( 3, getSprite() );

        getBody().setUserData( data );

        Filter filter = fixture.getFilterData();
        filter.categoryBits = 64;
        // -129 has every bit set except 128, so the ball meets fixtures of any category except
        // 128.
        filter.maskBits = -129;
        fixture.setFilterData(filter);

        fixture.setRestitution( material.restitution() );
        fixture.setFriction( material.friction() );
        shape.dispose();
    }
}
