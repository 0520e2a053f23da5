package com.pelbevex.db42.objects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

/**
 * An invisible static width x height sensor whose bottom-left corner is position, for a level's
 * triggers and achievements: the level compares getBody() with the bodies of its contacts. It is
 * the plain Sensor2, which lets the robot and objects through.
 */
public final class Sensor extends Sensor2 {

	public Sensor(World world, Vector2 position, float width, float height) {
		super(world, position, width, height);
	}
}
