/*
 * Handles home-button presses, from touch through clicked or from keys when EndingScreen.keyDown
 * calls click directly; pressing nextButton leaves for the gameplay screen.
 */
package com.pelbevex.db42.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.MusicPlayer;

// goes to the next screen
final class ExitClickListener extends ClickListener
{
	final EndingScreen screen;

	ExitClickListener( EndingScreen screen )
	{
		this.screen = screen;
	}

	@Override public final void clicked(InputEvent event, float x, float y) { click(event.getListenerActor()); }
	public final void click (Actor actor)
	{			
		// The sound and the music stop and reset happen for any actor, before the button check.
		this.screen.sound.play( GameAssets.tickFlimboSound );
		
		MusicPlayer.stop();
		MusicPlayer.reset();
		
		// next screen here
		if( actor == this.screen.nextButton )
		{
			// Input handling is released before the new screen is built, so this screen receives
			// no further events.
			Gdx.input.setInputProcessor( null );
			Gdx.input.setCatchBackKey( false );
			this.screen.owner.setScreen( new GameplayScreen( this.screen.owner ) );
			return;
		}
	}
}
