/*
 * A plain record attached to a body as its user data. GoalTracker reads gameObject to spot the
 * ExitDoor and reads deadly to end the level; the other flags are filled in by whatever builds the
 * body.
 */
package com.pelbevex.assets;

import com.badlogic.gdx.physics.box2d.Body;
import com.pelbevex.db42.objects.GameObject;

/**
 * What a Box2D body is, kept as its user data. The three flags say whether a surface accepts an
 * I.R.I.S. portal, whether the junk buddy can grab the body, and whether it can be repelled.
 */
public class BodyData {
	/** Told when a body carrying this data is about to be destroyed. */
	public interface Listener {
		void onBodyRemoved(Body body);
	}

	public boolean portalSurface;
	public boolean grabbable;
	public boolean repellable;
	/** What made the body, e.g. "Platform", "Box" or "ExitDoor". */
	public String name;
	/** 4 exit door, 6 drawbridge, 7 terrain and hazards, 9 ball, 10 box, 12 upgrade. */
	public int type;
	/** The sides of a surface that take portals. */
	public int directionMask;
	/** Touching the body kills the robot. */
	public boolean deadly;
	public boolean persistent;
	public boolean enabled = true;
	public boolean hidden;
	public boolean solid = true;
	public boolean active;
	/**
	 * The object that owns the body; null unless something sets it.
	 */
	public GameObject gameObject;
	public Listener listener;

	/**
	 * Every flag starts false except enabled and solid, with type 0 and no name.
	 */
	public BodyData() {
	}

	public BodyData(boolean portalSurface, boolean grabbable, boolean repellable, String name) {
		this.portalSurface = portalSurface;
		this.grabbable = grabbable;
		this.repellable = repellable;
		this.name = name;
	}

	/**
	 * Same as the four-argument form, then sets the type.
	 */
	public BodyData(boolean portalSurface, boolean grabbable, boolean repellable, String name, int type) {
		this(portalSurface, grabbable, repellable, name);
		this.type = type;
	}
}
