/*
 * Floating "+points" text in the score font on renderer layer 7, drawn at its sprite's position.
 * Over two seconds it rises 30 units per second and fades; at age 1 it is 30 up at alpha 0.5.
 * After that, update sets state 1 and takes the sprite off its layer.
 */
package com.pelbevex.db42.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.Renderer;
import com.pelbevex.assets.SpriteInfo;

public final class ScorePopup extends GameObject {

	private float age;

	public ScorePopup( World world ) {

		super( world, 7 );
		
		setSprite( new SpriteInfo( null, null, null, null, null, 0, (byte) 0 ));
		getSprite().position = new Vector2();
		getSprite().owner 	 = this;
                Renderer.getInstance().addSprite( 7, getSprite() );

		age = 0;
	}
	
	@Override
	public final void update( float dt ) {
		
		age += dt;
		
		if(age > 2) {
			// dead
			state = 1;

			Renderer.getInstance().removeSprite( layer, getSprite() );
		}
	}
	
	@Override
	public final void render( SpriteBatch batch, float dt ) {
                GameAssets.zrnicFont.setColor( 1, 1, 1, 1 - age/2 );
                GameAssets.zrnicFont.draw( batch, String.format( "+%d", points ), getSprite().position.x, getSprite().position.y + 30 * age );
	}
}
