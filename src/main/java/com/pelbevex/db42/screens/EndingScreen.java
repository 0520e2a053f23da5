/*
 * Runs the end-of-game screen: two congratulation labels slide in from the right by tween while
 * their colours cycle through a six-step RGB fade, a player body spins at random in a zero-gravity
 * physics world, and three particle explosions re-fire at random spots with cannon sounds. update
 * advances the focus marker, tweens, physics, the spin timer and the one-shot ending stabs. draw
 * advances the colour cycle, then draws the background and stage in 800x480 UI space and the
 * spinner and explosions through the zoomed world camera. The screen is its own tween accessor and
 * input processor. Touches go to the stage, and keys attach or press a focus marker on the single
 * home button, whose ExitClickListener switches to the gameplay screen.
 */
package com.pelbevex.db42.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.pelbevex.core.GameScreen;
import com.pelbevex.core.ScreenApp;
import com.pelbevex.assets.AudioManager;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.db42.objects.Player;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quad;

public final class EndingScreen extends GameScreen implements TweenAccessor<EndingScreen>, InputProcessor
{
	/**
	 * 0 until the first update plays the ending stabs, then 1, so they play only once.
	 */
	private int introState;
	
	/**
	 * Package-private so ExitClickListener can play its click sound through it.
	 */
	AudioManager sound;
	private SpriteBatch batch;
	private Stage stage;
	
	private OrthographicCamera worldCamera;
	private OrthographicCamera uiCamera;
	private Vector3 uiCenter;
	
	/** physics world for the spinner **/
	private World world;
	private Player spinner;
	
	/**
	 * 1 while the motor turns and spinTimer counts down the seconds left, 0 while idle.
	 */
	private int spinning;
	private float spinTimer;
	
	private TweenManager tweener;
	
	private Label congratsLabel;
	private Label rockLabel;
	
	/**
	 * Package-private; ExitClickListener compares the clicked actor with it to decide whether to
	 * leave the screen.
	 */
	Button nextButton;
	private Button focusButton; // focus marker for key and pad navigation
	
	// color animation state
	private float redLevel;
	private float greenLevel;
	private float blueLevel;
	/**
	 * Chooses which channel draw is fading, 0 to 5, then wraps to 0.
	 */
	private int colorPhase;
	
	public EndingScreen( final ScreenApp screen )
	{
		super( screen );
		
		// Zoom 0.25 shrinks the 25x15 view to 6.25x3.75 units around (12.5, 7.5), x 9.375..15.625
		// and y 5.625..9.375, so the spinner and explosions appear enlarged.
		worldCamera = new OrthographicCamera( 25, 15 );
		worldCamera.position.set(new Vector3(12.5f, 7.5f, 0));
		worldCamera.zoom = 0.25f;
		worldCamera.update();
		
		world = new World( new Vector2( 0, 0 ), true );
		
		// spinning player
		spinner = new Player( world, new Vector2( 375 / 32f, 210 / 32f ) );
		spinner.create();
		// Ten steps pin the body at (325/32, 225/32) ≈ (10.16, 7.03), the same point update uses
		// each frame, before the first frame is drawn.
		for( int i = 0 ; i < 10 ; i ++ ) 
		{
			world.step( 1 / 60f , 10, 10 );
			spinner.getBody().setTransform( 325 / 32f, 225 / 32f, 0 );
			spinner.update( null, 0.1f );
		}
		
		tweener = new TweenManager();
		
		uiCamera = new OrthographicCamera( 800, 480 );
		
		// (400, 240, 0), so the UI camera shows 0..800 by 0..480.
		uiCenter = new Vector3(uiCamera.viewportWidth / 2f,uiCamera.viewportHeight / 2f, 0);
		uiCamera.position.set( uiCenter );		
		uiCamera.update( );

		this.sound = AudioManager.getInstance( );
		sound.stopAll( );
		
		// Borrowed from the owner; dispose frees only the stage and world, not this batch.
		this.batch = owner.batch;
		
		stage = new Stage( new StretchViewport( 800, 480 ), batch );
		
		// The screen takes all input itself and forwards touch events to the stage; keyDown
		// handles the keys.
		Gdx.input.setInputProcessor( this );
		Gdx.input.setCatchBackKey( true );
		
		// button goes to the next screen
		ExitClickListener exitListener = new ExitClickListener( this );
		
		Label labelActor = new Label( "CONGRATULATIONS!", GameAssets.uiSkin.get( "menu", LabelStyle.class ) );
		labelActor.setX(200);
		labelActor.setY(350);
		labelActor.setColor( 1, 0, 0, 1 );
		stage.addActor( labelActor );
		
		congratsLabel = labelActor;

		// The target reads the label's resting spot (200, 350) before it is moved off to x = 800;
		// durations are in milliseconds because update feeds the tweener delta * 1000.
		Tween.to( this, 2, 1000 ).target( congratsLabel.getX(), congratsLabel.getY() ).delay( 500 ).ease( Quad.OUT ).start( tweener );
		
		congratsLabel.setX(800); // slide in from other side
		
		labelActor = new Label("YOU ROCK!!!", GameAssets.uiSkin.get( "menu", LabelStyle.class ) );
		labelActor.setX(325);
		labelActor.setY(250);
		labelActor.setColor( 1, 0, 0, 1 );
		stage.addActor( labelActor );

		rockLabel = labelActor;

		// Its 1500 ms delay starts this slide just as the first one ends (500 + 1000).
		Tween.to( this, 1, 1000 ).target( rockLabel.getX(), rockLabel.getY() ).delay( 1500 ).ease( Quad.OUT ).start( tweener );
		rockLabel.setX(800); // slide in from other side
		
		// decor bottom and back button
		Image background = new Image(new TextureRegionDrawable(GameAssets.bottomBarRegion), Scaling.stretch );
		background.setWidth(800);
		background.setHeight(96);
		// x = -110, so the 800-wide bar spans -110..690.
		background.setX(- 10 * 11);
		background.setY(0);
		stage.addActor(background);
		
		Button backButton = new Button(GameAssets.uiSkin.get("default-transparent", ButtonStyle.class )); backButton.setName("prev");
		
		Image buttonImage = new Image( new TextureRegionDrawable(GameAssets.orangeButtonRegion), Scaling.stretch );
		backButton.addActor(buttonImage);
		backButton.addListener(exitListener);
		
		buttonImage.setWidth(GameAssets.orangeButtonRegion.getRegionWidth( ) / 2);
		buttonImage.setHeight(GameAssets.orangeButtonRegion.getRegionHeight( ) / 2);

		backButton.setWidth(buttonImage.getWidth());
		backButton.setHeight(buttonImage.getHeight());
		// Right edge sits 25 px in from x = 800.
		backButton.setX(800 - backButton.getWidth() - 25);
		backButton.setY(15);
		
		buttonImage = new Image(new TextureRegionDrawable(GameAssets.homeRegion), Scaling.stretch);
		buttonImage.setWidth(GameAssets.homeRegion.getRegionWidth() / 2);
		buttonImage.setHeight(GameAssets.homeRegion.getRegionHeight() / 2);
		// Centres the home icon on the button; touch is disabled so clicks land on the button and
		// its listener.
		buttonImage.setX(( backButton.getWidth() - buttonImage.getWidth() ) / 2);
		buttonImage.setY(( backButton.getHeight() - buttonImage.getHeight() ) / 2);
		buttonImage.setTouchable(Touchable.disabled);		
		backButton.addActor(buttonImage);
		
		stage.addActor(backButton);
		// The only button here, so it is also the one ExitClickListener treats as the way forward.
		nextButton = backButton;
		
		// Pure red, matching the labels' starting colour and colour phase 0.
		redLevel = 1f;
		greenLevel = 0f;
		blueLevel = 0f;
		
		float x,y = 0;
		
		// Float arithmetic: x runs 13..17 * 25/32 ≈ 10.16..13.28 and y 14..16 * 15/32 ≈ 6.56..7.5
		// in world units.
		x = (13 + MathUtils.random( ) * 4 ) * 25 / 32;
		y = (14 + MathUtils.random( ) * 2 ) * 15 / 32;
		GameAssets.explosion1Effect.setPosition( x , y );
		
		x = (13 + MathUtils.random( ) * 4 ) * 25 / 32;
		y = (14 + MathUtils.random( ) * 2 ) * 15 / 32;
		GameAssets.explosion2Effect.setPosition( x , y );
		
		x = (13 + MathUtils.random( ) * 4 ) * 25 / 32;
		y = (14 + MathUtils.random( ) * 2 ) * 15 / 32;
		GameAssets.explosion3Effect.setPosition( x , y );
		
		// Named "focus" so findActor can locate it wherever it is attached.
		focusButton = new Button( GameAssets.uiSkin.get( "default-round-red", ButtonStyle.class ) ); focusButton.setName( "focus" );
		focusButton.setTouchable(Touchable.disabled);
	}

	@Override
	public final void show( )
	{
	}

	@Override
	public final void update( float delta )
	{
		// With debugFlag off the marker is re-attached to nextButton whenever absent; with it on
		// any attached marker is removed.
		if( !GameAssets.debugFlag )
		{
			if( stage.getRoot().findActor( "focus" ) == null )
			{
				focusButton.setWidth(nextButton.getWidth());
				focusButton.setHeight(nextButton.getHeight());
				nextButton.addActor( focusButton );
			}
		}
		else
		{
			Actor actor = stage.getRoot().findActor( "focus" );
			if( actor != null )
			{
				actor.getParent().removeActor( actor );
			}
		}
		
		tweener.update( delta * 1000f );
		// Always a fixed 1/60 s step, whatever delta is.
		world.step( 1 / 60f , 10, 10 );
		
		// While spinning, the timer runs down and then stops the motor. Otherwise each update has
		// a 1% chance to start a spin lasting a random 0..1 s, raised to at least 0.25 s, at ±π
		// rad/s with equal odds.
		if( spinning == 1 )
		{
			if( spinTimer > 0 )
			{
				spinTimer -= delta;
			}
			else
			{
				spinTimer = 0;
				spinner.motorJoint.setMotorSpeed( 0 );
				spinning = 0;
			}
		}
		else if(MathUtils.random( ) <= 1/100f) 
		{
			spinning = 1;
			spinTimer = MathUtils.random( );
			if( spinTimer < 0.25f )
			{
				spinTimer = 0.25f;
			}
			
			if( MathUtils.random( ) < 1/2f )
			{
				spinner.motorJoint.setMotorSpeed( MathUtils.PI );
			}
			else
			{
				spinner.motorJoint.setMotorSpeed( -MathUtils.PI );
			}
		}
		
		// Re-pinned every frame so the body never drifts from its spot.
		spinner.getBody().setTransform( 325 / 32f, 225 / 32f, 0 );
		spinner.update( null, delta );
		
		switch( this.introState )
		{
			case 0:
				sound.stopAll( );
				// ending stabs
				sound.play(GameAssets.endStabsSound);
				this.introState = 1;
				break;
			
		}
		
	}
	
	@Override
	public final void draw( float delta )
	{
		// Each phase moves one channel by delta per second, so the cycle
		// red→yellow→green→cyan→blue→magenta→red takes about six seconds.
		switch( this.colorPhase )
		{
		case 0:
			this.greenLevel += 1 * delta;
			if( this.greenLevel >= 1.0f )
			{
				this.greenLevel = 1.0f;
				this.colorPhase++;
			}
			break;
		case 1:
			this.redLevel -= 1 * delta;
			if( this.redLevel <= 0.0f )
			{
				this.redLevel = 0.0f;
				this.colorPhase++;
			}
			break;
		case 2:
			this.blueLevel += 1 * delta;
			if( this.blueLevel >= 1.0f )
			{
				this.blueLevel = 1.0f;
				this.colorPhase++;
			}
			break;
		case 3:
			this.greenLevel -= 1 * delta;
			if( this.greenLevel <= 0.0f )
			{
				this.greenLevel = 0.0f;
				this.colorPhase++;
			}
			break;
		case 4:
			this.redLevel += 1 * delta;
			if( this.redLevel >= 1.0f )
			{
				this.redLevel = 1.0f;
				this.colorPhase++;
			}
			break;
			case 5:
				this.blueLevel -= 1 * delta;
				if( this.blueLevel <= 0.0f )
				{
					this.blueLevel = 0.0f;
					this.colorPhase = 0;
				}
				break;
		default:
			this.colorPhase = 0;
			break;
		}

		congratsLabel.setColor(redLevel, greenLevel, blueLevel, 1);
		// Channels are rotated (g, b, r), so this label shows another hue; it starts blue while
		// the other starts red.
		rockLabel.setColor(greenLevel, blueLevel, redLevel, 1);
		
		Gdx.gl.glClearColor( 0 ,  0 , 0 , 1 );
		Gdx.gl.glClear( GL20.GL_COLOR_BUFFER_BIT );
		
		// Caps the stage step at 1/30 s so a long frame can't jump the actors far.
		stage.act(Math.min( delta, 1/30f ) );

		batch.setProjectionMatrix(uiCamera.combined);
		
		// Drawn with blending off as an opaque backdrop; blending is turned back on before the
		// stage draws.
		if( GameAssets.backgroundRegion != null )
		{
			batch.begin( );
			batch.disableBlending( );
			batch.draw( GameAssets.backgroundRegion, 0 , 0, 800, 480 );
			batch.end();
		}

		batch.enableBlending();
		stage.draw();

		// back to world camera for actors and effects
		batch.setProjectionMatrix(worldCamera.combined);
		
		batch.begin(); // {
		spinner.draw(batch, delta);
		
		// explosions
		GameAssets.explosion1Effect.draw( batch , delta );
		GameAssets.explosion2Effect.draw( batch , delta );
		GameAssets.explosion3Effect.draw( batch , delta );
		batch.end(); // }
		
		// Once an effect finishes it has a 2% chance per frame to restart at x ≈ 10.94..14.84, y ≈
		// 6.56..8.67, with a random cannon sound at volume 0.5..1.0; only emitter 0 is reset.
		if( GameAssets.explosion1Effect.isComplete() && MathUtils.random( ) > 0.98f )
		{
			GameAssets.explosion1Effect.getEmitters().get( 0 ).reset( );
			
			float x = ( 14 + MathUtils.random( ) * 5 ) * 25 / 32f ;
			float y = ( 14 + MathUtils.random( ) * 4.5f ) * 15 / 32f ;
			
			GameAssets.explosion1Effect.setPosition( x , y );

			if( MathUtils.random( ) > 0.5f )
			{
				sound.play( GameAssets.artillerySound, 0.5f + MathUtils.random( ) * 0.5f );
			}
			else
			{
				sound.play( GameAssets.cannon1Sound, 0.5f + MathUtils.random( ) * 0.5f );
			}
			
		}

		// Same restart rule for the second explosion.
		if( GameAssets.explosion2Effect.isComplete() && MathUtils.random( ) > 0.98f )
		{
			GameAssets.explosion2Effect.getEmitters().get( 0 ).reset( );
			
			float x = ( 14 + MathUtils.random( ) * 5 ) * 25 / 32f ;
			float y = ( 14 + MathUtils.random( ) * 4.5f ) * 15 / 32f ;
			
			GameAssets.explosion2Effect.setPosition( x , y );

			if( MathUtils.random( ) > 0.5f )
			{
				sound.play( GameAssets.artillerySound, 0.5f + MathUtils.random( ) * 0.5f );
			}
			else
			{
				sound.play( GameAssets.cannon1Sound, 0.5f + MathUtils.random( ) * 0.5f );
			}
		}

		// Same restart rule for the third explosion.
		if( GameAssets.explosion3Effect.isComplete() && MathUtils.random( ) > 0.98f )
		{
			GameAssets.explosion3Effect.getEmitters().get( 0 ).reset( );
			
			float x = ( 14 + MathUtils.random( ) * 5 ) * 25 / 32f ;
			float y = ( 14 + MathUtils.random( ) * 4.5f ) * 15 / 32f ;
			
			GameAssets.explosion3Effect.setPosition( x , y );

			if( MathUtils.random( ) > 0.5f )
			{
				sound.play( GameAssets.artillerySound, 0.5f + MathUtils.random( ) * 0.5f );
			}
			else
			{
				sound.play( GameAssets.cannon1Sound, 0.5f + MathUtils.random( ) * 0.5f );
			}
		}
	}

	@Override
	public final void hide( )
	{
	}

	@Override
	public final void dispose( )
	{
		stage.dispose( );
		world.dispose( );
	}

	// tween values: 1 = "YOU ROCK!!!" label, 2 = "CONGRATULATIONS!" label
	@Override
	public final int getValues( EndingScreen target, int label , float[] position )
	{
		// Tween types 1 and 2 report two values, x then y; any other type reports none.
		switch( label )
		{
		case 1:
			position[0] =  rockLabel.getX();
			position[1] =  rockLabel.getY();
			
			return 2;
		case 2:
			position[0] =  congratsLabel.getX();
			position[1] =  congratsLabel.getY();
			
			return 2;

		}
		
		return 0;
	}

	@Override
	public final void setValues( EndingScreen target, int index , float[] position )
	{
		switch( index )
		{
		case 1:
			// Casting to int snaps the sliding labels to whole pixels.
			rockLabel.setX((int)position[0]);
			rockLabel.setY((int)position[1]);
			break;
		case 2:
			congratsLabel.setX((int)position[0]);
			congratsLabel.setY((int)position[1]);
			break;
		}
	}
	
	@Override public final boolean keyDown( int keycode )
	{
		switch( keycode )
		{
		case Input.Keys.DPAD_CENTER:
		case Input.Keys.ENTER:
		case Input.Keys.BUTTON_CIRCLE:
			// Presses only when the marker is attached to a plain Button; the listener then
			// switches screens because that button is nextButton.
			Actor actor = stage.getRoot().findActor( "focus" );
			if( actor != null )
			{
				Group parent = actor.getParent();
				if( parent.getClass() == Button.class )
				{
					// press the focused button
					new ExitClickListener( this ).click( parent );
				}
			}
			break;

		case Input.Keys.DPAD_DOWN :
		case Input.Keys.DPAD_LEFT:
		case Input.Keys.DPAD_RIGHT:
		case Input.Keys.DPAD_UP:

			// With one button there is nowhere to move, so arrows only attach the marker.
			if( stage.getRoot().findActor( "focus" ) == null )
			{
				focusButton.setWidth(nextButton.getWidth());
				focusButton.setHeight(nextButton.getHeight());
				nextButton.addActor( focusButton );
			}
			break;
		}

		// Every key counts as handled, including the caught back key, which does nothing here.
		return true;
	}

	@Override 		public final boolean keyUp( int keycode )
	{
		// Key releases and typed characters are not used.
		return false;
	}

	@Override 		public final boolean keyTyped( char character )
	{
		return false;
	}

	@Override 		public final boolean touchDown( int x , int y , int pointer , int button )
	{
		// The stage maps the screen coordinates through its StretchViewport before hit-testing
		// buttons.
		return stage.touchDown( x , y, pointer,  button );
	}

	@Override 		public final boolean touchUp( int x , int y , int pointer , int button )
	{
		return stage.touchUp( x, y , pointer , button );
	}

	@Override 		public final boolean touchDragged( int x , int y , int pointer )
	{
		return stage.touchDragged( x, y , pointer );
	}

	@Override 		public final boolean mouseMoved( int x , int y )
	{
		return stage.mouseMoved( x, y );
	}

	@Override 		public final boolean scrolled( float amountX, float amountY )
	{
		return stage.scrolled( amountX, amountY );
	}
	
}
