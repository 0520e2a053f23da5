/*
 * Static body at the origin carrying whatever user data the caller passes. Each addPolygon call
 * adds a fixture from world-coordinate vertices with friction 1 and the Platform terrain filter,
 * category 4 colliding with all categories but 2 and 8. It draws nothing.
 */
package com.pelbevex.db42.objects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public final class PolygonBody {

    public Body body;

    public PolygonBody( World world, Object data ) {

        BodyDef bd = new BodyDef();
        bd.position.set( 0, 0 );
        body = world.createBody( bd );
        body.setUserData(data);
    }

    public final void addPolygon( Vector2[] verts ) {

        PolygonShape shape = new PolygonShape();

        shape.set( verts );

        Fixture fixture   = body.createFixture( shape, 0 );
        fixture.setFriction( 1 );

        Filter filter = fixture.getFilterData();
        filter.categoryBits = 4;
        filter.maskBits = -11;
        fixture.setFilterData(filter);
        shape.dispose();
    }
}
