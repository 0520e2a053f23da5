/*
 * Collects right-triangle terrain pieces into one static Box2D body and draws them. addTriangle
 * builds three corners from a box and a rotation and adds them as a fixture with friction 1 that
 * collides with all categories but 2 and 8. It also appends the corners to a flat float list. The
 * first call registers a Painter on renderer layer 0 that reads this list on every render, so
 * later triangles are drawn with no further setup.
 */
package com.pelbevex.db42.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.FloatArray;
import com.pelbevex.assets.BodyData;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.Renderer;
import com.pelbevex.assets.SpriteInfo;

/**
 * Static terrain body at the world origin. Each addTriangle call adds another fixture to it, so
 * vertices are in world coordinates; the triangles are drawn in the grey of the map's wall tiles.
 */
public final class Platform {

    public Body		body;
    private BodyData info   = new BodyData();
    private final World world;
    /**
     * Six floats per triangle, x and y for each corner, in world coordinates because the body sits
     * at the origin.
     */
    private final FloatArray triangles = new FloatArray();

    public Platform( World world ) {
        this.world = world;
        info = new BodyData( true, false, false, "Platform" );
        info.type = 7;

        BodyDef bd = new BodyDef();
        bd.position.set( 0, 0 );
        body = world.createBody( bd );
        body.setUserData(info);
    }

    public final void addTriangle( Vector2 start, float width, float height, int rot ) {

        Vector2[] vec = new Vector2[3];

        // rot picks where the right angle sits: 0 at start, 90 at the bottom-right, 180 at the
        // top-right, any other value at the top-left. For example, start (0, 0), width 2, height
        // 1, rot 90 gives (0, 0), (2, 0), (2, 1).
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

        // Checked before this triangle is appended, so only the first call registers the painter.
        if(triangles.size == 0) {
            SpriteInfo painter = new SpriteInfo( null, new Vector2(), new Vector2(), new Vector2(), new Vector2( 1, 1 ), 0 );
            painter.owner = new Painter( world );
            Renderer.getInstance().addSprite( 0, painter );
        }
        for(Vector2 v : vec) {
            triangles.add( v.x, v.y );
        }

        Fixture fixture   = body.createFixture( shape, 0 );
        fixture.setFriction( 1 );

        Filter filter = fixture.getFilterData();
        filter.categoryBits = 4;
        filter.maskBits = -11;
        fixture.setFilterData(filter);
        shape.dispose();
    }

    /**
     * Draws each triangle as a quad whose last two corners meet, in one colour.
     */
    private final class Painter extends GameObject {

        private final float[] quad = new float[20];

        Painter( World world ) {
            super( world, 0 );
        }

        @Override
        public void render( SpriteBatch batch, float dt ) {
            TextureRegion region = GameAssets.antiGravRegion;
            // Every corner gets the region's centre as u, v, so the triangles take the colour of
            // that single point, tinted grey.
            float u = (region.getU() + region.getU2()) / 2, v = (region.getV() + region.getV2()) / 2;
            float color = Color.toFloatBits( 0.5f, 0.5f, 0.5f, 1f );
            for(int t = 0; t < triangles.size; t += 6) {
                for(int corner = 0; corner < 4; corner++) {
                    // min(corner, 2) maps corners 0 to 3 onto triangle vertices 0, 1, 2, 2, so for
                    // the second triangle (t = 6) corner 3 reads floats 10 and 11. Each vertex
                    // fills five floats: x, y, packed colour, u, v.
                    int i = t + 2 * Math.min( corner, 2 );
                    quad[corner * 5] = triangles.get( i );
                    quad[corner * 5 + 1] = triangles.get( i + 1 );
                    quad[corner * 5 + 2] = color;
                    quad[corner * 5 + 3] = u;
                    quad[corner * 5 + 4] = v;
                }
                batch.draw( region.getTexture(), quad, 0, 20 );
            }
        }
    }
}
