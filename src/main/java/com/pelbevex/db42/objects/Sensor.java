package com.pelbevex.db42.objects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.assets.BodyData;

/**
 * An invisible static width x height sensor whose bottom-left corner is position, for a level's
 * triggers and achievements: the level compares getBody() with the bodies of its contacts. The
 * default filter (category 1, every mask bit) lets the robot and objects through.
 */
public final class Sensor {

	private final Body body;

	public Sensor(World world, Vector2 position, float width, float height) {
		BodyDef bd = new BodyDef();
		bd.position.set(position.x + width / 2, position.y + height / 2);
		body = world.createBody(bd);
		BodyData data = new BodyData(false, false, false, "Sensor");
		data.solid = false;
		body.setUserData(data);

		PolygonShape shape = new PolygonShape();
		shape.setAsBox(width / 2, height / 2);
		Fixture fixture = body.createFixture(shape, 0);
		fixture.setSensor(true);
		shape.dispose();
	}

	public Body getBody() {
		return body;
	}
}
