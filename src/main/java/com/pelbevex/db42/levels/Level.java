package com.pelbevex.db42.levels;

import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.pelbevex.assets.BodyData;
import com.pelbevex.db42.controls.ControlPanel;
import com.pelbevex.assets.GameFlags;
import com.pelbevex.assets.MapParser;
import com.pelbevex.db42.objects.GameObject;
import com.pelbevex.db42.objects.Platform;
import com.pelbevex.db42.screens.HelpEntry;
import com.pelbevex.db42.screens.HelpScreens;
import com.pelbevex.db42.ui.Hud;

/**
 * Base for a level loaded from a TMX map: holds the physics geometry built from it, the objects
 * updated each frame, the help mode and a single static current level.
 */
public abstract class Level {

	
	//the tiled map
	protected TiledMap map;
	
	//the bodies that make up physical geometry
	protected Array<Platform> solidBodies = null;
	
	//bodies created from the "physicalgeo_noportals" tiles
	protected Array<Platform> noPortalBodies = null;
	
	//game objects that are updated along with the level
	protected Array<GameObject> entities = new Array<GameObject>();	
	
	//size of the map
	protected Vector2 mapSize = new Vector2();
	
	//whether the level is finished
	protected boolean finished = false;
	
	//spawn point of the level
	protected Vector2 spawnPoint = new Vector2();
	
	//help mode of the level
	public static final int NORMAL = 0;
	public static final int HELP_CONTROLS = 1;	
	/**
	 * Starts at 0, which is NORMAL, because int fields default to zero.
	 */
	protected int mode;
	
	//control panel listener
	protected ControlPanel gameListener;
	
	//heads-up display
	protected Hud hud;
	
	/**
	 * the current level
	 */
	private static Level currentLevel;
		
	/**
	 * sets the current level
	 * @param l the level
	 */
	public static void setCurrentLevel( Level l )
	{
		// Only one level is current at a time; passing null clears it.
		currentLevel = l;
	}
	
	/**
	 * retrieves the current level
	 * @return the level
	 */
	public static Level getCurrentLevel()
	{
		return currentLevel;
	}
	
	public final TiledMap getMap() {
		return map;
	}

	
	public final void getMapSize( Vector2 size )
	{
		// Copies into the caller's vector so the level's own mapSize cannot be changed from
		// outside.
		size.x = mapSize.x;
		size.y = mapSize.y;
	}
	
	public final boolean isFinished()
	{
		return finished;
	}
	
	public final void getSpawnPoint( Vector2 point )
	{
		// Copies rather than returning spawnPoint, for the same reason as getMapSize.
		point.set( spawnPoint );
	}
	
	/**
	 * function that allows subclasses to initialise anything when they are entered
	 */
	public void onEnter()
	{
		
	}
	
	/**
	 * Class constructor.
	 */
	public Level()
	{
		//reset the tech item flags to their defaults
		GameFlags.restrictTech = true;
		// Every level construction resets these global flags, because the path constructor calls
		// this(). Subclasses must change them after super(), or the reset undoes the change.
		GameFlags.contaminationEnabled = true;
		GameFlags.magnetEnabled = true;
		GameFlags.pneumaticEnabled = true;
		GameFlags.thermalEnabled = false;
		GameFlags.nonThermalEnabled = true;
	}

	/**
	 * Class constructor.
	 * @param path path to the TMX file for the sub-class.
	 */
	public Level( String path )
	{
		// Must run first so the flag reset comes before the map loads.
		this();		
		
		//load the map and its tileset
		map = new TmxMapLoader().load( path );
		// Tileset images are looked up beside the .tmx file.
		
		//get the map size from the loaded map object
		if ( map != null )
		{
			// These are the map's width and height as loaded; mapSize stays 0,0 when no map was
			// loaded.
			mapSize.x = map.getProperties().get( "width", Integer.class );
			mapSize.y = map.getProperties().get( "height", Integer.class );
		}
	}
		

	/**
	 * Initialises the physical representations of each level, such as the geometry
	 * @param world game physics world
	 */
	public abstract void createWorld( World world );
	
	/**
	 * Updates all the game objects of the level and removes the destroyed ones.
	 * @param deltaTime time update
	 */
	public void update( float deltaTime )
	{
		//update all the physical objects that were created for this level
		for ( int i = 0; i < entities.size; i++ )
		{
			entities.get( i ).update( deltaTime );
			
			//remove it from the array to stop it updating anymore if it is destroyed (state 1)
			if ( entities.get( i ).getState() == 1 )
			{					
				// Removing shifts later objects down one slot, so i is stepped back to avoid
				// skipping the next one. Removing index 2 of 5 moves the old index 3 into slot 2.
				entities.removeIndex( i );
				i--;
			}
		}
			
	}
		
	public void onBodyCollision( Body x, Body y)
	{
		
	}
	
	/**
	 * Clears the array of game objects
	 */
	public final void clearEntities()
	{
		// Replaces the array rather than emptying it, so an array reference taken earlier still
		// holds the old objects.
		entities = new Array<GameObject>();
	}	
	
	/**
	 * Disposes the map this level loaded, with its tileset textures
	 */
	public final void disposeMap()
	{
		// The bodies belong to the world and are left as they are.
		if ( map != null )
			map.dispose();
	}
	
	/**
	 * Gets the starting position for the level
	 * @return 2D vector for the position
	 */
	public abstract Vector2 getStartPosition();
	
	/**
	 * Adds a GameObject derivative to the level's updated objects
	 * @param entity object to add
	 */
	public final void addEntity( GameObject entity )
	{
		entities.add( entity );
	}
	
	/**
	 * Gets all the help screens for the current level
	 * @return array of screens that make up the help for the level
	 */
	public Array<HelpEntry> getRenderables()
	{
		// Returns null when the mode has no help screens, so callers must handle null.
		Array<HelpEntry> screens = null;
		
		//decide which screen collection to show, by default, show nothing
		switch ( mode )
		{
			case HELP_CONTROLS:
				screens = HelpScreens.createControlsHelp();
				break;
			default:
				//nothing
				break;
		}
		
		return screens;
	}
	
	/**
	 * activates renderable help mode
	 */
	public final void activate()
	{
		// Only leaves NORMAL; calling this while help is already showing keeps the current help
		// mode.
		if ( mode == NORMAL )
		{
			//select controls mode
			mode = HELP_CONTROLS;
		}
	}
	
	/**
	 * deactivates help mode
	 */
	public final void deactivate()
	{
		//return to normal mode
		mode = NORMAL;
	}
	
	/**
	 * creates the terrain
	 * @param world game physics world
	 */
	public final void createBodies( World world )
	{
		//load the tile numbers of the physical geometry
		String physicalGeometry = map.getProperties().get( "physicalgeo", String.class );	
		
		// Without a "physicalgeo" property, solidBodies stays null, and subclasses that read
		// solidBodies.get(0) would fail.
		if ( physicalGeometry != null )
		{
			//get the tile numbers that correspond to the physical geometry that needs to be created
			IntArray indeces = MapParser.parseIntArray( physicalGeometry );			
			
			//create the bodies that correspond to the tiles specified - create the "contact data"
			// The first flag is true for these bodies and false for the "physicalgeo_noportals"
			// ones; that and the target array are the only differences between the two sets.
			BodyData contactData = new BodyData( true, false, false, "Platform" );
			contactData.directionMask = 7;

			solidBodies = MapParser.createBodies( world, map, indeces, contactData );
		}

		//load physical geometry which cannot be used for portal placement
		String noPlacePhysicalGeometry = map.getProperties().get( "physicalgeo_noportals", String.class );	
		
		if ( noPlacePhysicalGeometry != null )
		{
			//get the tile numbers that correspond to the physical geometry that needs to be created
			IntArray indeces = MapParser.parseIntArray( noPlacePhysicalGeometry );			
			
			//create the bodies that correspond to the tiles specified - create the "contact data"
			BodyData contactData = new BodyData( false, false, false, "Platform" );
			contactData.directionMask = 7;

			noPortalBodies = MapParser.createBodies( world, map, indeces, contactData );
		}		
	}


	/**
	 * Empty hooks; subclasses override them to react to contacts.
	 */
	public void beginContact( Contact contact ) {
		
	}


	public void endContact( Contact contact ) {
		
		
	}

	/**
	 * Gets the par time for the level
	 * @return par time in seconds
	 */
	public static int getParTime()
	{
		// Static, so subclasses hide this rather than override it. The result depends on the class
		// named at the call, not on the current level's runtime type.
		return 999;
	}
	

	/**
	 * Assigns a control panel to listen for game events from
	 * @param listener the control panel
	 */
	public final void setListener( ControlPanel listener )
	{
		gameListener = listener;
	}		
	
	
	public final void setHud( Hud hud )
	{
		this.hud = hud;
	}		
	
}
