/*
 * Adds a fading orange overlay to the sensor body built by Sensor2. Every fixture is moved to
 * category 256, colliding with all categories except 1, and a sprite on renderer layer 5 shows the
 * state. trigger changes the phase from events, and update animates the sprite's alpha between 0
 * and 0.25 over one second per fade.
 */
package com.pelbevex.db42.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.Renderer;
import com.pelbevex.assets.SpriteInfo;

public final class FadingPlatform extends Sensor2 {

    private float   fade;
    // 0 disabled, 1 enabled, 2 enabling, 3 disabling
    private int         phase;
    public SpriteInfo   sprite;

    public FadingPlatform( World world, Vector2 position, float width, float height ) {

        super( world, position, width, height );

        for( int i=0; i < body.getFixtureList().size; i++ ) {
            Fixture f = body.getFixtureList().get(i);

            Filter filter = f.getFilterData();

            filter.categoryBits = 256;
            filter.maskBits 	= -2;
            f.setFilterData(filter);
        }

        sprite = new SpriteInfo( GameAssets.antiGravRegion, position, new Vector2( 0, 0 ), new Vector2( width, height ), new Vector2( 1, 1 ), Color.toFloatBits( 1, 0.5f, 0, 0.25f ));
        Renderer.getInstance().addSprite( 5, sprite );

        phase = 1;
    }

    @Override
    public final void trigger( int event ) {

        // Events 0 and 1 start a fade out or in. Reversing a fade midway sets fade to 1 - fade so
        // the alpha carries on from the same value: enabling at fade 0.3 (alpha 0.075) becomes
        // disabling at fade 0.7, still alpha 0.075. Events 4 and 5 jump straight to enabled or
        // disabled; other events are ignored.
        switch( event ) {
            case 0:
                if(phase == 1) {
                    phase = 3;
                }
                else if(phase == 2) {
                    phase = 3;
                    fade = 1 - fade;
                }
                break;
            case 1:
                if(phase == 0) {
                    phase = 2;
                }
                else if(phase == 3) {
                    phase = 2;
                    fade = 1 - fade;
                }
                break;
            case 4:
                phase = 1;
                break;
            case 5:
                phase = 0;
                break;
            default:
                break;
        }
    }

    @Override
    public final void update( float dt ) {

        switch( phase ) {
            case 1:
                sprite.color = Color.toFloatBits( 1, 0.5f, 0, 0.25f );
                fade = 0;
                break;
            case 0:
                sprite.color = Color.toFloatBits( 1, 0.5f, 0, 0.0f );
                fade = 0;
                break;
            case 2: {

                fade += dt;

                float a = 0.25f * fade;
                float alpha = a > 1 ? 1 : a;

                sprite.color = Color.toFloatBits( 1, 0.5f, 0, alpha );

                if(fade >= 1) {
                    phase = 1;
                }
            } break;
            case 3: {

                fade += dt;

                // fade can pass 1 on the last frame, so alpha is clamped at 0.
                float a = 0.25f * (1 - fade);
                float alpha = a < 0 ? 0 : a;

                sprite.color = Color.toFloatBits( 1, 0.5f, 0, alpha );

                if(fade >= 1) {
                    phase = 0;
                }
            } break;
            // Any unknown phase falls back to enabled.
            default:
                phase = 1;
                break;
        }

    }
}
