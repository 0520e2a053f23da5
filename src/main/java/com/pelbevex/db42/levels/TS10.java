/*
 * Builds a level where a gate, three lever-driven pistons, and a Flood joined to a FadingPlatform
 * interact through update. Opening the gate starts flooding, triggers the platform and records a
 * progress unlock once. Closing the gate stops flooding and triggers the platform back. Contacts
 * with the platform add the other body to the flood or remove it, and onEnter drains a flood that
 * is still full. bonusCollected comes from saved progress, so the unlock is recorded at most once
 * across runs.
 */
package com.pelbevex.db42.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.assets.Flood;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.Progress;
import com.pelbevex.db42.objects.Ball;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.FadingPlatform;
import com.pelbevex.db42.objects.Gate;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Piston;
import com.pelbevex.db42.objects.Rotor;

public class TS10 extends Level {
	private Lever leverA;
	private Piston doorA;
	private Gate dial;
	private Lever leverB;
	private Piston doorB;
	private Lever leverC;
	private Piston doorC;
	private Flood tether;
	private FadingPlatform liftPlatform;
	private boolean bonusCollected;
	public TS10(){
		super("data/TS10.tmx");
		Progress.load();
		bonusCollected = Progress.isUnlocked(230);
	}
	@Override
	public final void createWorld(World world){
		createBodies(world);
		Body groundBody = solidBodies.get(0).body;
		
		tether = new Flood();
		tether.createWorld(world);
		tether.setLevel(12.25f);
		liftPlatform = new FadingPlatform(world, new Vector2(21, 1), 4.0f, 14.0f);
		// Sets the platform's starting trigger and applies it with a zero time step, so the
		// platform is in that state before the first real update.
		liftPlatform.trigger(5);
		liftPlatform.update(0);
		
		leverA = new Lever(world, new Vector2(27, 11), groundBody, new Vector2(0,-1));
		doorA = new Piston(world, new Vector2(25.25f, 1), groundBody, new Vector2(0,1), 0.5f, 3, 3);
		dial = new Gate(world, new Vector2(30.0f, 10.75f), groundBody, 75f, 40f, false);
		leverB = new Lever(world, new Vector2(39, 6), groundBody, new Vector2(0,-1));
		doorB = new Piston(world, new Vector2(40.25f, 1), groundBody, new Vector2(0,1), 0.5f, 3, 3);
		leverC = new Lever(world, new Vector2(5, 1), groundBody, new Vector2(0,-1));
		doorC = new Piston(world, new Vector2(1, 4.25f), groundBody, new Vector2(1,0), 3,0.5f, 3);
		
		addEntity(new Ball(world, new Vector2(2, 5), 0.4f));
		addEntity(new Rotor(world, new Vector2(15, 9.25f), 3.0f, 0.5f, 0.0f, GameAssets.floatiesEffects[0]));
		addEntity(new ExitDoor(world, new Vector2(43, 1)));
	}

	@Override
	public final Vector2 getStartPosition() {
		return new Vector2(2,11);
	}
	
	@Override
	public final void beginContact(Contact contact) {
		Body bodyA = contact.getFixtureA().getBody();
		Body bodyB = contact.getFixtureB().getBody();
		// Either fixture may belong to the platform, so both orders are tested and the other body
		// is handed to the flood.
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
		leverA.update();
		leverB.update();
		leverC.update();
		// All the controls are updated before their states are read below, so the branches act on
		// this update's states.
		dial.update();
		
		liftPlatform.update(delta);
		
		// While the gate is neither open nor closed, neither branch runs, so the flood and the
		// platform keep their last setting.
		if(dial.isOpen()){
			tether.setFlooding(true);
			liftPlatform.trigger(1);
			// record the unlock only once
			if(!bonusCollected){
				bonusCollected = true;
				Progress.load();
				Progress.unlock(230);
			}
		} else if(dial.isClosed()){
			tether.setFlooding(false);
			liftPlatform.trigger(0);
		}
		if(leverA.isOn()){
			doorA.extend();
		} else {
			doorA.retract();
		}
		if(leverB.isOn()){
			doorB.extend();
		} else {
			doorB.retract();
		}
		if(leverC.isOn()){
			doorC.extend();
		} else {
			doorC.retract();
		}
	}
	
	public static int getParTime(){ return 90; }
}
