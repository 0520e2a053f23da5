/*
 * Builds a level from its map file with two lever-driven pistons and one saved unlock. Contacts
 * with the wheel sensor feed a body tracker, while any contact between the plank sensor and the
 * player's ball sets collected. update sets each piston from its lever. On the first frame the
 * second lever is on, if the ball has not yet touched the plank and entry 232 was not already
 * saved, the level records progress entry 232.
 */
package com.pelbevex.db42.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.assets.BodyTracker;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.Progress;
import com.pelbevex.db42.objects.Ball;
import com.pelbevex.db42.objects.Box;
import com.pelbevex.db42.objects.DeathBox;
import com.pelbevex.db42.objects.ExitDoor;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Piston;
import com.pelbevex.db42.objects.Player;
import com.pelbevex.db42.objects.Rotor;
import com.pelbevex.db42.objects.Sensor;
import com.pelbevex.db42.objects.Sensor2;

public class NS39Mod extends Level {
	
	private Lever firstSwitch,  secondSwitch;
	private Piston firstDoor,   secondDoor;
	private Sensor2     wheel;
	private BodyTracker tracker;
	private Sensor      plank;
	/**
	 * collected starts false and is never cleared, so a single touch of the plank by the ball
	 * blocks the unlock for this level instance; done starts from the saved state.
	 */
	private boolean collected, done;
	
	public NS39Mod() {
		super("data/NS39Mod.tmx");
		
		Progress.load();
		// Loads saved progress so that done reflects whether entry 232 was recorded in an earlier
		// run.
		done = Progress.isUnlocked(232);
	}
	@Override
	public final void createWorld(final World world) {
		createBodies(world);
		final Body  b =    solidBodies.get(0).body;
		
		tracker = new BodyTracker();
		tracker.create(world);
		tracker.waterLevel = 5.75f;
		
		wheel = new Sensor2(world,new Vector2(12, 4),8,2f);
		new DeathBox(world,new Vector2(12, 4),8,1.75f);
		
		firstSwitch   = new Lever(world, new Vector2(11, 12), b, new Vector2(0, -1));
		firstDoor     = new Piston(world, new Vector2(2, 11.25f), b, new Vector2(1, 0), 3f, 0.5f, 3f);
		secondSwitch  = new Lever(world, new Vector2(37, 12), b, new Vector2(0, -1));
		secondDoor    = new Piston(world, new Vector2(45, 6.25f), b, new Vector2(-1, 0), 3f, 0.5f, 3f);
		
		// The plank is never given to the tracker; only its contacts with the player's ball are
		// checked.
		plank = new Sensor(world,new Vector2(29,12),10,2f);
		addEntity(new Rotor(world,new Vector2(26,7),0.5f,4f,90,GameAssets.floatiesEffects[0]));
		addEntity(new Ball(world,new Vector2(1.25f, 12),0.4f));
		addEntity(new Box(3,world,new Vector2(1.5f, 7),0.5f,0.5f));
		
		addEntity(new ExitDoor(world,new Vector2(40,1)));
	}
	@Override
	public final Vector2 getStartPosition() { return new Vector2(6,12); }
	@Override
	public final void beginContact(final Contact contact) {
		final Body a = contact.getFixtureA().getBody();
		final Body b = contact.getFixtureB().getBody();
		// The plank test is the last branch, so it is reached only when neither body is the wheel,
		// and it counts only if the other body is the player's ball.
		if(      a == wheel.getBody())
			tracker.addBody(b);
		else if( b == wheel.getBody())
			tracker.addBody(a);
		
		else if( a == plank.getBody() || b == plank.getBody())
			if(a == Player.getBall().getBody() || b == Player.getBall().getBody())
				collected = true;
	}
	@Override
	public final void endContact(final Contact contact) {
		final Body a = contact.getFixtureA().getBody();
		final Body b = contact.getFixtureB().getBody();
		if(      a == wheel.getBody())
			tracker.removeBody(b);
		else if( b == wheel.getBody())
			tracker.removeBody(a);
	}
	@Override
	public final void onEnter() {
		tracker.update();
	}
	@Override
	public final void update(final float delta) {
		super.update(delta);
		
		firstSwitch.update();
		secondSwitch.update();
		
		if(firstSwitch.isOn())
			 firstDoor.extend();
		else firstDoor.retract();
		
		if(secondSwitch.isOn()) {
			secondDoor.extend();
			// done makes the record happen at most once. load runs again first, so unlock applies
			// to the latest saved state.
			if(!collected && !done) {
				done = true;
				Progress.load();
				Progress.unlock(232);
			}
		} else
			  secondDoor.retract();
		
	}
	public static int getParTime() { return 54; }
	
}
