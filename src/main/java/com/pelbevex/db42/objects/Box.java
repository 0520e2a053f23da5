/*
 * Builds a dynamic crate: a Box2D box body flagged as a bullet, a sprite on the caller's renderer
 * layer showing one of six crate pictures picked at random, and persistent BodyData pointing back
 * to this object. Unlike the ball it has restitution 0, so it doesn't bounce.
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
import com.pelbevex.assets.BodyData;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.Renderer;
import com.pelbevex.assets.SpriteInfo;

public class Box extends GameObject {

    private final static Material material = Material.DEFAULT;

    /**
     * Converts the bottom-left corner and full size into half extents and a centre before
     * delegating: start (1, 2), width 2, height 1 gives half extents (1, 0.5) at (2, 2.5).
     */
    public Box( int layer, World world, Vector2 start, float width, float height ) {
        this( layer, world, width/2, height/2, new Vector2( start.x + width/2, start.y + height/2 ));
    }

    private Box( int layer, World world, float width, float height, Vector2 start ) {
        super( world, layer );

        PolygonShape shape = new PolygonShape();
        shape.setAsBox( width, height, new Vector2( 0, 0 ), 0 );

        BodyDef bd = new BodyDef();
        bd.position.set( start );
        bd.type = BodyType.DynamicBody;
        bd.bullet = true;
        setBody( world.createBody( bd ));

        // add sprite
        data = new BodyData( false, true, true, "Box" );
        data.gameObject = this;
        data.persistent = true;
        data.type = 10;
        setSprite( new SpriteInfo( getBody(), null, new Vector2( width, height ), new Vector2( 2 * width, 2 * height ), Color.WHITE_FLOAT_BITS));
        // Each of the first five crates covers 0.17 of the range and the sixth covers the last
        // 0.15; for example, rand 0.40 falls in [0.34, 0.51) and gets crate 3.
        float rand = (float)Math.random();
        if      (rand < 0.17f) { getSprite().region = GameAssets.crate1Region; }
        else if (rand < 0.34f) { getSprite().region = GameAssets.crate2Region; }
        else if (rand < 0.51f) { getSprite().region = GameAssets.crate3Region; }
        else if (rand < 0.68f) { getSprite().region = GameAssets.crate4Region; }
        else if (rand < 0.85f) { getSprite().region = GameAssets.crate5Region; }
        else                   { getSprite().region = GameAssets.crate6Region; }
        getSprite().active = true;
        getSprite().owner = this;
        Renderer.getInstance().addSprite( layer, getSprite() );

        getBody().setUserData(data);

        Fixture fixture = getBody().createFixture( shape, material.density() );
        fixture.setFriction( material.friction() );
        fixture.setRestitution( 0 );
        Filter filter = fixture.getFilterData();
        filter.categoryBits = 64;
        // Every category except 128 collides with the crate.
        filter.maskBits = -129;
        fixture.setFilterData(filter);
        shape.dispose();
    }
}
