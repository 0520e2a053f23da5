/*
 * Builds a plate with no gravity on a limited prismatic joint whose motor pushes it back to rest.
 * update reads the joint translation into the on flag and plays a press or release sound on each
 * change. latched, set by toggle, keeps on true once it has become true.
 */
package com.pelbevex.db42.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.pelbevex.assets.AudioManager;
import com.pelbevex.assets.BodyData;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.Renderer;
import com.pelbevex.assets.SpriteInfo;

/**
 * A push button: a 1 x 0.25 plate whose bottom-left corner is the given position, on a prismatic
 * joint to base. Pushing it along direction ((0,-1) for a floor plate, (0,1) for a ceiling button)
 * by the robot or an object turns it on; a weak motor pushes it back. RED buttons are on only while
 * pressed, CYAN ones (after toggle) stay on once pressed.
 */
public final class Lever {

	private static final float WIDTH = 1, HEIGHT = 0.25f, TRAVEL = 0.2f;
	private static final float RED = Color.toFloatBits(1f, 0f, 0f, 1f), CYAN = Color.toFloatBits(0f, 1f, 1f, 1f);

	private final PrismaticJoint joint;
	private final SpriteInfo sprite;
	private boolean on, latched;

	public Lever(World world, Vector2 position, Body base, Vector2 direction) {
		BodyDef bd = new BodyDef();
		bd.type = BodyType.DynamicBody;
		bd.fixedRotation = true;
		// With no gravity only a push along the axis moves the plate, so a floor plate's own
		// weight does not press it.
		bd.gravityScale = 0;
		bd.position.set(position.x + WIDTH / 2, position.y + HEIGHT / 2);
		Body body = world.createBody(bd);
		body.setUserData(new BodyData(false, false, false, "Lever"));

		PolygonShape shape = new PolygonShape();
		shape.setAsBox(WIDTH / 2, HEIGHT / 2);
		Fixture fixture = body.createFixture(shape, 1);
		shape.dispose();
		// Category 2 sinks into the terrain, whose mask leaves 2 out; only the robot (16) and
		// objects (64) push it.
		Filter filter = fixture.getFilterData();
		filter.categoryBits = 2;
		filter.maskBits = 16 | 64;
		fixture.setFilterData(filter);

		PrismaticJointDef jd = new PrismaticJointDef();
		// The translation counts from the rest pose along the normalised direction;
		// lowerTranslation keeps its default of 0, so the plate moves between 0 and TRAVEL.
		jd.initialize(base, body, bd.position, new Vector2(direction).nor());
		jd.enableLimit = true;
		jd.upperTranslation = TRAVEL;
		// Less than the weight of the lightest box, so anything resting on the plate holds it down.
		jd.enableMotor = true;
		jd.maxMotorForce = 1;
		// A negative speed drives the plate back toward translation 0, against the push direction.
		jd.motorSpeed = -1;
		joint = (PrismaticJoint) world.createJoint(jd);

		sprite = new SpriteInfo(body, GameAssets.pushButtonRegion, new Vector2(WIDTH / 2, HEIGHT / 2), new Vector2(WIDTH, HEIGHT), RED);
		Renderer.getInstance().addSprite(2, sprite);
	}

	/**
	 * Reads the plate's travel: on past half of it. Levels call this every frame before isOn.
	 */
	public void update() {
		// On past 0.1 of the 0.2 travel. Once the plate is latched and on, the second term keeps
		// it on whatever the plate does.
		boolean pressed = joint.getJointTranslation() > TRAVEL / 2 || (latched && on);
		if (pressed != on) {
			on = pressed;
			AudioManager.getInstance().play(on ? GameAssets.isPressedSound : GameAssets.isNotPressedSound);
		}
	}

	public boolean isOn() {
		return on;
	}

	/**
	 * Makes this a CYAN one-shot button: once pressed it stays on.
	 */
	public void toggle() {
		latched = true;
		// Changes only the flag and the colour; a plate that is already on stays on at the next
		// update.
		sprite.color = CYAN;
	}
}
