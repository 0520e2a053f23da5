/*
 * Builds a training level with two wooden boxes, three Elevator doors, a ceiling piston, a cart
 * hung on two ropes, a loose box and the exit door. update polls one lever each frame and extends
 * the ceiling piston once the lever reports on. getRenderables supplies a single help entry about
 * buttons in mode 1. createWorld must run before update, because update uses the lever and piston
 * that createWorld creates.
 */
package com.pelbevex.db42.levels.training;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.GameFlags;
import com.pelbevex.assets.ItemStack;
import com.pelbevex.db42.levels.Level;
import com.pelbevex.db42.objects.Box;
import com.pelbevex.db42.objects.Cart;
import com.pelbevex.db42.objects.Elevator;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Piston;
import com.pelbevex.db42.objects.Rope;
import com.pelbevex.db42.screens.HelpEntry;

public class TrainingLevel08 extends Level {
	private static final int PAR_TIME = 74;
	
	private Elevator leftDoor;
	private Elevator middleDoor;
	private Elevator upperDoor;
	private Lever button;
	private Piston ceilingPiston;
	
	public TrainingLevel08(){
		super("data/TrainingLevel08.tmx");
		
		GameFlags.grappleDisabled = false;
		GameFlags.repelDisabled = false;
		GameFlags.portalsDisabled = false;
		GameFlags.timeLimited = false;
	}

	@Override
	public final void createWorld(World world) {
		createBodies(world);
		Body noPortalBody = this.noPortalBodies.get(0).body;
		Body solidBody = this.solidBodies.get(0).body;
		
		// Placed at (13, 4-1) = (13,3); its first fixture's friction is then lowered to 0.025, so
		// objects slide easily on it.
		Box box = new Box(3, world, new Vector2(13,4-1), 3, 0.75f);
		box.getSprite().region = GameAssets.woodWideRegion;
		box.getSprite().tiled = true;
		// Color.toFloatBits packs the RGBA floats (0.7, 0.2, 0.05, 1) into a single float for the
		// sprite.
		box.getSprite().color = Color.toFloatBits(0.7f, 0.2f, 0.05f, 1);
		Fixture fixture = box.getBody().getFixtureList().get(0);
		fixture.setFriction(0.025f);
		

		// Reuses the local variable for a second box at (14, 9-5) = (14,4); neither box is kept in
		// a field.
		box = new Box(3, world, new Vector2(14,9-5), 0.9f, 5);
		box.getSprite().region = GameAssets.woodNarrowRegion;
		box.getSprite().color = Color.toFloatBits(0.75f, 0.3f, 0.1f, 1);
		
		leftDoor = new Elevator(world, noPortalBody, new Vector2(0,1), new Vector2(7.5f,1), 2, 1, 1.5f, 1.5f, 3);
		leftDoor.getSprite().add(new ItemStack(GameAssets.indicator1Region,1));
		leftDoor.getSprite().add(new ItemStack(GameAssets.indicator2Region,1));
		leftDoor.getSprite().setGrid(1,2);
		this.addEntity(leftDoor);
		
		// The last argument, 3*sqrt(2) ≈ 4.24, is the diagonal of a 3 by 3 square, matching the
		// diagonal direction (1,1) here and (1,-1) for upperDoor.
		middleDoor = new Elevator(world, noPortalBody, new Vector2(1,1), new Vector2(38,8), 2, 1, 1.5f, 1.5f, 3*(float)Math.sqrt(2));
		middleDoor.getSprite().add(new ItemStack(GameAssets.indicator1Region,1));
		middleDoor.getSprite().add(new ItemStack(GameAssets.indicator2Region,1));
		middleDoor.getSprite().setGrid(1,2);
		this.addEntity(middleDoor);
		
		upperDoor = new Elevator(world, noPortalBody, new Vector2(1,-1), new Vector2(34,14.5f), 2, 1, 1.5f, 1.5f, 3*(float)Math.sqrt(2));
		upperDoor.getSprite().add(new ItemStack(GameAssets.indicator1Region,1));
		upperDoor.getSprite().add(new ItemStack(GameAssets.indicator2Region,1));
		upperDoor.getSprite().setGrid(1,2);
		this.addEntity(upperDoor);
		
		button = new Lever(world, new Vector2(30,11-0.25f), solidBody, new Vector2(0,1));
		// toggle() is called once after construction, so the lever starts in the toggled state.
		button.toggle();
		
		ceilingPiston = new Piston(world, new Vector2(20.25f,16), solidBody, new Vector2(0,-1), 0.5f, 3, 3);
		
		Cart cart = new Cart(world, new Vector2(23.25f,8-0.2f), 6.5f, 0.375f, solidBody, new Vector2(26.5f,8f));
		Fixture fx = cart.body.getFixtureList().get(0);
		Filter fd =fx.getFilterData();
		// Box2D lets two fixtures collide only when each one's mask shares a bit with the other's
		// category, so zero category and mask bits make this fixture collide with nothing.
		fd.categoryBits = 0;
		fd.maskBits  = 0;
		fx.setFilterData(fd);
		
		// Two ropes tie the cart body to points at x 23.5 and 29.5; each rope sprite gets two
		// ItemStacks to match its 1 by 2 grid.
		Rope rope = new Rope(world, cart.body, new Vector2(23.5f,8), new Vector2(21,8-0.25f));
		rope.getSprite().add(new ItemStack(GameAssets.indicator1Region,1));
		rope.getSprite().add(new ItemStack(GameAssets.indicator2Region,1));
		rope.getSprite().setGrid(1,2);
		
		rope = new Rope(world, cart.body, new Vector2(29.5f,8), new Vector2(29.5f,8-0.25f));
		rope.getSprite().add(new ItemStack(GameAssets.indicator1Region,1));
		rope.getSprite().add(new ItemStack(GameAssets.indicator2Region,1));
		rope.getSprite().setGrid(1,2);
		
		
		
		this.addEntity(new Box(3, world, new Vector2(27,16), 0.75f, 0.75f));
		
		this.addEntity(new ExitDoor(world, new Vector2(5,15)));
		
	}
	
	
	@Override
	public final void update(float delta) {
		super.update(delta);
		
		button.update();
		// There is no retract branch, so once the lever reads on, the piston is only ever told to
		// extend, even if the lever later reads off.
		if (button.isOn()){
			ceilingPiston.extend();
		}
	}
	
	@Override
	public final Array<HelpEntry> getRenderables() {
		Array<HelpEntry> renderables = null;
		// Mode 1 returns one entry with three button-press images; any other mode returns null.
		switch(mode){
			case 1:
				renderables = new Array<HelpEntry>();
				HelpEntry e = new HelpEntry();
				e.region1 = GameAssets.buttonPress1Region;
				e.region2 = GameAssets.buttonPress2Region;
				e.region3 = GameAssets.buttonPress3Region;
				e.title = new String("-= DEPRESS DEBUTTON =-");
				e.text = new String("Buttons abound on the levels.  Some buttons may even appear on the CEILING!!!  Is it possible to reach them?  Ingenuity is the KEY!!!");
				renderables.add(e);
				break;
		}
		return renderables;
	}

	@Override
	public final Vector2 getStartPosition() {
		return new Vector2(2,1);
	}

	public static int getParTime() {
		return PAR_TIME;
	}
}
