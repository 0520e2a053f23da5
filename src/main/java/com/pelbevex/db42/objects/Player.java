package com.pelbevex.db42.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.pelbevex.assets.AudioManager;
import com.pelbevex.assets.BodyData;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.GameFlags;
import com.pelbevex.db42.controls.ControlPanel;

/**
 * The robot: a round body that hovers on anti-gravity pods, which only work with ground below it,
 * and its A.R.M. on the revolute joint motorJoint. The constructor builds both bodies (start is the
 * bottom-left corner of the robot, on the floor). Once setOutcome is called it plays its exit (1) or
 * death (0) sequence by timer, since the world is no longer stepped, and isDone ends it.
 */
public final class Player {

	private static final float RADIUS = 0.45f, SPEED = 3, JUMP_SPEED = 6.5f, ARM_SPEED = MathUtils.PI, END_TIME = 1.5f;
	/** The robot is category 16 and passes through the object shields (32) alone. */
	private static final short CATEGORY = 16, MASK = ~32;

	private static Player current;

	public RevoluteJoint motorJoint;
	private final World world;
	private final Vector2 start;
	private Body body, arm;
	private boolean frozen, grounded;
	private int outcome = -1;
	private float endTimer;

	public Player(World world, Vector2 start) {
		this.world = world;
		this.start = new Vector2(start);
		create();
	}

	/**
	 * Builds the body, its ground sensor and the A.R.M.; once built, calling it again does nothing.
	 */
	public void create() {
		if (body != null) {
			return;
		}
		BodyDef bd = new BodyDef();
		bd.type = BodyType.DynamicBody;
		bd.fixedRotation = true;
		bd.position.set(start.x + 0.5f, start.y + RADIUS);
		body = world.createBody(bd);
		body.setUserData(new BodyData(false, false, false, "Player"));
		CircleShape circle = new CircleShape();
		circle.setRadius(RADIUS);
		filter(body.createFixture(circle, 1), false);
		circle.dispose();

		// The pod sensor reaches 0.3 under the floor, down to the exit door's sensor there.
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(0.3f, 0.2f, new Vector2(0, -RADIUS - 0.1f), 0);
		filter(body.createFixture(shape, 0), true);

		bd.fixedRotation = false;
		arm = world.createBody(bd);
		shape.setAsBox(0.5f, 0.1f, new Vector2(0.5f, 0), 0);
		filter(arm.createFixture(shape, 0.5f), false);
		shape.dispose();

		RevoluteJointDef jd = new RevoluteJointDef();
		jd.initialize(body, arm, bd.position);
		jd.enableMotor = true;
		jd.maxMotorTorque = 10;
		motorJoint = (RevoluteJoint) world.createJoint(jd);
	}

	private static void filter(Fixture fixture, boolean sensor) {
		Filter filter = fixture.getFilterData();
		filter.categoryBits = CATEGORY;
		filter.maskBits = MASK;
		fixture.setFilterData(filter);
		fixture.setSensor(sensor);
	}

	/**
	 * Moves, jumps and turns the A.R.M. from the panel (null: no input), or plays the end sequence.
	 */
	public void update(ControlPanel panel, float delta) {
		if (outcome >= 0) {
			endTimer += delta;
			GameAssets.sparksEffect.update(delta);
			return;
		}
		if (panel == null || frozen) {
			return;
		}
		grounded = false;
		Vector2 p = body.getPosition();
		for (float dx = -0.3f; dx <= 0.3f; dx += 0.3f) {
			world.rayCast((fixture, point, normal, fraction) -> {
				if (fixture.isSensor() || (fixture.getFilterData().maskBits & CATEGORY) == 0 || fixture.getBody() == body || fixture.getBody() == arm) {
					return -1;
				}
				grounded = true;
				return 0;
			}, p.x + dx, p.y, p.x + dx, p.y - RADIUS - 0.15f);
		}
		boolean jump = panel.consumeEvent(9);
		if (grounded) {
			int direction = panel.getDirection();
			Vector2 v = body.getLinearVelocity();
			body.setLinearVelocity(direction == 1 ? -SPEED : direction == 2 ? SPEED : 0, jump && GameFlags.jumpEnabled ? JUMP_SPEED : v.y);
			if (jump && GameFlags.jumpEnabled) {
				AudioManager.getInstance().play(GameAssets.roboJumpSound);
			}
		}
		motorJoint.setMotorSpeed(panel.isActionPressed(0) ? ARM_SPEED : panel.isActionPressed(1) ? -ARM_SPEED : 0);
	}

	/**
	 * Stops all motion and input; the level has been won.
	 */
	public void freeze() {
		frozen = true;
		body.setLinearVelocity(0, 0);
		arm.setLinearVelocity(0, 0);
		arm.setAngularVelocity(0);
		motorJoint.setMotorSpeed(0);
	}

	/**
	 * Starts the exit (1) or death (0) sequence.
	 */
	public void setOutcome(int outcome) {
		this.outcome = outcome;
		endTimer = 0;
		if (outcome == 1) {
			AudioManager.getInstance().play(GameAssets.teleportOutSound);
		} else {
			AudioManager.getInstance().play(GameAssets.deadBotSound);
			GameAssets.sparksEffect.setPosition(body.getPosition().x, body.getPosition().y);
			GameAssets.sparksEffect.start();
			if (GameFlags.vibrationEnabled) {
				Gdx.input.vibrate(300);
			}
		}
	}

	public boolean isDone() {
		return outcome >= 0 && endTimer >= END_TIME;
	}

	/**
	 * Draws the A.R.M., then the robot, inside the caller's begin and end. On exit the robot turns
	 * into its teleport image and fades; on death it fades red among sparks.
	 */
	public void draw(SpriteBatch batch, float delta) {
		float fade = outcome < 0 ? 1 : Math.max(0, 1 - endTimer / END_TIME);
		Vector2 a = arm.getPosition();
		batch.setPackedColor(Color.toFloatBits(1, outcome == 0 ? fade : 1, outcome == 0 ? fade : 1, fade));
		batch.draw(GameAssets.gunRegion, a.x, a.y - 0.25f, 0, 0.25f, 1, 0.5f, 1, 1, arm.getAngle() * MathUtils.radiansToDegrees);
		Vector2 p = body.getPosition();
		batch.draw(outcome == 1 ? GameAssets.deebyTeleportRegion : GameAssets.deebyFullSizeRegion, p.x - 0.5f, p.y - RADIUS, 1, 1);
		if (outcome == 0) {
			GameAssets.sparksEffect.draw(batch);
		}
		batch.setPackedColor(Color.WHITE_FLOAT_BITS);
	}

	public Body getBody() {
		return body;
	}

	/**
	 * Nothing is carried until the junk buddy comes.
	 */
	public boolean isHoldingObject() {
		return false;
	}

	/**
	 * Re-reads the gadget flags a level changed; the gadgets themselves come later.
	 */
	public void refreshGadgets() {
	}

	public static void setCurrent(Player player) {
		current = player;
	}

	public static Player getInstance() {
		return current;
	}

	/**
	 * The robot's own round body is its ball.
	 */
	public static Player getBall() {
		return current;
	}

	/**
	 * Keys reach the robot through ControlPanel, which polls them; these only mark the screen's key
	 * events.
	 */
	public static void onKeyDown() {
	}

	public static void onKeyUp() {
	}
}
