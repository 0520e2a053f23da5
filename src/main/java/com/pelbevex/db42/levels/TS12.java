/*
 * Builds a level with a sensor zone feeding a body tracker, a Flood tied to a FadingPlatform and
 * driven by a gate, a lever-driven piston, and a disabled crate that can set off a progress
 * unlock. Contact callbacks route bodies into the tracker or the flood. They record the unlock
 * once when the crate touches the trigger sensor. onEnter refreshes the tracker and drains a full
 * flood. update applies the gate to the flood and the platform, and the lever to the piston.
 * triggered starts from saved progress, so the unlock is recorded at most once.
 */
package com.pelbevex.db42.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.assets.BodyData;
import com.pelbevex.assets.BodyTracker;
import com.pelbevex.assets.Flood;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.Progress;
import com.pelbevex.db42.objects.Ball;
import com.pelbevex.db42.objects.Box;
import com.pelbevex.db42.objects.DeathBox;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.FadingPlatform;
import com.pelbevex.db42.objects.Gate;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Piston;
import com.pelbevex.db42.objects.Rotor;
import com.pelbevex.db42.objects.Sensor;
import com.pelbevex.db42.objects.Sensor2;

public class TS12 extends Level {
	private Sensor2 tetherA;
	private BodyTracker pieceA;
	private Flood tetherB;
	private FadingPlatform liftPlatform;
	private Gate dial;
	private Lever leverA;
	private Piston doorA;
	private Sensor trigger;
	private Box bumper;
	private boolean triggered;
	public TS12(){
		super("data/TS12.tmx");
		Progress.load();
		triggered = Progress.isUnlocked(243);
	}
	@Override
	public final void createWorld(World world){
		createBodies(world);
		Body groundBody = solidBodies.get(0).body;
		
		pieceA = new BodyTracker();
		pieceA.create(world);
		pieceA.waterLevel = 7.75f;
		tetherA = new Sensor2(world, new Vector2(19, 4), 24, 4);
		new DeathBox(world, new Vector2(19, 4), 24, 3.75f);
		
		tetherB = new Flood();
		tetherB.createWorld(world);
		tetherB.setLevel(9.31f);
		liftPlatform = new FadingPlatform(world, new Vector2(8, 19), 36, 10);
		liftPlatform.trigger(5);
		liftPlatform.update(0);
		
		// These two pistons are not kept in fields, so this class never extends or retracts them.
		new Piston(world, new Vector2(5, 11.25f), groundBody, new Vector2(0,1), 0.3f, 0.5f, 0);
		new Piston(world, new Vector2(5.7f, 11.25f), groundBody, new Vector2(0,1), 0.3f, 0.5f, 0);
		dial = new Gate(world, new Vector2(46.5f, 21.75f), groundBody, 75f, 30f, false);
		// The crate gets the wood crate region and has its BodyData disabled. The cast needs the
		// body's user data to be a BodyData; otherwise the line throws.
		bumper = new Box(3, world, new Vector2(8.25f, 20.0f), 5.25f, 2.0f);
		bumper.getSprite().region = GameAssets.woodCrateRegion;
		((BodyData)bumper.getBody().getUserData()).enabled = false;
		// The crate is still added as an entity, and it is the only body that counts for the
		// unlock in beginContact.
		addEntity(bumper);
		
		leverA = new Lever(world, new Vector2(32, 15), groundBody, new Vector2(0,-1));
		doorA = new Piston(world, new Vector2(36.0f, 12.25f), groundBody, new Vector2(-1,0), 7.0f, 0.5f, 7.0f);
		trigger = new Sensor(world, new Vector2(36f, 13), 7.0f, 0.5f);
		
		addEntity(new Rotor(world, new Vector2(43.25f, 22), 0.5f, 3.0f, 90.0f, GameAssets.floatiesEffects[0]));
		addEntity(new Rotor(world, new Vector2(18.25f, 9), 0.5f, 3.0f, 90.0f, GameAssets.floatiesEffects[1]));
		addEntity(new Box(3, world, new Vector2(4, 12), 1, 1));
		addEntity(new Ball(world, new Vector2(5, 12), 0.5f));
		addEntity(new Ball(world, new Vector2(6, 12), 0.5f));
		addEntity(new Ball(world, new Vector2(7, 12), 0.5f));
		addEntity(new ExitDoor(world, new Vector2(10,1)));
	}

	@Override
	public final Vector2 getStartPosition() {
		return new Vector2(2,23);
	}
	
	@Override
	public final void beginContact(Contact contact) {
		Body bodyA = contact.getFixtureA().getBody();
		Body bodyB = contact.getFixtureB().getBody();
		// The platform is tested before the sensor zone, and the else-if chain gives each contact
		// to one target only; both fixture orders are tried for each.
		if(bodyA == liftPlatform.getBody()){
			tetherB.addBody(bodyB);
		} else if (bodyB == liftPlatform.getBody()){
			tetherB.addBody(bodyA);
		}else if(bodyA == tetherA.getBody()){
			pieceA.addBody(bodyB);
		} else if(bodyB == tetherA.getBody()){
			pieceA.addBody(bodyA);
		} else if(bodyA == trigger.getBody() || bodyB == trigger.getBody()){
			// Only the crate counts. For example, a ball touching the trigger passes the outer
			// test but fails this one, so nothing is recorded.
			if(bodyA == bumper.getBody() || bodyB == bumper.getBody()){
				// record the unlock only once
				if(!triggered){
					triggered = true;
					Progress.load();
					Progress.unlock(243);
				}
			}
		}
	}
	
	@Override
	public final void endContact(Contact contact) {
		Body bodyA = contact.getFixtureA().getBody();
		Body bodyB = contact.getFixtureB().getBody();
		if(bodyA == liftPlatform.getBody()){
			tetherB.removeBody(bodyB);
		} else if (bodyB == liftPlatform.getBody()){
			tetherB.removeBody(bodyA);
		}else if(bodyA == tetherA.getBody()){
			pieceA.removeBody(bodyB);
		} else if(bodyB == tetherA.getBody()){
			pieceA.removeBody(bodyA);
		}
	}
	
	@Override
	public final void onEnter() {
		pieceA.update();
		if(tetherB.isFlooded()){
			tetherB.drain();
		}
	}
	
	@Override
	public final void update(float delta){
		super.update(delta);
		dial.update();
		leverA.update();
		liftPlatform.update(delta);
		// If the gate is neither open nor closed, the flood and the platform keep their last
		// setting.
		if(dial.isOpen()){
			tetherB.setFlooding(true);
			liftPlatform.trigger(1);
		} else if(dial.isClosed()){
			tetherB.setFlooding(false);
			liftPlatform.trigger(0);
		}
		if(leverA.isOn()){
			doorA.extend();
		} else {
			doorA.retract();
		}
	}
	
	public static int getParTime(){ return 139; }
}
