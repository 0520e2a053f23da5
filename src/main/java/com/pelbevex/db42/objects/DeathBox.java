package com.pelbevex.db42.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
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
 * Static sensor: it reports contacts but never pushes bodies. Its user data carries deadly = true.
 * Every level puts it in a pool of water, so it is drawn as the water, over the objects in it.
 */
public final class DeathBox {

    private Body body;

    public DeathBox( World world, Vector2 pos, float width, float height ) {

        PolygonShape shape = new PolygonShape();

        shape.setAsBox(width/2, height/2);

        BodyDef def = new BodyDef();
        // Box2D places the body at its centre, so the corner pos is shifted by half the size.
        def.position.set(pos.x + width/2, pos.y + height/2);
        body = world.createBody(def);
        BodyData info = new BodyData( false, false, false, "DeathBox" );
        info.type = 7;
        info.deadly = true;
        body.setUserData(info);

        Fixture fixture = body.createFixture(shape, 0);
        fixture.setSensor(true);
        Filter filter = fixture.getFilterData();
        filter.categoryBits = 4;
        filter.maskBits = -11;
        fixture.setFilterData(filter);
        shape.dispose();

        // The water, with a lighter line along its surface.
        Renderer.getInstance().addSprite( 4, new SpriteInfo( GameAssets.antiGravRegion, new Vector2( pos ), new Vector2( 0, 0 ), new Vector2( width, height ), new Vector2( 1, 1 ), Color.toFloatBits( 0f, 0.7f, 0.8f, 0.55f )));
        Renderer.getInstance().addSprite( 4, new SpriteInfo( GameAssets.antiGravRegion, new Vector2( pos.x, pos.y + height - 0.08f ), new Vector2( 0, 0 ), new Vector2( width, 0.08f ), new Vector2( 1, 1 ), Color.toFloatBits( 0.6f, 1f, 1f, 0.9f )));
    }
}
