/*
 * Builds a level from data/TS14.tmx with three lever-driven piston and elevator groups, a
 * gate-driven elevator, three crates and an exit door. createWorld creates the map's bodies and
 * attaches every tech item to the first solid platform body. Elevators, crates and the door join
 * the entity list that Level.update advances. The levers, pistons and gate do not, so update
 * drives the levers and gate itself and turns their state into piston and elevator moves.
 */
package com.pelbevex.db42.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.ItemStack;
import com.pelbevex.db42.objects.Box;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Elevator;
import com.pelbevex.db42.objects.Gate;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Piston;

//tech items: levers/pistons/elevators/gate/crates
public class TS14 extends Level {	

	/**
	 * Items with the same number form one group, and the groups repeat 4 units apart along x. Each
	 * lever is at x 13, 17 or 21, its elevator 0.25 to the right at y 5, and its piston 1.75 to
	 * the left, higher up at y 8.
	 */
	private Lever lever1;
	private Piston piston1;
	private Elevator elevator1;
	
	private Lever lever2;
	private Piston piston2;
	private Elevator elevator2;
	
	private Lever lever3;
	private Piston piston3;
	private Elevator elevator3;
	
	private Gate gate;
	private Elevator elevator4;
	
	public TS14()
	{
		super( "data/TS14.tmx" );
		
	}

	/**
	 * createBodies must run first because it fills solidBodies. The map needs a physicalgeo
	 * property, or solidBodies stays null and reading element 0 fails.
	 */
	@Override
	public final void createWorld( World world )
	{			
		//create the bodies for the level
		createBodies( world );
				
		//body of the first solid platform
		Body worldBody = solidBodies.get( 0 ).body;
			
		lever1 = new Lever( world, new Vector2( 13, 1  ), worldBody, new Vector2( 0, -1 ));
		piston1 = new Piston( world, new Vector2( 11.25f, 8  ), worldBody, new Vector2( 0, 1 ), 0.5f, 1, 1 );
		
		elevator1 = new Elevator( world, worldBody, new Vector2( 0, 1 ), new Vector2( 13.25f, 5 ), 0.5f, 3, 2, 0.5f, 4f ); 
		// Starts retracted; update() starts it only while its lever is on.
		elevator1.retract();	
		// The three regions, top cap, vertical middle and bottom cap, match the three cells of the
		// 3 by 1 grid. elevator4 uses two end caps in a 1 by 2 grid instead.
		elevator1.getSprite().add( new ItemStack( GameAssets.rivetTopCapRegion, 1 ));
		elevator1.getSprite().add( new ItemStack( GameAssets.rivetVertMiddleRegion, 1 ));
		elevator1.getSprite().add( new ItemStack( GameAssets.rivetBotCapRegion, 1 ));
		elevator1.getSprite().setGrid( 3, 1 );
				
		addEntity( elevator1 );

		lever2 = new Lever( world, new Vector2( 17, 1  ), worldBody, new Vector2( 0, -1 ));
		piston2 = new Piston( world, new Vector2( 15.25f, 8  ), worldBody, new Vector2( 0, 1 ), 0.5f, 1, 1 );
		
		elevator2 = new Elevator( world, worldBody, new Vector2( 0, 1 ), new Vector2( 17.25f, 5 ), 0.5f, 3, 2, 0.5f, 4f ); 
		elevator2.retract();	
		elevator2.getSprite().add( new ItemStack( GameAssets.rivetTopCapRegion, 1 ));
		elevator2.getSprite().add( new ItemStack( GameAssets.rivetVertMiddleRegion, 1 ));
		elevator2.getSprite().add( new ItemStack( GameAssets.rivetBotCapRegion, 1 ));
		elevator2.getSprite().setGrid( 3, 1 );
				
		addEntity( elevator2 );		
		
		lever3 = new Lever( world, new Vector2( 21, 1  ), worldBody, new Vector2( 0, -1 ));
		piston3 = new Piston( world, new Vector2( 19.25f, 8  ), worldBody, new Vector2( 0, 1 ), 0.5f, 1, 1 );
		
		elevator3 = new Elevator( world, worldBody, new Vector2( 0, 1 ), new Vector2( 21.25f, 5 ), 0.5f, 3, 2, 0.5f, 4f ); 
		elevator3.retract();	
		elevator3.getSprite().add( new ItemStack( GameAssets.rivetTopCapRegion, 1 ));
		elevator3.getSprite().add( new ItemStack( GameAssets.rivetVertMiddleRegion, 1 ));
		elevator3.getSprite().add( new ItemStack( GameAssets.rivetBotCapRegion, 1 ));
		elevator3.getSprite().setGrid( 3, 1 );
				
		addEntity( elevator3 );				
		
		gate = new Gate( world, new Vector2( 4.5f, 0.75f  ), worldBody, 75, 30, false );
		
		elevator4 = new Elevator( world, worldBody, new Vector2( 0, 1 ), new Vector2( 7.5f, 1 ), 2f, 0.5f, 1.5f, 2f, 5.5f );
		elevator4.retract();
		elevator4.getSprite().add( new ItemStack( GameAssets.rivetLeftCapRegion, 1 ));
		elevator4.getSprite().add( new ItemStack( GameAssets.rivetRightCapRegion, 1 ));
		elevator4.getSprite().setGrid( 1, 2 );
		addEntity( elevator4 );
		
		//add some crates
		addEntity( new Box( 3, world, new Vector2( 4, 13 ), 0.75f, 0.75f ));
		
		addEntity( new Box( 3, world, new Vector2( 5, 13 ), 0.75f, 0.75f ));
		
		// The third crate is 0.75 higher, centred at x 4.5 between the first two at x 4 and 5.
		addEntity( new Box( 3, world, new Vector2( 4.5f, 13.75f ), 0.75f, 0.75f ));
		
		addEntity( new ExitDoor( world, new Vector2( 31, 4 )));
		
	}
	
	
	@Override
	public final Vector2 getStartPosition()
	{
		// Returns a new vector on each call, so a caller may change it freely.
		return new Vector2( 2, 4 );
	}
	
	
	@Override
	public final void update( float deltaTime )
	{
		// Entities are advanced first, and any in state 1 are dropped. The levers and gate are not
		// entities, so they are updated right below.
		super.update(deltaTime);
		
		//update our tech items
		lever1.update();
		lever2.update();
		lever3.update();
		gate.update();
		
		// Each frame the piston follows the lever directly. start is called only while the
		// elevator reports retracted, and retract only while it reports not retracted.
		if ( lever1.isOn() == true )
		{	
			piston1.extend();
			
			if ( elevator1.isRetracted() == true )
			{
				elevator1.start();
			}			
		}
		else 
		{
			piston1.retract();
			
			if ( elevator1.isRetracted() == false )
			{
				elevator1.retract();
			}			
		}
		
		if ( lever2.isOn() == true )
		{	
			piston2.extend();
			
			if ( elevator2.isRetracted() == true )
			{
				elevator2.start();
			}
		}
		else
		{
			piston2.retract();
			
			if ( elevator2.isRetracted() == false )
			{
				elevator2.retract();
			}			
		}		
		
		if ( lever3.isOn() == true )
		{	
			piston3.extend();
			
			if ( elevator3.isRetracted() == true )
			{
				elevator3.start();
			}
		}
		else 
		{
			piston3.retract();
			
			if ( elevator3.isRetracted() == false )
			{
				elevator3.retract();
			}
		}
		
		// The elevator starts once the gate is open and retracts only once it is fully closed.
		// While the gate is between the two, the elevator stays as it is.
		if ( gate.isOpen() == true )
		{	
			if ( elevator4.isRetracted() == true )
			{
				elevator4.start();
			}
		}
		else if ( gate.isClosed() == true && elevator4.isRetracted() == false )
		{
			elevator4.retract();
		}
		
	}
	
	
	/**
	 * Static, so it hides rather than overrides Level.getParTime. A call through TS14 gives 112,
	 * but a call through Level gives 999.
	 */
	public static int getParTime()
	{
		return 112;
	}
}
