/*
 * Builds the level exit: a small static circle sensor that only meets category-16 fixtures, an
 * animated sprite on renderer layer 5 and a particle effect. update advances the animation and the
 * effect each frame. render draws the sprite unrotated and only draws particles from its second
 * call onwards. The chained constructors leave position as the bottom-left of the 2 by 2.5 sprite.
 */
package com.pelbevex.db42.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.assets.BodyData;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.Renderer;
import com.pelbevex.assets.SpriteInfo;

public final class ExitDoor extends GameObject {

    private float stateTime;
    private boolean effectStarted;
    ParticleEffect particles;

    /**
     * Runs the chained constructors first, then uses the shared exit-door effect from GameAssets,
     * placed half a unit right of position.
     */
    public ExitDoor( final World world, final Vector2 position ) {

        this( world, position, (byte) 0 );
        particles = GameAssets.exitDoorEffect;
        particles.setPosition( position.x + 0.5f, position.y );
    }

    private ExitDoor( final World world, final Vector2 position, final byte num ) {
        // Moves position to the sprite centre, so (x, y) becomes (x + 1, y + 1.25). The char
        // constructor then puts the sensor 1.5 below that, at (x + 1, y - 0.25).
        this( world, new Vector2( position.x + 1, position.y + 1.25f ), '\0' );
        particles = new ParticleEffect();
        particles.load(Gdx.files.internal("data/p_exitdoor.p"), GameAssets.gameAtlas );
        particles.setPosition( position.x, position.y );
    }

    private ExitDoor(final World world, final Vector2 position, final char num) {
        super( world, 5 );
        CircleShape shape = new CircleShape();
        shape.setRadius( 0.125f );

        BodyDef bd = new BodyDef();
        bd.position.set( position.x, position.y - 1.5f );

        body = world.createBody( bd );

        // add sprite
        data = new BodyData( false, false, false, "ExitDoor", 4 );
        data.gameObject = this;

        sprite = new SpriteInfo( GameAssets.mrtFrame10Region, position, new Vector2( 1.0f, 1.25f ), new Vector2( 2.0f, 2.5f ), new Vector2( 1.0f, 1.0f ), Color.WHITE_FLOAT_BITS);
        Renderer.getInstance().addSprite( 5, sprite );
        sprite.active = true;
        sprite.owner = this;

        body.setUserData(data);

        Fixture fixture = body.createFixture( shape, 0 );
        fixture.setSensor( true );

        Filter filter = fixture.getFilterData();
        filter.categoryBits = 128;
        filter.maskBits = 16;
        fixture.setFilterData(filter);
        shape.dispose();
    }

    @Override
    public final void update(float dt) {

        stateTime += dt;

        // The frame is picked from the running time with looping on, so the sprite keeps cycling.
        sprite.region = GameAssets.mrtAnimation.getKeyFrame( stateTime, true );

        particles.update(dt);
    }

    @Override
    public final void render(SpriteBatch batch, float dt) {

        float timer = 0;

        batch.setPackedColor( sprite.color );
        batch.draw( 	sprite.region,
                sprite.position.x - sprite.origin.x,
                sprite.position.y - sprite.origin.y,
                sprite.origin.x,
                sprite.origin.y,
                sprite.size.x,
                sprite.size.y,
                sprite.scale.x,
                sprite.scale.y,
                0.0f);

        // On the first call the effect is not drawn; instead it is advanced in dt steps until
        // about 5 seconds are simulated, e.g. about 300 updates at dt 1/60, so it already looks
        // under way when first shown.
        if(effectStarted) {
            particles.draw( batch );
        }
        else {
            effectStarted = true;

            // update the particle
            while( timer < 5 ) {
                particles.update( dt );

                timer += dt;
            }
        }
    }
}
