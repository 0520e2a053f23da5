/*
 * Creates a static box fixture flagged as a sensor, so bodies pass through it while Box2D still
 * reports when they start and stop touching it. The box is centred on its body like the other
 * static objects, and the BodyData in the body's user data is marked non-solid and points back to
 * this object, so whoever reads a contact's body can get from it back to the Sensor.
 */
package com.pelbevex.db42.objects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.assets.BodyData;

/**
 * An invisible static width x height sensor whose bottom-left corner is position: a level's
 * trigger, or the region of a water pool or of an anti-gravity field. It only reports contacts;
 * the level compares getBody() with the bodies of its contacts, or hands what touches it to a
 * BodyTracker or a Flood. Its fixture keeps the default filter (category 1, every mask bit), so
 * the robot and objects all reach it. Subclasses react to trigger events and update.
 */
public class Sensor extends GameObject {

	public Sensor(World world, Vector2 position, float width, float height) {
		super(world, 5);
		BodyDef bd = new BodyDef();
		// Box2D boxes are centred on the body, so the bottom-left position is moved by half the
		// width and height.
		bd.position.set(position.x + width / 2, position.y + height / 2);
		body = world.createBody(bd);
		data = new BodyData(false, false, false, "Sensor");
		data.solid = false;
		data.gameObject = this;
		body.setUserData(data);

		PolygonShape shape = new PolygonShape();
		shape.setAsBox(width / 2, height / 2);
		Fixture fixture = body.createFixture(shape, 0);
		// As a sensor the fixture produces no collision response, only contact reports.
		fixture.setSensor(true);
		shape.dispose();
	}

	/**
	 * An event from the level; a plain sensor ignores it.
	 */
	public void trigger(int event) {
	}
}
