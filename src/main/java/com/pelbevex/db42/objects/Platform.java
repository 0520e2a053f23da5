package com.pelbevex.db42.objects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.assets.BodyData;

/**
 * Static terrain body at the world origin. Each addTriangle call adds another fixture to it, so
 * vertices are in world coordinates.
 */
public final class Platform {

    public Body		body;
    private BodyData info   = new BodyData();

    public Platform( World world ) {
        info = new BodyData( true, false, false, "Platform" );
        info.type = 7;

        BodyDef bd = new BodyDef();
        bd.position.set( 0, 0 );
        body = world.createBody( bd );
        body.setUserData(info);
    }

    /**
     * rot picks the corner with the right angle: 0 at start, 90 bottom-right, 180 top-right, any
     * other value top-left.
     */
    public final void addTriangle( Vector2 start, float width, float height, int rot ) {

        Vector2[] vec = new Vector2[3];

        if(rot == 0) {
            vec[0] = new Vector2( start );
            vec[1] = new Vector2( start.x + width, start.y );
            vec[2] = new Vector2( start.x, start.y + height );
        }
        else if(rot == 90) {
            vec[0] = new Vector2( start );
            vec[1] = new Vector2( start.x + width, start.y );
            vec[2] = new Vector2( start.x + width, start.y + height );
        }
        else if(rot == 180) {
            vec[0] = new Vector2( start.x + width, start.y );
            vec[1] = new Vector2( start.x + width, start.y + height );
            vec[2] = new Vector2( start.x, start.y + height );
        }
        else {
            vec[0] = new Vector2( start );
            vec[1] = new Vector2( start.x + width, start.y + height );
            vec[2] = new Vector2( start.x, start.y + height );
        }

        PolygonShape shape = new PolygonShape();

        shape.set( vec );

        Fixture fixture   = body.createFixture( shape, 0 );
        fixture.setFriction( 1 );

        Filter filter = fixture.getFilterData();
        filter.categoryBits = 4;
        // -11 is every bit except 2 and 8, so fixtures of those categories pass through.
        filter.maskBits = -11;
        fixture.setFilterData(filter);
        shape.dispose();
    }
}
