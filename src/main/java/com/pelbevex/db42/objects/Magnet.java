/*
 * Adds a sensor circle that collides with nothing to a host body and keeps the anchor as a point
 * local to that host, so getPosition follows the host as it moves or turns. The fixture's user
 * data points back here, which lets find turn a query or ray-cast hit into a magnet. mode and size
 * are only stored and returned.
 */
package com.pelbevex.db42.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.GameFlags;
import com.pelbevex.assets.Renderer;
import com.pelbevex.assets.SpriteInfo;

/**
 * A grapple-lock anchor: a structure the junk buddy can friend. It adds to its host body (an
 * elevator's platform, or the terrain at a point) a sensor circle of diameter size, which collides
 * with nothing (mask 0) but is found by ray casts and AABB queries; the fixture's user data is this
 * magnet. The Player's junk buddy pulls the robot to getPosition() and locks it to getBody(), so
 * the robot is carried with the host. A small yellow light marks the anchor.
 */
public final class Magnet {

	public static final int DEFAULT_MODE = 0;
	/** The fixture's category: bit 512 is used by nothing else. */
	public static final short CATEGORY = 512;

	private final int mode;
	private final Body host;
	private final Vector2 local;
	private final float size;
	private final Fixture fixture;

	/** An anchor at the centre (origin) of host. */
	public Magnet(int mode, World world, Body host, float size) {
		// The host origin maps to local (0, 0), so the anchor is the body origin itself.
		this(mode, world, host, host.getPosition(), size);
	}

	/** An anchor at the world point pos on host. */
	public Magnet(int mode, World world, Body host, Vector2 pos, float size) {
		this.mode = mode;
		this.host = host;
		// Copied because libGDX returns the same reused Vector2 from getLocalPoint on every call.
		this.local = new Vector2(host.getLocalPoint(pos));
		this.size = size;

		CircleShape shape = new CircleShape();
		shape.setRadius(size / 2);
		shape.setPosition(local);
		fixture = host.createFixture(shape, 0);
		shape.dispose();
		fixture.setSensor(true);
		Filter filter = fixture.getFilterData();
		filter.categoryBits = CATEGORY;
		// Mask 0 means no contact is ever made, so the circle neither blocks anything nor reports
		// touches.
		filter.maskBits = 0;
		fixture.setFilterData(filter);
		fixture.setUserData(this);

		// Drawn at the host's position less origin and turned about it, so the light sits on local.
		Vector2 light = new Vector2(0.3f, 0.3f);
		// Example: local (2, 0) gives origin (-1.85, 0.15), so the quad starts at host x + 1.85
		// and is centred on host x + 2, and it turns about the host position.
		SpriteInfo sprite = new SpriteInfo(host, GameAssets.dotRegion, new Vector2(light.x / 2 - local.x, light.y / 2 - local.y), light,
				Color.toFloatBits(1f, 1f, 0f, 0.8f));
		Renderer.getInstance().addSprite(2, sprite);
	}

	/** The magnet a fixture belongs to, or null. */
	public static Magnet find(Fixture fixture) {
		Object data = fixture.getUserData();
		// instanceof is false for null, so a fixture with no user data, or other data, gives null.
		return data instanceof Magnet ? (Magnet) data : null;
	}

	/** Where the robot locks on, in world coordinates. */
	public Vector2 getPosition() {
		// A new copy of the host's reused world point; e.g. local (2, 0) on a host turned 90°
		// gives the host position plus (0, 2).
		return new Vector2(host.getWorldPoint(local));
	}

	/** The body the robot is carried with. */
	public Body getBody() {
		return host;
	}

	public Fixture getFixture() {
		return fixture;
	}

	public float getSize() {
		return size;
	}

	public int getMode() {
		return mode;
	}

	/** Levels may switch magnets off through GameFlags.magnetEnabled (each level resets it on). */
	public boolean isEnabled() {
		return GameFlags.magnetEnabled;
	}
}
