/*
 * Builds a level with two sensor zones, each tied to a body tracker with its own water level, plus
 * two lever-driven pistons and a pickup sensor. Contact callbacks move bodies that enter or leave
 * a zone into or out of that zone's tracker. A player ball touching the pickup records a progress
 * unlock once. keyCollected starts from saved progress in the constructor, so a run after the
 * unlock does not record it again. onEnter refreshes both trackers, and update copies each lever's
 * state onto its piston.
 */
package com.pelbevex.db42.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.assets.BodyTracker;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.Progress;
import com.pelbevex.db42.objects.Box;
import com.pelbevex.db42.objects.DeathBox;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Piston;
import com.pelbevex.db42.objects.Platform;
import com.pelbevex.db42.objects.Player;
import com.pelbevex.db42.objects.Rotor;
import com.pelbevex.db42.objects.Sensor;
import com.pelbevex.db42.objects.Sensor2;

public class TS09 extends Level {
	private Lever leverA;
	private Piston doorA;
	private Lever leverB;
	private Piston doorB;
	private Sensor2 sensorLeft;
	private BodyTracker pieceLeft;
	private Sensor2 sensorRight;
	private BodyTracker pieceRight;
	private Sensor keyTrigger;
	private boolean keyCollected;
	public TS09(){
		super("data/TS09.tmx");
		// Progress is loaded before it is queried here, and it is loaded again before unlocking in
		// beginContact.
		Progress.load();
		keyCollected = Progress.isUnlocked(245);
	}
	@Override
	public final void createWorld(World world){
		createBodies(world);
		Body groundBody = solidBodies.get(0).body;

		pieceLeft = new BodyTracker();
		pieceLeft.create(world);
		pieceLeft.waterLevel = 4.75f;
		sensorLeft = new Sensor2(world, new Vector2(19, 1), 8, 4);
		new DeathBox(world, new Vector2(19, 1), 8, 3.75f);
		
		pieceRight = new BodyTracker();
		pieceRight.create(world);
		pieceRight.waterLevel = 12.75f;
		sensorRight = new Sensor2(world, new Vector2(1, 9), 9, 4);
		new DeathBox(world, new Vector2(1, 9), 9, 3.75f);
		
		new Platform(world).addTriangle(new Vector2(33,10), 3, 3, 90);
		
		leverA = new Lever(world, new Vector2(38, 13), groundBody, new Vector2(0,-1));
		doorA = new Piston(world, new Vector2(32.25f, 10), groundBody, new Vector2(0,-1), 0.5f, 5, 5);
		leverB = new Lever(world, new Vector2(10.5f, 5), groundBody, new Vector2(0,-1));
		doorB = new Piston(world, new Vector2(9.25f, 1), groundBody, new Vector2(0,1), 0.5f, 3, 3);
		keyTrigger = new Sensor(world, new Vector2(10, 14), 0.5f, 3);
		
		addEntity(new Rotor(world, new Vector2(16.25f, 20), 0.5f, 3.0f, 90.0f, GameAssets.floatiesEffects[0]));
		addEntity(new Box(3, world, new Vector2(23, 6), 0.75f, 0.75f));
		addEntity(new ExitDoor(world, new Vector2(2, 1)));
	}

	@Override
	public final Vector2 getStartPosition() {
		return new Vector2(37,21);
	}
	
	@Override
	public final void beginContact(Contact contact) {
		Body bodyA = contact.getFixtureA().getBody();
		Body bodyB = contact.getFixtureB().getBody();
		// A contact's two fixtures come in either order, so each sensor is tested as fixture A and
		// as fixture B, and the other body is the one tracked. For example, a ball on fixture A
		// touching sensorLeft on fixture B fails the first test, matches the second and is added
		// to pieceLeft. The else-if chain hands each contact to at most one target.
		if(bodyA == sensorLeft.getBody()){
			pieceLeft.addBody(bodyB);
		} else if (bodyB == sensorLeft.getBody()){
			pieceLeft.addBody(bodyA);
		} else if(bodyA == sensorRight.getBody()){
			pieceRight.addBody(bodyB);
		} else if (bodyB == sensorRight.getBody()){
			pieceRight.addBody(bodyA);
		} else if(bodyA == keyTrigger.getBody() || bodyB == keyTrigger.getBody()){
			if(bodyA == Player.getBall().getBody() || bodyB == Player.getBall().getBody()){
				// record the unlock only once
				if(!keyCollected){
					keyCollected = true;
					Progress.load();
					Progress.unlock(245);
				}
			}
		}
	}
	
	@Override
	public final void endContact(Contact contact) {
		Body bodyA = contact.getFixtureA().getBody();
		Body bodyB = contact.getFixtureB().getBody();
		// Removal mirrors the routing in beginContact, so a body is removed from the same tracker
		// it was added to; the pickup sensor has no end handling.
		if(bodyA == sensorLeft.getBody()){
			pieceLeft.removeBody(bodyB);
		} else if (bodyB == sensorLeft.getBody()){
			pieceLeft.removeBody(bodyA);
		} else if(bodyA == sensorRight.getBody()){
			pieceRight.removeBody(bodyB);
		} else if (bodyB == sensorRight.getBody()){
			pieceRight.removeBody(bodyA);
		}
	}
	
	@Override
	public final void onEnter() {
		// Both trackers are refreshed on enter, each with the waterLevel set in createWorld.
		pieceLeft.update();
		pieceRight.update();
	}
	
	@Override
	public final void update(float delta){
		super.update(delta);
		leverA.update();
		leverB.update();
		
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
	}
	
	public static int getParTime(){ return 83; }
}
