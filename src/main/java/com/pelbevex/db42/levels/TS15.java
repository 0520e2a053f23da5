/*
 * Builds the level from data/TS15.tmx: lever-driven pistons, a gate that drives an elevator, and a
 * gate that drives a flood and a fading platform, plus a crate, sensor, rotor and exit door. The
 * constructor reads saved progress for flag 234. The contact callbacks pass bodies touching the
 * fading platform to the flood, and set flag 234 when the crate meets the sensor. onEnter, update
 * and the contact callbacks all use objects that createWorld builds, so it must run first.
 */
package com.pelbevex.db42.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.assets.Flood;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.ItemStack;
import com.pelbevex.assets.Progress;
import com.pelbevex.db42.objects.Box;
import com.pelbevex.db42.objects.Elevator;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.FadingPlatform;
import com.pelbevex.db42.objects.Gate;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Piston;
import com.pelbevex.db42.objects.Rotor;
import com.pelbevex.db42.objects.Sensor;

//tech items: levers/pistons/gates/elevator/flood/sensor
public class TS15 extends Level {

	private Lever lever1;
	private Piston piston1;
	private Gate gate1;
	private Elevator elevator1;
	
	private Lever lever2;
	private Piston piston2;
	
	private Lever lever3;
	private Piston piston3;
	
	private Gate gate2;
	
	private Flood flood;
	private FadingPlatform fadingPlatform;
	
	private Sensor sensor;
	
	private Box box;
	
	/**
	 * Cached from saved progress in the constructor and set in beginContact, so flag 234 is
	 * written at most once per level instance.
	 */
	private boolean unlocked;
	
	public TS15()
	{
		super( "data/TS15.tmx" );		
		
		//read from the save data whether flag 234 is already set
		Progress.load();
		unlocked = Progress.isUnlocked( 234 );		
	}
	
	@Override
	public final void createWorld( World world )
	{			
		//create the bodies for the level
		createBodies( world );
					
		//body of the first solid platform
		Body worldBody = solidBodies.get( 0 ).body;		
		
		flood = new Flood();
		flood.createWorld( world );
		
		flood.setLevel( 14.700001f );		
				
		fadingPlatform = new FadingPlatform( world, new Vector2( 9, 2 ), 15, 10 );
		fadingPlatform.trigger( 5 );
		
		// Updated once with zero elapsed time straight after trigger(5), before any frame's update
		// runs.
		fadingPlatform.update( 0.0f );	
		
		lever1 = new Lever( world, new Vector2( 14, 16 ), worldBody, new Vector2( 0, -1 ));
		piston1 = new Piston( world, new Vector2( 14, 12.25f ), worldBody, new Vector2( -1, 0 ), 1, 0.5f, 1 );
		
		gate1 = new Gate( world, new Vector2( 17.5f, 12.75f  ), worldBody, 75, 30, false );
		
		elevator1 = new Elevator( world, worldBody, new Vector2( -1, 0 ), new Vector2( 22, 6 ), 2, 0.5f, 1.5f, 2, 14 );
		elevator1.retract();
		elevator1.getSprite().add( new ItemStack( GameAssets.rivetLeftCapRegion, 1 ));
		elevator1.getSprite().add( new ItemStack( GameAssets.rivetRightCapRegion, 1 ));
		elevator1.getSprite().setGrid( 1, 2 );
		addEntity( elevator1 );
		
		lever2 = new Lever( world, new Vector2( 21, 2 ), worldBody, new Vector2( 0, -1 ));
		// lever2 starts toggled. update never calls piston2.retract, so turning this lever off
		// leaves the piston where it is.
		lever2.toggle();
		piston2 = new Piston( world, new Vector2( 23.25f, 13 ), worldBody, new Vector2( 0, -1 ), 0.5f, 3, 3 );		
		
		lever3 = new Lever( world, new Vector2( 25, 13 ), worldBody, new Vector2( 0, -1 ));
		piston3 = new Piston( world, new Vector2( 30.25f, 14 ), worldBody, new Vector2( 0, -1 ), 0.5f, 2, 2 );
				
		gate2 = new Gate( world, new Vector2( 20.5f, 12.75f  ), worldBody, 75, 30, false );
		
		// The sensor is neither an entity nor updated; it is only compared by body in
		// beginContact.
		sensor = new Sensor( world, new Vector2( 7, 5 ), 1, 1 );
		
		addEntity( new Rotor( world, new Vector2( 29.25f, 13  ), 0.5f, 3, 90, GameAssets.floatiesEffects[ 0 ] ));
		
		//add a crate
		addEntity( box = new Box( 3, world, new Vector2( 6, 8 ), 0.75f, 0.75f ));
		
		addEntity( new ExitDoor( world, new Vector2( 34, 13 )));
	}
	
	@Override
	public final Vector2 getStartPosition()
	{
		return new Vector2( 10, 20 );
	}	
	
	/**
	 * Static, so only a call through TS15 returns 148; a call through Level still gets 999.
	 */
	public static int getParTime()
	{
		return 148;
	}
	
	
	@Override
	public final void beginContact( Contact contact )
	{
		// A contact's fixture order is not fixed, so every test checks both bodies. The branches
		// exclude each other, so a contact with the fading platform never reaches the sensor test.
		Body a = contact.getFixtureA().getBody();
		Body b = contact.getFixtureB().getBody();		
		
		//bodies touching the fading platform are passed to the flood
		if ( a == fadingPlatform.getBody() )
		{
			flood.addBody( b );
		}
		else if ( b == fadingPlatform.getBody() )
		{
			flood.addBody( a );
		}
		else if ( (a == sensor.getBody() || b == sensor.getBody()) && 
				  (a == box.getBody() || b == box.getBody())  && 
				   unlocked == false )
		{
			// Set before writing so that later crate and sensor contacts skip this branch.
			// Progress is reloaded just before the unlock.
			unlocked = true;
			Progress.load();
			Progress.unlock( 234 );
		}
	}
	

	@Override
	public final void endContact( Contact contact ) 
	{
		// Only fading-platform contacts matter here, undoing the addBody from beginContact. Sensor
		// contacts need nothing on end.
		Body a = contact.getFixtureA().getBody();
		Body b = contact.getFixtureB().getBody();		
		
		//bodies leaving the fading platform are removed from the flood
		if ( a == fadingPlatform.getBody() )
		{
			flood.removeBody( b );
		}
		else if ( b == fadingPlatform.getBody() )
		{
			flood.removeBody( a );
		}	
			
	}
	
	@Override
	public final void onEnter()
	{
		// flood is created in createWorld, so the level must have been built before it is entered.
		if ( flood.isFlooded() == true )
		{
			flood.drain();
		}
	}
	
	@Override
	public final void update( float deltaTime )
	{
		super.update(deltaTime);
		
		//update our tech items
		lever1.update();
		gate1.update();
		lever2.update();
		lever3.update();
		gate2.update();
		fadingPlatform.update( deltaTime );
		
		if ( lever1.isOn() == true )
		{	
			piston1.extend();
		}
		else 
		{
			piston1.retract();
		}
				
		// While gate1 is neither open nor closed, neither branch runs and elevator1 stays as it
		// was.
		if ( gate1.isOpen() == true )
		{	
			if ( elevator1.isRetracted() == true )
			{
				elevator1.start();
			}
		}
		else if ( gate1.isClosed() == true && elevator1.isRetracted() == false )
		{
			elevator1.retract();
		}	

		if ( lever2.isOn() == true )
		{	
			piston2.extend();
		}
				
		if ( lever3.isOn() == true )
		{	
			piston3.extend();
		}
		else 
		{
			piston3.retract();
		}	

		// An open gate2 turns flooding on and triggers the fading platform with 1. A closed one
		// turns flooding off and triggers it with 0. In between, both keep their last setting.
		if ( gate2.isOpen() == true )
		{	
			flood.setFlooding( true );
			fadingPlatform.trigger( 1 );
		}
		else if ( gate2.isClosed() == true  )
		{
			flood.setFlooding( false );
			fadingPlatform.trigger( 0 );
		}
		
	}
}
