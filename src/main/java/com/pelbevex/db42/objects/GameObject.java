/*
 * Base for drawable physics objects: a Box2D body, a renderer sprite on a fixed layer, and a state
 * that both update and render read. An alive object (state 0) is drawn at its body's position and
 * angle. Once state is 2, the next update spawns a ScorePopup and moves to state 3, where render
 * draws a red fade for one second before update removes the sprite and sets state 1. destroy ends
 * the object at once from any state.
 */
package com.pelbevex.db42.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.assets.BodyData;
import com.pelbevex.assets.Renderer;
import com.pelbevex.assets.SpriteInfo;
import com.pelbevex.db42.levels.Level;

public abstract class GameObject {

    public BodyData data;
		
    // 0 alive, 1 dead, 2 hit, 3 fading
    protected int 			 state;
    protected int 			 points;
    protected int 			 layer;
    protected float 		 timer;
    protected Body 			 body;
    protected SpriteInfo	 sprite;
    protected World 		 world;

    public GameObject( World world, int layer  ) {
        this.world = world;
        this.layer = layer;
    }

    /**
     * Notifies the BodyData listener while the body still exists, clears the user data, destroys
     * the body, removes the sprite from its layer and sets state 1.
     */
    public final void destroy() {

        if(world != null) {

            BodyData data = (BodyData) body.getUserData();

            if(data != null && data.listener != null) {
                data.listener.onBodyRemoved( body );
            }

            body.setUserData( null );
            world.destroyBody( body );
            body = null;
        }

        if(sprite != null) {
            Renderer.getInstance().removeSprite( layer, sprite );
            sprite = null;
        }

        state = 1;
    }

    public void update( float dt ) {

        switch( state ) {

            case 2: {
                // hit: show the score and start fading out
                timer = 0;
                state = 3;

                ScorePopup sp = new ScorePopup( world );

                // The popup is placed in screen coordinates: the sprite's world position is
                // projected through the renderer camera, then lifted 30 units.
                Vector3 pos = new Vector3( sprite.position.x, sprite.position.y, 0 );
                Renderer.getCamera().project( pos );

                sp.sprite.position.set( pos.x, pos.y + 30 );
                sp.sprite.rotation = sprite.rotation;
                sp.points = points;

                Level.getCurrentLevel().addEntity( sp );
            }
            break;

            case 3:
                timer += dt;
                // After one second of fading the sprite leaves its layer and the object counts as
                // dead.
                if(timer >= 1) {

                    Renderer.getInstance().removeSprite( layer, sprite );

                    sprite  = null;
                    state   = 1;
                }
                break;

            default:
                break;
        }

    }

    public void render( SpriteBatch batch, float dt ) {

        switch( state ) {

            case 0:{

                Vector2 pos = body.getPosition();
                float angle = body.getAngle() * MathUtils.radiansToDegrees;

                batch.setPackedColor( sprite.color );
                batch.draw(sprite.region, pos.x-sprite.origin.x, pos.y-sprite.origin.y, sprite.origin.x, sprite.origin.y, sprite.size.x, sprite.size.y, sprite.scale.x, sprite.scale.y, angle);

            } break;

            case 3:{

                Vector2 pos = sprite.position;
                float angle = sprite.rotation;
                // timer runs from 0 to 1 during the fade, so timer 0.25 gives colour (0.75, 0, 0,
                // 0.75).
                float alpha = 1 - timer;

                batch.setPackedColor( Color.toFloatBits( alpha, 0, 0, alpha ));
                batch.draw(sprite.region, pos.x-sprite.origin.x, pos.y-sprite.origin.y, sprite.origin.x, sprite.origin.y, sprite.size.x, sprite.size.y, sprite.scale.x, sprite.scale.y, angle);

            } break;

            default:
                break;
        }
    }
	
	public final int getState() {
		return state;
	}

    public final void setBody( Body body ) {
        this.body = body;
    }
	
	public final Body getBody() {
		return body;
	}

    public final void setSprite( SpriteInfo sprite ) {
        this.sprite = sprite;
    }

    public final SpriteInfo getSprite() {
        return sprite;
    }
}
