/*
 * Adds nothing to Sensor: it hands its arguments straight to the Sensor constructor and behaves
 * the same, differing only in its type.
 */
package com.pelbevex.db42.objects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

/**
 * The Sensor that the levels name Sensor2 for the region of a water pool or of an anti-gravity
 * field.
 */
public class Sensor2 extends Sensor {

	public Sensor2(World world, Vector2 position, float width, float height) {
		super(world, position, width, height);
	}
}
