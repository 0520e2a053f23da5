/*
 * Builds a level of five lever-piston pairs, three boxes, a rotor and an exit door, plus a flood
 * whose bodies come from contacts with a fading platform. beginContact and endContact add and
 * remove whatever touches the platform in the flood, and onEnter drains the flood. Each frame,
 * update advances the base level, then all five levers, then sets each piston from its lever.
 */
package com.pelbevex.db42.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.assets.Flood;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.db42.objects.Box;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.FadingPlatform;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Piston;
import com.pelbevex.db42.objects.Rotor;

public class NS57Mod extends Level {

	private Lever firstLever;
	private Piston firstPiston;

	private Lever secondLever;
	private Piston secondPiston;

	private Lever thirdLever;
	private Piston thirdPiston;
	
	private Lever fourthLever;
	private Piston fourthPiston;
	
	private Lever fifthLever;
	private Piston fifthPiston;
	
	private Flood flood;
	
	private FadingPlatform drum;

	public NS57Mod() {
		super("data/NS57Mod.tmx");
	}
	
	public static int getParTime()
	{
		return 76;
	}

	@Override
	public final void createWorld(World world) {
		createBodies(world);
		Body terrain = solidBodies.get(0).body;
		
		flood = new Flood();
		// The flood is configured in this order: flooding switched on, its bodies created in the
		// world, then its level set to 12.25.
		flood.setFlooding(true);
		flood.createWorld(world);
		flood.setLevel(12.25f);
		
		// Stored so that the contact callbacks can compare each contact's bodies against this
		// platform's body.
		drum = new FadingPlatform(world, new Vector2(27, 1), 7, 27);
		
		firstLever = new Lever(world,
									new Vector2(38f, 11f),
									terrain,
									new Vector2(0f, -1f));
		
		firstPiston = new Piston(world,
									new Vector2(29f, 14.25f),
									terrain,
									new Vector2(-1, 0),
									3f,
									0.5f,
									3f);
		
		secondLever = new Lever(world,
									new Vector2(38f, 18f),
									terrain,
									new Vector2(0f, -1f));
		
		secondPiston = new Piston(world,
									new Vector2(29f, 21.25f),
									terrain,
									new Vector2(-1, 0),
									3f,
									0.5f,
									3f);
		
		// The only lever here given an upward vector, (0, 1), and placed at y 27.75 rather than on
		// a whole number.
		thirdLever = new Lever(world,
									new Vector2(33f, 27.75f),
									terrain,
									new Vector2(0f, 1f));
		
		thirdPiston = new Piston(world,
									new Vector2(19.25f, 23f),
									terrain,
									new Vector2(0, -1),
									0.5f,
									3f,
									3f);
		
		fourthLever = new Lever(world,
									new Vector2(2f, 22f),
									terrain,
									new Vector2(0f, -1f));
		
		fourthPiston = new Piston(world,
									new Vector2(5f, 21.25f),
									terrain,
									new Vector2(1, 0),
									3f,
									0.5f,
									3f);
		
		fifthLever = new Lever(world,
									new Vector2(4f, 15f),
									terrain,
									new Vector2(0f, -1f));
		
		fifthPiston = new Piston(world,
									new Vector2(10.25f, 15f),
									terrain,
									new Vector2(0, 1),
									0.5f,
									3f,
									3f);
		
		// Two boxes of size 1 by 1 at the same x, one unit apart in y.
		addEntity(new Box(3, world, new Vector2(21f, 8f), 1f, 1f));
		addEntity(new Box(3, world, new Vector2(21f, 9f), 1f, 1f));
		
		addEntity(new Box(3,
						  world,
						  new Vector2(14f, 22f),
						  0.75f,
						  0.75f));
		
		addEntity(new Rotor(world,
				 		    new Vector2(9.25f, 15f),
				 		    0.5f,
				 		    6,
				 		    90f,
							GameAssets.floatiesEffects[0]));
		
		addEntity(new ExitDoor(world,
								new Vector2(16f, 15f)));
	}

	@Override
	public final Vector2 getStartPosition() {
		return new Vector2(2f, 1f);
	}
	
	@Override
	public final void beginContact(Contact contact)
	{
		Body a = contact.getFixtureA().getBody();
		Body b = contact.getFixtureB().getBody();
		
		// Either fixture of the contact may belong to the platform, so both are checked and the
		// other body is handed to the flood.
		if(a == drum.getBody())
			flood.addBody(b);
		else if(b == drum.getBody())
			flood.addBody(a);
	}
	
	@Override
	public final void endContact(Contact contact)
	{
		Body a = contact.getFixtureA().getBody();
		Body b = contact.getFixtureB().getBody();
		
		// Removes bodies with the same pairing as beginContact, so each body added when a contact
		// starts leaves the flood when that contact ends.
		if(a == drum.getBody())
			flood.removeBody(b);
		else if(b == drum.getBody())
			flood.removeBody(a);
	}

	@Override
	public final void onEnter()
	{
		// Each time onEnter fires, the flood is drained rather than updated.
		flood.drain();
	}

	@Override
	public final void update(float delta) {
		super.update(delta);
		
		// The levers update before the isOn checks below, so the pistons react in the same frame.
		firstLever.update();
		secondLever.update();
		thirdLever.update();
		fourthLever.update();
		fifthLever.update();
		
		if(firstLever.isOn())
			firstPiston.extend();
		else
			firstPiston.retract();
		
		if(secondLever.isOn())
			secondPiston.extend();
		else
			secondPiston.retract();
		
		if(thirdLever.isOn())
			thirdPiston.extend();
		else
			thirdPiston.retract();
		
		if(fourthLever.isOn())
			fourthPiston.extend();
		else
			fourthPiston.retract();
		
		if(fifthLever.isOn())
			fifthPiston.extend();
		else
			fifthPiston.retract();
	}
}
