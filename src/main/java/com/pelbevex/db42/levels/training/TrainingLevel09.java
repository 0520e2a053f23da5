/*
 * Builds a training level that holds an Upgrade pickup and tracks when it is touched. createWorld
 * hides and disables game button 5, then places two levers, three pistons, two doors, a box, a
 * ball, the upgrade and the exit door. onBodyCollision only raises pickupTouched; the next update
 * collects the upgrade and either shows button 5 at once or switches mode to 2. getRenderables
 * shows the controls help in mode 1 and, in mode 2, four entries about the new repel gadget, also
 * showing and enabling button 5.
 */
package com.pelbevex.db42.levels.training;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.assets.DebugSettings;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.GameFlags;
import com.pelbevex.assets.ItemStack;
import com.pelbevex.db42.levels.Level;
import com.pelbevex.db42.objects.Ball;
import com.pelbevex.db42.objects.Box;
import com.pelbevex.db42.objects.Elevator;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Piston;
import com.pelbevex.db42.objects.Upgrade;
import com.pelbevex.db42.screens.HelpEntry;
import com.pelbevex.db42.screens.HelpScreens;

public class TrainingLevel09 extends Level {
	private static final int PAR_TIME = 40;
	
	private Lever leftButton;
	private Piston leftPiston;
	private Lever rightButton;
	private Piston upPiston;
	private Piston downPiston;
	private Elevator topDoor;
	private Elevator bottomDoor;
	
	private Upgrade upgrade;
	/**
	 * Set only in dev mode; when true, picking up the upgrade shows button 5 directly instead of
	 * going through the mode 2 help.
	 */
	private boolean unlocked;
	
	/**
	 * Raised by onBodyCollision and cleared by update, so collect() runs in update rather than
	 * inside the collision callback.
	 */
	boolean pickupTouched;
	
	public TrainingLevel09(){
		super("data/TrainingLevel09.tmx");
		this.finished = true;
		this.spawnPoint.set(17, 10);
		
		GameFlags.grappleDisabled = false;
		GameFlags.repelDisabled = false;
		GameFlags.portalsDisabled = false;
		GameFlags.timeLimited = false;
	}

	@Override
	public final void createWorld(World world) {
		// Checked before anything else in createWorld; otherwise unlocked keeps its default value
		// of false.
		if (DebugSettings.isDevMode()){
			this.unlocked = true;
		}
		
		createBodies(world);
		// Button 5 starts hidden and disabled; after the pickup, either update or getRenderables
		// in mode 2 brings it back.
		this.gameListener.hideButton(5);
		this.gameListener.disableButton(5);
		
		Body noPortalBody = this.noPortalBodies.get(0).body;
		Body solidBody = this.solidBodies.get(0).body;
		
		leftButton = new Lever(world, new Vector2(18,10), solidBody, new Vector2(0,-1));
		leftPiston = new Piston(world, new Vector2(15f,12.25f), solidBody, new Vector2(1,0), 2, 0.5f, 2);
		
		rightButton = new Lever(world, new Vector2(16,1), solidBody, new Vector2(0,-1));
		upPiston = new Piston(world, new Vector2(19.25f,1), solidBody, new Vector2(0,1), 0.5f, 3, 3);
		downPiston = new Piston(world, new Vector2(22.25f,4), solidBody, new Vector2(0,-1), 0.5f, 3, 3);
		
		topDoor = new Elevator(world, noPortalBody, new Vector2(0,1), new Vector2(24.5f,9), 2, 0.5f, 1.5f, 1.5f, 3.5f);
		topDoor.getSprite().add(new ItemStack(GameAssets.indicator1Region,1));
		topDoor.getSprite().add(new ItemStack(GameAssets.indicator2Region,1));
		topDoor.getSprite().setGrid(1,2);
		this.addEntity(topDoor);
		
		bottomDoor = new Elevator(world, noPortalBody, new Vector2(0,1), new Vector2(8.5f,1), 2, 0.5f, 1.5f, 1.5f, 4.5f);
		bottomDoor.getSprite().add(new ItemStack(GameAssets.indicator1Region,1));
		bottomDoor.getSprite().add(new ItemStack(GameAssets.indicator2Region,1));
		bottomDoor.getSprite().setGrid(1,2);
		this.addEntity(bottomDoor);
		
		this.addEntity(new Box(3, world, new Vector2(28,15), 0.5f, 0.5f));
		this.addEntity(upgrade = new Upgrade(world, new Vector2(6,14)));
		this.addEntity(new Ball(world, new Vector2(4,6), 0.75f));
		
		this.addEntity(new ExitDoor(world, new Vector2(25,1)));
	}
	
	@Override
	public final void update(float delta) {
		super.update(delta);
		leftButton.update();
		rightButton.update();
		
		if (leftButton.isOn()){
			leftPiston.extend();
		}else{
			leftPiston.retract();
		}
		
		// One lever drives both vertical pistons, with upPiston facing (0,1) and downPiston facing
		// (0,-1).
		if (rightButton.isOn()){
			upPiston.extend();
			downPiston.extend();
		}else{
			upPiston.retract();
			downPiston.retract();
		}
		
		// The flag is cleared at once, so each frame in which a collision was reported leads to a
		// single collect() call.
		if (pickupTouched){
			upgrade.collect();
			pickupTouched = false;
			// Without unlock, mode 2 makes getRenderables build the upgrade help, and that branch
			// also shows and enables button 5, so both paths end with the button available.
			if (!this.unlocked){
				this.mode = 2;
			}else{
				this.gameListener.showButton(5);
				this.gameListener.enableButton(5);
			}
		}
	}
	
	@Override
	public final Array<HelpEntry> getRenderables() {
		Array<HelpEntry> renderables;
		
		// Once the upgrade's state reads 1, a level still in mode 1 switches to mode 2, replacing
		// the controls help with the upgrade help.
		if (upgrade.getState() == 1 && this.mode == 1){
			this.mode = 2;
		}
		
		switch(this.mode){
			case 1:
				renderables = HelpScreens.createControlsHelp();
				break;
			case 2:
				this.gameListener.showButton(5);
				this.gameListener.enableButton(5);
				renderables = new Array<HelpEntry>();
				HelpEntry e = new HelpEntry();
				e.region1 = null;
				// XP regions and "gadget" wording are used only when debugFlag is off and
				// fullVersion is on; every other combination gets the plain regions and "button"
				// wording, and the same test repeats for each entry below.
				if (!GameAssets.debugFlag && GameFlags.fullVersion){
					e.region2 = GameAssets.repel2XPRegion;
					e.text = new String("You picked up the ANTI-JUNK BUDDY REPUGNICATOR upgrade! Check out the WONDERFUL new ORANGE gadget!");
				}else{
					e.region2 = GameAssets.repel2Region;
					e.text = new String("You picked up the ANTI-JUNK BUDDY REPUGNICATOR upgrade! Check out the WONDERFUL new ORANGE button!");
				}
				e.region3 = null;
				e.title = new String("-= REPUGNIFICATION ENGAGED =-");
				
				renderables.add(e);
				
				e = new HelpEntry();
				e.region1 = GameAssets.repel1Region;
				if (!GameAssets.debugFlag && GameFlags.fullVersion){
					e.region2 = GameAssets.repel2XPRegion;
				}else{
					e.region2 = GameAssets.repel2Region;
				}
				e.region3 = GameAssets.repel3Region;
				e.title = new String("-= REPUGNICATOR OPERATION =-");
				e.text = new String("Use the REPUGNICATOR to REPEL objects away from you!  If the object is in range, it will be repulsed by your very presence and make every effort to vacate the area!");
				
				renderables.add(e);
				
				e = new HelpEntry();
				e.region1 = GameAssets.repel1Region;
				if (!GameAssets.debugFlag && GameFlags.fullVersion){
					e.region2 = GameAssets.repel2XPRegion;
				}else{
					e.region2 = GameAssets.repel2Region;
				}
				e.region3 = GameAssets.repel3Region;
				e.title = new String("-= MAXIMUM REPUGNIFICATION =-");
				e.text = new String("Press and hold the REPUGNICATOR button.  The longer you hold it, the further the object will be repulsed!");
				renderables.add(e);
				
				e = new HelpEntry();
				if (!GameAssets.debugFlag && GameFlags.fullVersion){
					e.region1 = GameAssets.grapple2XPRegion;
					e.region2 = null;
					e.region3 = GameAssets.repel2XPRegion;
					e.text = new String("Try throwing an object by first ATTRACTING with the YELLOW gadget, and then REPULSING with the ORANGE gadget!  Objects will be both EXCITED and REPULSED!  ... Gross!");
				}else{
					e.region1 = GameAssets.grapple2Region;
					e.region2 = null;
					e.region3 = GameAssets.repel2Region;
					e.text = new String("Try throwing an object by first ATTRACTING with the YELLOW button, and then REPULSING with the ORANGE button!  Objects will be both EXCITED and REPULSED!  ... Gross!");
				}
				e.title = new String("-= CATCHING AND PITCHING =-");
				renderables.add(e);
				break;
			// Any mode other than 1 or 2, such as 0, yields no help entries.
			default: renderables = null;
		}
		return renderables;
	}
	
	@Override
	public final void onBodyCollision(Body a, Body b) {
		// Any body touching the upgrade raises the flag, whatever body is on the other side.
		if (a == this.upgrade.getBody() || b == this.upgrade.getBody()){
			pickupTouched = true;
		}
	}
	
	@Override
	public final Vector2 getStartPosition() {
		return new Vector2(1,13);
	}

	public static int getParTime() {
		return PAR_TIME;
	}
}
