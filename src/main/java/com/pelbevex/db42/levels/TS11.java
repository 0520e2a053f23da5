/*
 * Builds a level where one lever starts or stops a Flood and triggers a FadingPlatform, and a
 * second lever drives a piston. Bodies touching the platform are added to or removed from the
 * flood through the contact callbacks. onEnter drains the flood if it is full. The lever has only
 * two states, so every update sets flooding and the platform trigger one way or the other.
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

public class TS11 extends Level {
	private Lever leverA;
	private Lever leverB;
	private Piston doorA;
	private Flood tether;
	private FadingPlatform liftPlatform;
	public TS11(){
		super("data/TS11.tmx");
	}
	@Override
	public final void createWorld(World world){
		createBodies(world);
		Body groundBody = solidBodies.get(0).body;
		
		tether = new Flood();
		tether.createWorld(world);
		tether.setLevel(7.3500004f);
		liftPlatform = new FadingPlatform(world, new Vector2(7, 1), 11.0f, 22.0f);
		// The zero-time update applies the starting trigger before the first real update.
		liftPlatform.trigger(5);
		liftPlatform.update(0);
		
		leverA = new Lever(world, new Vector2(15, 1), groundBody, new Vector2(0,-1));
		leverB = new Lever(world, new Vector2(19, 22), groundBody, new Vector2(0,-1));
		doorA = new Piston(world, new Vector2(24.25f, 22), groundBody, new Vector2(0,-1), 0.5f, 3, 3);
		
		addEntity(new Rotor(world, new Vector2(25.25f, 20), 0.5f, 5.0f, 90.0f, GameAssets.floatiesEffects[0]));
		addEntity(new Box(3, world, new Vector2(22, 3), 0.75f, 0.75f));
		addEntity(new Box(3, world, new Vector2(22, 1), 1.75f, 1.75f));
		addEntity(new ExitDoor(world, new Vector2(33, 20)));
	}

	@Override
	public final Vector2 getStartPosition() {
		return new Vector2(2,1);
	}
	
	@Override
	public final void beginContact(Contact contact) {
		Body bodyA = contact.getFixtureA().getBody();
		Body bodyB = contact.getFixtureB().getBody();
		// Both fixture orders are tested because either body in a contact may be the platform.
		if(bodyA == liftPlatform.getBody()){
			tether.addBody(bodyB);
		} else if (bodyB == liftPlatform.getBody()){
			tether.addBody(bodyA);
		}
	}
	
	@Override
	public final void endContact(Contact contact) {
		Body bodyA = contact.getFixtureA().getBody();
		Body bodyB = contact.getFixtureB().getBody();
		if(bodyA == liftPlatform.getBody()){
			tether.removeBody(bodyB);
		} else if (bodyB == liftPlatform.getBody()){
			tether.removeBody(bodyA);
		}
	}
	
	@Override
	public final void onEnter() {
		if(tether.isFlooded()){
			tether.drain();
		}
	}
	
	@Override
	public final void update(float delta){
		super.update(delta);
		liftPlatform.update(delta);
		leverA.update();
		leverB.update();
		
		// When the lever is off, this branch also sets flooding to false and triggers the platform
		// back on every update, so the flood follows the lever with no in-between state.
		if(leverA.isOn()){
			tether.setFlooding(true);
			liftPlatform.trigger(1);
		} else {
			tether.setFlooding(false);
			liftPlatform.trigger(0);
		}
		if(leverB.isOn()){
			doorA.extend();
		} else {
			doorA.retract();
		}
	}
	
	public static int getParTime(){ return 61; }
}
