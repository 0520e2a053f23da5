/*
 * Runs the player's robot in a Box2D world: a round, non-rotating body plus an A.R.M. body turned
 * by a motorised revolute joint at the body's centre. Each frame, update reads the ControlPanel,
 * finds the ground with rays, drives and lifts the body, and steers the A.R.M. motor. It then runs
 * the junk buddy, repel, I.R.I.S. bullets, portal travel and the scope, in that order; draw
 * renders what update left behind. cast writes its result into the shared fields hit, hitPoint,
 * hitNormal and hitFraction, and several methods reuse the scratch vector tmp, so both must be
 * read before the next cast or tmp use. The static current is only set through setCurrent.
 */
package com.pelbevex.db42.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;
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
 * <p>
 * Gadgets, each aimed along the A.R.M. and gated by the GameFlags abilities (refreshGadgets reads
 * them; an upgrade the robot touches gives back the first one the level switched off, in the
 * order A.R.M., junk scope, green I.R.I.S., red I.R.I.S.):
 * <ul>
 * <li>junk buddy (slot 4, held): pulls the object it aims at toward the robot; with the A.R.M. out
 * (working) the object locks on at its tip with a weak force and is carried, and a press drops it.
 * Aimed at a Magnet, it pulls the robot to it and latches it on the magnet's host.</li>
 * <li>repel (slot 5): charges while held and, on release, pushes the aimed (or carried) object away,
 * faster the longer it was held.</li>
 * <li>I.R.I.S. (slot 2 red, slot 3 green): shoots a bullet that opens a portal on a portal surface
 * with room for it; with both open, the robot entering one leaves the other at the same speed.</li>
 * <li>junk scope: while the A.R.M. is in use, dots trace what it points at: yellow for what can be
 * friended, green for a surface that takes an I.R.I.S., red for anything else.</li>
 * </ul>
 */
public final class Player {

	/** The highest step the pods lift the robot onto while it walks (see stepUp). */
	private static final float STEP_UP = 1.05f;
	/**
	 * SPEED is the horizontal drive speed and JUMP_SPEED the vertical launch speed. ARM_SPEED
	 * turns the A.R.M. half a turn per second. END_TIME is how long the end sequence lasts: both
	 * isDone and draw's fade are measured against it, so at endTimer 0.75 the robot is drawn at
	 * half alpha.
	 */
	private static final float RADIUS = 0.45f, SPEED = 3, JUMP_SPEED = 6.5f, ARM_SPEED = MathUtils.PI, END_TIME = 1.5f;
	/**
	 * ARM_TORQUE applies while a shoulder is held and for 0.2 s after; HOLD_TORQUE applies the
	 * rest of the time. ARM_LENGTH is both the length of the arm box and the distance from the
	 * body's centre to tip.
	 */
	private static final float ARM_TORQUE = 10, HOLD_TORQUE = 1.5f, ARM_LENGTH = 1;
	/** Junk buddy: reach, pull and lock (a weak one: accelerations per unit of the object's mass). */
	private static final float GRAB_RANGE = 8, PULL_ACCEL = 60, LOCK_DISTANCE = 0.6f, LOCK_ACCEL = 25, BREAK_DISTANCE = 1.6f,
			LATCH_DISTANCE = 0.35f;
	/**
	 * The release speed maps charge 0..MAX_CHARGE linearly onto REPEL_MIN..REPEL_MAX. Holding for
	 * 1 s gives 3 + 12 * 0.5 = 9. The impulse is that speed times the object's mass, so every
	 * object gains the same velocity whatever it weighs.
	 */
	private static final float REPEL_RANGE = 8, MAX_CHARGE = 2, REPEL_MIN = 3, REPEL_MAX = 15;
	/**
	 * The scope ray runs SCOPE_RANGE + ARM_LENGTH = 17 from the body's centre. SCOPE_LINGER is how
	 * many seconds the trace stays after the last shoulder, grab or repel input.
	 */
	private static final float SCOPE_RANGE = 16, SCOPE_LINGER = 0.75f;
	/**
	 * A bullet lives for at most about BULLET_RANGE / BULLET_SPEED = 1.2 s. IRIS_LENGTH is the
	 * portal's width along its surface. MIN_EXIT_SPEED is the least speed at which teleport pushes
	 * the robot out of the exit portal.
	 */
	private static final float BULLET_SPEED = 25, BULLET_RANGE = 30, IRIS_LENGTH = 2, MIN_EXIT_SPEED = 2;
	/** The robot is category 16 and passes through the object shields (32) alone. */
	private static final short CATEGORY = 16, MASK = ~32;
	/** What an upgrade can give back, in the order it gives them. */
	private static final int ARM = 1, SCOPE = 2, GREEN = 4, RED = 8;
	/**
	 * Indices into TRACE. NONE's white entry is never drawn, because draw skips the trace when it
	 * is NONE.
	 */
	private static final int NONE = 0, YELLOW_TRACE = 1, RED_TRACE = 2, GREEN_TRACE = 3;
	private static final Color[] TRACE = { Color.WHITE, new Color(1, 1, 0, 1), new Color(1, 0.2f, 0.2f, 1), new Color(0.2f, 1, 0.2f, 1) };
	private static final Color PULL_BEAM = new Color(0.3f, 1, 0.4f, 1), LOCK_BEAM = new Color(0.4f, 0.8f, 1, 1),
			REPEL_BEAM = new Color(1, 0.35f, 0.3f, 1);
	/** Index 0 is the red I.R.I.S. (slot 2), 1 the green one (slot 3). */
	private static final Color[] IRIS = { new Color(1, 0.25f, 0.25f, 1), new Color(0.25f, 1, 0.25f, 1) };

	/**
	 * Returned by both getInstance and getBall. The constructor does not set it; only setCurrent
	 * does.
	 */
	private static Player current;

	/**
	 * The motor is switched on only while armWorks, by refreshGadgets; with it off, the A.R.M.
	 * swings freely.
	 */
	public RevoluteJoint motorJoint;
	private final World world;
	private final Vector2 start;
	/**
	 * ground is the body under the pods, found again every update and null when airborne. stepUp
	 * is only called while grounded, so it can read ground's velocity.
	 */
	private Body body, arm, ground;
	/**
	 * Once freeze sets frozen, update skips all input; nothing here clears it.
	 */
	private boolean frozen, grounded;
	/** The top of the step the pods are lifting the robot onto (stepUp), and which way; NaN for none. */
	private float stepTop = Float.NaN, stepDir, rayTop;
	/**
	 * -1 while playing, 0 for death, 1 for exit.
	 */
	private int outcome = -1;
	/**
	 * time counts all seconds since creation and sets the phase of beam effects. armHold is the
	 * joint angle the motor steers back to at rest. armBrake counts down the full-torque period
	 * after turning.
	 */
	private float endTimer, time, armHold, armBrake;

	// Abilities (refreshGadgets) and what upgrades gave back.
	private boolean canJump, armWorks, canGrab, canLatch, canRepel, hasScope;
	/**
	 * Whether the red (0) and green (1) I.R.I.S. can fire.
	 */
	private final boolean[] iris = new boolean[2];
	/**
	 * A bitmask of ARM, SCOPE, GREEN and RED. refreshGadgets ORs it over the GameFlags, so
	 * re-reading the flags never takes back a gadget an upgrade gave.
	 */
	private int granted;
	/**
	 * BodyData objects already collected, compared by identity. An upgrade touched over many
	 * frames therefore grants only once.
	 */
	private final Array<Object> upgradesTaken = new Array<Object>();

	// Junk buddy: an object pulled or locked, or a magnet pulled to or latched on.
	private Body target;
	/**
	 * How far the friended fixture reaches from its body's centre. carry uses it to set the hold
	 * point that far beyond the tip, so the load does not overlap the A.R.M.
	 */
	private float targetRadius;
	/**
	 * For an object, bodyA is the robot and bodyB the object, so the object is dragged. For a
	 * magnet, bodyA is the magnet's host and bodyB the robot, so the robot is dragged.
	 */
	private MouseJoint pull;
	/**
	 * grabWasHeld gives press-edge detection. grabBlocked stops the press that dropped something
	 * from acquiring again while the button stays held.
	 */
	private boolean locked, grabWasHeld, grabBlocked;
	private Magnet magnet;
	/**
	 * A revolute joint between the magnet's host and the robot, anchored at the robot's centre, so
	 * the robot hangs and can swing.
	 */
	private Joint latch;
	/**
	 * acquire installs this on the target's BodyData and drop clears it. If the target body is
	 * removed while friended, drop releases the joints, and destroy skips any joint the removal
	 * already took.
	 */
	private final BodyData.Listener onRemoved = new BodyData.Listener() {
		@Override
		public void onBodyRemoved(Body removed) {
			if (removed == target) {
				drop();
			}
		}
	};

	// Repel.
	private boolean charging;
	/**
	 * charge is seconds held, capped at MAX_CHARGE. repelFlash is how long the release beam stays
	 * visible, set to 0.3 s.
	 */
	private float charge, repelFlash;
	private final Vector2 repelEnd = new Vector2();

	// Junk scope.
	private float scopeTimer;
	/**
	 * Reset to NONE every update; scope then sets it.
	 */
	private int trace;
	private final Vector2 traceEnd = new Vector2();

	// I.R.I.S.: bullets in flight and portals, by colour.
	private final Vector2[] bullet = new Vector2[2], bulletVelocity = { new Vector2(), new Vector2() };
	/**
	 * Distance each bullet has flown; bullet[i] is null when none of that colour is in flight.
	 */
	private final float[] bulletTravel = new float[2];
	/**
	 * A centre is null until that colour's portal first opens; a refused shot leaves an open
	 * portal where it was.
	 */
	private final Vector2[] irisCentre = new Vector2[2], irisNormal = { new Vector2(), new Vector2() };
	/** The portal the robot just came out of, ignored until it leaves its mouth; -1 for none. */
	private int leaving = -1;
	/**
	 * The velocity at the end of the previous update. travel compares it with the current one
	 * because hitting the portal's wall may already have stopped the robot this step.
	 */
	private final Vector2 lastVelocity = new Vector2();

	// Ray cast results.
	private Fixture hit;
	/**
	 * The fraction 0..1 along the cast segment of the nearest accepted hit; it stays 1 when
	 * nothing was hit.
	 */
	private float hitFraction;
	private final Vector2 hitPoint = new Vector2(), hitNormal = new Vector2(), aim = new Vector2(), tmp = new Vector2();
	/**
	 * Copies cast's argument so the ray-cast callback can read it.
	 */
	private boolean rayMagnets;

	public Player(World world, Vector2 start) {
		this.world = world;
		// Copied, so later changes to the caller's vector do not move a re-created robot.
		this.start = new Vector2(start);
		create();
	}

	/**
	 * Builds the body, its ground sensor and the A.R.M.; once built, calling it again does nothing.
	 */
	public void create() {
		// create may be called again; a built robot stays as it is.
		if (body != null) {
			return;
		}
		BodyDef bd = new BodyDef();
		bd.type = BodyType.DynamicBody;
		bd.fixedRotation = true;
		// The centre sits 0.5 right of the start corner and RADIUS above it, so the circle rests
		// on the floor: start (3, 1) gives (3.5, 1.45).
		bd.position.set(start.x + 0.5f, start.y + RADIUS);
		body = world.createBody(bd);
		body.setUserData(new BodyData(false, false, false, "Player"));
		CircleShape circle = new CircleShape();
		circle.setRadius(RADIUS);
		// A density of 1 for the body; the sensor below has density 0, so it adds no mass.
		filter(body.createFixture(circle, 1), false);
		circle.dispose();

		// The pod sensor reaches 0.3 under the floor, down to the exit door's sensor there.
		PolygonShape shape = new PolygonShape();
		// The box spans 0.35 to 0.75 below the centre, ending 0.3 under the circle's bottom. As a
		// sensor it reports contacts without pushing anything.
		shape.setAsBox(0.3f, 0.2f, new Vector2(0, -RADIUS - 0.1f), 0);
		filter(body.createFixture(shape, 0), true);

		// bd is reused with the same position; the A.R.M. may rotate so the joint motor can turn
		// it.
		bd.fixedRotation = false;
		arm = world.createBody(bd);
		// The box runs from the joint outward along local +x, so joint angle 0 points right, as
		// aim and tip assume.
		shape.setAsBox(ARM_LENGTH / 2, 0.1f, new Vector2(ARM_LENGTH / 2, 0), 0);
		filter(arm.createFixture(shape, 0.5f), false);
		shape.dispose();

		RevoluteJointDef jd = new RevoluteJointDef();
		// bd.position still holds the body's centre, so the joint's anchor is the body's centre.
		jd.initialize(body, arm, bd.position);
		jd.enableMotor = true;
		jd.maxMotorTorque = ARM_TORQUE;
		// The torque cap lets a blocked A.R.M. stall instead of flinging the robot around.
		motorJoint = (RevoluteJoint) world.createJoint(jd);

		// refreshGadgets calls enableMotor, so it needs motorJoint and must come after the joint
		// is created.
		refreshGadgets();
		// Buttons of gadgets the flags switched off are shaded; createWorld may hide others after.
		ControlPanel panel = ControlPanel.getInstance();
		if (panel != null) {
			// With enable false, buttons are only hidden and disabled, never shown.
			showButtons(panel, false);
		}
	}

	/**
	 * The body, pod sensor and A.R.M. all share category 16 and the mask that excludes 32; sensor
	 * switches a fixture to contact reporting only.
	 */
	private static void filter(Fixture fixture, boolean sensor) {
		Filter filter = fixture.getFilterData();
		filter.categoryBits = CATEGORY;
		filter.maskBits = MASK;
		fixture.setFilterData(filter);
		fixture.setSensor(sensor);
	}

	/**
	 * Moves, jumps, turns the A.R.M. and works the gadgets from the panel (null: no input), or plays
	 * the end sequence.
	 */
	public void update(ControlPanel panel, float delta) {
		time += delta;
		// Once an outcome is set, only endTimer and the sparks advance; input, physics steering
		// and gadgets stop.
		if (outcome >= 0) {
			endTimer += delta;
			GameAssets.sparksEffect.update(delta);
			return;
		}
		if (panel == null || frozen) {
			return;
		}
		// Taken first, so a gadget an upgrade gives back works in this same frame.
		takeUpgrades(panel);
		Vector2 p = body.getPosition();
		// A unit vector along the A.R.M. that tip, acquire, repel, shoot and scope all aim with.
		aim.set(MathUtils.cos(arm.getAngle()), MathUtils.sin(arm.getAngle()));

		// Rays start at the centre, 0.3 apart across the pod width, and end 0.15 below the
		// circle's bottom. Each one stops at its first fixture that is not a sensor, not the robot
		// and not excluded by its mask; the last ray to hit sets ground.
		ground = null;
		for (float dx = -0.3f; dx <= 0.3f; dx += 0.3f) {
			world.rayCast((fixture, point, normal, fraction) -> {
				if (fixture.isSensor() || (fixture.getFilterData().maskBits & CATEGORY) == 0 || fixture.getBody() == body || fixture.getBody() == arm) {
					return -1;
				}
				ground = fixture.getBody();
				return 0;
			}, p.x + dx, p.y, p.x + dx, p.y - RADIUS - 0.15f);
		}
		grounded = ground != null;
		// Called every frame, airborne or not, as the I.R.I.S. events below are.
		boolean jump = panel.consumeEvent(9);
		// 1 is left and 2 is right, as the velocity line below reads it; 0 is neither.
		int direction = panel.getDirection();
		// While the pods lift it onto a step (stepUp) they do not drive it.
		if (grounded && latch == null && magnet == null && Float.isNaN(stepTop)) {
			// The pods drive over the ground, so a moving platform carries the robot along.
			Vector2 v = body.getLinearVelocity();
			// The ground's horizontal velocity is added: walking right on a platform moving at -1
			// gives 3 - 1 = 2. Vertical speed is kept unless jumping.
			body.setLinearVelocity((direction == 1 ? -SPEED : direction == 2 ? SPEED : 0) + ground.getLinearVelocity().x, jump && canJump ? JUMP_SPEED : v.y);
			if (jump && canJump) {
				AudioManager.getInstance().play(GameAssets.roboJumpSound);
			}
		}
		if (!Float.isNaN(stepTop)) {
			// Lifted straight up until the pods are over the step, then on onto it.
			Vector2 v = body.getLinearVelocity();
			// p.y - RADIUS is the foot. Once it is 0.05 above the step, the lift turns into
			// horizontal drive and ends. It is abandoned if the robot starts falling or the
			// direction is let go.
			if (p.y - RADIUS > stepTop + 0.05f) {
				body.setLinearVelocity(stepDir * SPEED, v.y);
				arm.setLinearVelocity(stepDir * SPEED, arm.getLinearVelocity().y);
				stepTop = Float.NaN;
			} else if (v.y <= 0 || direction == 0) {
				stepTop = Float.NaN;
			}
		} else if (grounded && latch == null && magnet == null && direction != 0 && !(jump && canJump)) {
			// Maps direction 1 to -1 (left) and 2 to +1 (right).
			stepUp(direction == 1 ? -1 : 1, p);
		}
		// Turned with full torque while a shoulder is held (enough to lever the robot free) and for a
		// moment after, to stop it; at rest the motor steers it back to where it was left, too weakly
		// to hang the robot on it.
		boolean turning = panel.isActionPressed(0) || panel.isActionPressed(1);
		// While turning, or with the motor off, armHold follows the current angle, so on release
		// the motor holds the A.R.M. where it stopped.
		if (turning || !armWorks) {
			armHold = motorJoint.getJointAngle();
			armBrake = 0.2f;
		}
		armBrake -= delta;
		motorJoint.setMaxMotorTorque(armBrake > 0 ? ARM_TORQUE : HOLD_TORQUE);
		// At rest the speed is ten times the angle error, clamped to ±ARM_SPEED: an error of 0.1
		// rad turns it back at 1 rad/s.
		motorJoint.setMotorSpeed(panel.isActionPressed(0) ? ARM_SPEED : panel.isActionPressed(1) ? -ARM_SPEED
				: MathUtils.clamp((armHold - motorJoint.getJointAngle()) * 10, -ARM_SPEED, ARM_SPEED));

		// Slots 4 and 5, the same ones showButtons shades for grab and repel.
		boolean grabHeld = canGrab && panel.isActionPressed(4);
		boolean repelHeld = canRepel && panel.isActionPressed(5);
		// The junk buddy runs first; a repel released this frame may then drop what it has just
		// carried.
		junkBuddy(grabHeld);
		repel(repelHeld, delta);
		// Events are consumed every frame, so a press while a colour is off never fires later.
		for (int i = 0; i < 2; i++) {
			if (panel.consumeEvent(2 + i) && iris[i]) {
				shoot(i);
			}
			// Runs whether or not a shot was fired, to move a bullet already in flight.
			flyBullet(i, delta);
		}
		// After the bullets, so a portal opened this frame can be entered at once.
		travel(direction);

		scopeTimer = turning || grabHeld || repelHeld ? SCOPE_LINGER : Math.max(0, scopeTimer - delta);
		trace = NONE;
		if (hasScope && scopeTimer > 0) {
			scope();
		}
		GameAssets.grapplerRayEffect.update(delta);
		GameAssets.grappleLockEffect.update(delta);
		GameAssets.repulserRay2Effect.update(delta);
		// Saved last, after any teleport, for the next frame's comparison in travel.
		lastVelocity.set(body.getLinearVelocity());
	}

	/**
	 * The pods lift the robot onto a step of terrain or a platform (not a loose object) up to
	 * STEP_UP high that it walks into. The two levels that switch jump off are laid out for it:
	 * TrainingLevel05's first elevator parks with its top 0.5 above the floor beside it and its third
	 * tops out at 11 beside switchFour's floor at 12 and the exit's at 13; TrainingLevel06's second
	 * platform tops out at 13 beside the floor at 14 of its button and door.
	 */
	private void stepUp(float dir, Vector2 p) {
		// Looked for beyond the A.R.M.'s reach, so that the lift starts before the A.R.M. or the robot
		// rubs on the step's face.
		float foot = p.y - RADIUS, ahead = p.x + dir * (ARM_LENGTH + 0.1f);
		// A downward ray at ahead, from STEP_UP + 0.05 above the foot to 0.05 above it. Returning
		// fraction clips the ray, so rayTop ends at the highest hit. Dynamic bodies are skipped,
		// so loose objects never count as steps.
		rayTop = Float.NaN;
		world.rayCast((fixture, point, normal, fraction) -> {
			if (fixture.isSensor() || (fixture.getFilterData().maskBits & CATEGORY) == 0 || fixture.getBody().getType() == BodyType.DynamicBody) {
				return -1;
			}
			rayTop = point.y;
			return fraction;
		}, ahead, foot + STEP_UP + 0.05f, ahead, foot + 0.05f);
		// Example: foot 1.0 and top 1.5 give height 0.5, inside (0.05, STEP_UP].
		float top = rayTop, height = top - foot;
		// NaN (nothing ahead) fails the test.
		if (!(height > 0.05f && height <= STEP_UP)) {
			return;
		}
		// Only a step with room above it: a taller wall made of several boxes is no step. Loose things
		// there (a switch handle, a box) are pushed aside.
		world.rayCast((fixture, point, normal, fraction) -> {
			if (fixture.isSensor() || (fixture.getFilterData().maskBits & CATEGORY) == 0 || fixture.getBody().getType() == BodyType.DynamicBody) {
				return -1;
			}
			rayTop = Float.NaN;
			return 0;
		}, p.x, top + RADIUS, ahead, top + RADIUS);
		// The second ray runs level at top + RADIUS from the centre to ahead and sets rayTop to
		// NaN on any static hit. NaN never equals top, so this only holds when the way above the
		// step is clear.
		if (rayTop == top) {
			// Straight up first, so that neither the robot nor its A.R.M. rubs on the step's face.
			stepTop = top;
			stepDir = dir;
			// sqrt(2 * 9.8 * (height + 0.3)) is the launch speed that rises height + 0.3 against a
			// pull of 9.8. For height 0.5 that is sqrt(15.68), about 3.96. Horizontally it only
			// follows the ground.
			body.setLinearVelocity(ground.getLinearVelocity().x, (float) Math.sqrt(2 * 9.8f * (height + 0.3f)));
			// The A.R.M. and its load go up with it rather than trailing and catching on the floor.
			arm.setLinearVelocity(body.getLinearVelocity());
			arm.setAngularVelocity(0);
			if (locked) {
				target.setLinearVelocity(body.getLinearVelocity());
			}
		}
	}

	/** The arm's tip, where objects are held and I.R.I.S. bullets leave. */
	private Vector2 tip(Vector2 out) {
		// Writes into out and returns it.
		return out.set(aim).scl(ARM_LENGTH).add(body.getPosition());
	}

	// ---- junk buddy ----

	private void junkBuddy(boolean held) {
		// true only in the frame the button goes down.
		boolean pressed = held && !grabWasHeld;
		grabWasHeld = held;
		if (pressed && (locked || latch != null)) {
			// A press unfriends what is carried, or lets go of the structure.
			drop();
			grabBlocked = true;
		}
		// Letting go of the button ends a pull that never locked, but keeps a locked load or a
		// latch, so carrying needs no held button.
		if (!held) {
			grabBlocked = false;
			if (!locked && latch == null) {
				drop();
			}
		} else if (!grabBlocked && target == null && magnet == null && latch == null) {
			// Only when nothing is friended, pulled or latched.
			acquire();
		}
		if (target != null) {
			carry();
		} else if (magnet != null && latch == null) {
			Vector2 m = magnet.getPosition();
			// The robot is bodyB of this pull, so it is the robot that is dragged toward the
			// magnet.
			pull.setTarget(m);
			// A magnet inside a solid host is out of reach, so its field (the sensor) is enough: the
			// robot inside it, or the A.R.M.'s tip in it and touching the host.
			float field = magnet.getSize() / 2;
			// Example: a magnet of size 2 has a field of 1, so the robot's centre within 1 of it
			// latches. A tip 0.8 from it latches only while the A.R.M. is touching the host.
			if (m.dst(body.getPosition()) < Math.max(LATCH_DISTANCE, field) || tip(tmp).dst(m) < field && armTouches(magnet.getBody())) {
				// The pull is swapped for a latch; keeping both would go on dragging the robot
				// toward the magnet's centre.
				world.destroyJoint(pull);
				pull = null;
				RevoluteJointDef jd = new RevoluteJointDef();
				jd.initialize(magnet.getBody(), body, body.getPosition());
				latch = world.createJoint(jd);
				AudioManager.getInstance().play(GameAssets.grappleLockedSound);
			}
		}
	}

	private boolean armTouches(Body other) {
		// Scans every contact in the world on each call.
		for (Contact contact : world.getContactList()) {
			Body a = contact.getFixtureA().getBody(), b = contact.getFixtureB().getBody();
			if (contact.isTouching() && (a == arm && b == other || b == arm && a == other)) {
				return true;
			}
		}
		return false;
	}

	/** Friends what the A.R.M. points at, if it is in range: a loose object or a magnet. */
	private void acquire() {
		Vector2 p = body.getPosition();
		// From the body's centre out to GRAB_RANGE; magnet sensors are hit only when canLatch.
		if (cast(p, tmp.set(aim).scl(GRAB_RANGE).add(p), canLatch) == null) {
			return;
		}
		Magnet m = Magnet.find(hit);
		Body b = hit.getBody();
		MouseJointDef md = new MouseJointDef();
		md.collideConnected = true;
		md.frequencyHz = 3;
		md.dampingRatio = 0.7f;
		if (m != null) {
			// Returns before any joint is made, so with the A.R.M. broken, aiming at a magnet does
			// nothing.
			if (!armWorks) {
				return;
			}
			magnet = m;
			md.bodyA = m.getBody();
			md.bodyB = body;
			md.target.set(p);
			// The force is sized so robot and A.R.M. together accelerate at up to PULL_ACCEL.
			md.maxForce = (body.getMass() + arm.getMass()) * PULL_ACCEL;
		} else if (isGrabbable(b)) {
			target = b;
			targetRadius = radius(hit);
			((BodyData) b.getUserData()).listener = onRemoved;
			md.bodyA = body;
			md.bodyB = b;
			md.target.set(b.getPosition());
			// Up to PULL_ACCEL per unit of the object's mass, whatever it weighs.
			md.maxForce = b.getMass() * PULL_ACCEL;
			GameAssets.grapplerRayEffect.reset();
		} else {
			return;
		}
		// Wakes the dragged body so a sleeping one responds to the joint.
		md.bodyB.setAwake(true);
		pull = (MouseJoint) world.createJoint(md);
		AudioManager.getInstance().play(GameAssets.grappleSound);
	}

	/**
	 * Pulls the friended object to the A.R.M.'s tip, or, with the A.R.M. broken, to the robot; at the
	 * tip it locks on with a weak force, which lets go if the object is held back too far.
	 */
	private void carry() {
		Vector2 p = body.getPosition();
		if (armWorks) {
			// Along the angle the A.R.M. was left at, so the load swinging the A.R.M. does not move the hold.
			tmp.set(MathUtils.cos(armHold), MathUtils.sin(armHold)).scl(ARM_LENGTH + targetRadius + 0.05f).add(p);
		} else {
			// Without an A.R.M. the hold point lies on the line from robot to object, RADIUS +
			// targetRadius out, so the object rests against the body; no lock happens in this
			// case.
			tmp.set(target.getPosition()).sub(p).nor().scl(RADIUS + targetRadius).add(p);
		}
		pull.setTarget(tmp);
		float distance = tmp.dst(target.getPosition());
		// Example: with a load of radius 0.5, the hold point is 1.55 from the centre, and the load
		// locks once within 0.6 of it.
		if (!locked && armWorks && distance < LOCK_DISTANCE) {
			locked = true;
			// Locking weakens the force from PULL_ACCEL to LOCK_ACCEL per mass and raises the
			// frequency from 3 to 5 Hz. A load held back more than BREAK_DISTANCE then drops.
			pull.setMaxForce(target.getMass() * LOCK_ACCEL);
			pull.setFrequency(5);
			GameAssets.grappleLockEffect.reset();
			AudioManager.getInstance().play(GameAssets.grappleLockedSound);
		} else if (locked && distance > BREAK_DISTANCE) {
			drop();
		}
	}

	/** Lets go of whatever the junk buddy holds, pulls or is latched on. */
	private void drop() {
		// destroy skips a null joint, so drop can be called with nothing held.
		destroy(pull);
		pull = null;
		destroy(latch);
		latch = null;
		// The listener is cleared only while the user data is still a BodyData.
		if (target != null && target.getUserData() instanceof BodyData) {
			((BodyData) target.getUserData()).listener = null;
		}
		target = null;
		magnet = null;
		locked = false;
	}

	/** Destroys a joint unless a body it held went first and took it along. */
	private void destroy(Joint joint) {
		if (joint == null) {
			return;
		}
		// Lists every joint in the world on each call and matches by identity.
		Array<Joint> joints = new Array<Joint>();
		world.getJoints(joints);
		if (joints.contains(joint, true)) {
			world.destroyJoint(joint);
		}
	}

	private static boolean isGrabbable(Body b) {
		return b.getType() == BodyType.DynamicBody && b.getUserData() instanceof BodyData && ((BodyData) b.getUserData()).grabbable;
	}

	/** How far a fixture reaches from its body's centre. */
	private static float radius(Fixture fixture) {
		// Polygon vertices are in body-local coordinates, so the result is the furthest vertex
		// from the body's origin; for other shapes only the radius counts.
		Shape shape = fixture.getShape();
		if (shape instanceof PolygonShape) {
			PolygonShape polygon = (PolygonShape) shape;
			Vector2 v = new Vector2();
			float r = 0;
			for (int i = 0; i < polygon.getVertexCount(); i++) {
				polygon.getVertex(i, v);
				r = Math.max(r, v.len());
			}
			return r;
		}
		return shape.getRadius();
	}

	// ---- repel ----

	private void repel(boolean held, float delta) {
		// The flash fades every frame, whether or not charging.
		repelFlash = Math.max(0, repelFlash - delta);
		if (held) {
			if (!charging) {
				GameAssets.repulserRay2Effect.reset();
			}
			charging = true;
			// charge grows by the seconds held, capped at MAX_CHARGE.
			charge = Math.min(MAX_CHARGE, charge + delta);
			return;
		}
		if (!charging) {
			return;
		}
		// Released: the carried object, or else the one aimed at, is pushed along the aim.
		Body b = locked ? target : null;
		Vector2 p = body.getPosition();
		// A locked load is dropped first, so the lock's joint does not hold back the push.
		if (b != null) {
			drop();
		} else if (cast(p, tmp.set(aim).scl(REPEL_RANGE).add(p), false) != null && hit.getBody().getType() == BodyType.DynamicBody
				&& hit.getBody().getUserData() instanceof BodyData && ((BodyData) hit.getBody().getUserData()).repellable) {
			b = hit.getBody();
		}
		float speed = REPEL_MIN + (REPEL_MAX - REPEL_MIN) * charge / MAX_CHARGE;
		if (b != null) {
			// Reached when an object still being pulled, not locked, was hit by the aim cast; it
			// is let go first.
			if (b == target) {
				drop();
			}
			// Applied at the centre of mass, so it pushes without spinning.
			b.applyLinearImpulse(tmp.set(aim).scl(speed * b.getMass()), b.getWorldCenter(), true);
			repelEnd.set(b.getPosition());
		} else {
			// With nothing hit, the beam is drawn to a length proportional to charge: a full
			// charge reaches REPEL_RANGE + 1 = 9 from the centre.
			repelEnd.set(aim).scl(REPEL_RANGE * charge / MAX_CHARGE + 1).add(p);
		}
		repelFlash = 0.3f;
		charging = false;
		charge = 0;
		AudioManager.getInstance().play(GameAssets.repelSound);
	}

	// ---- I.R.I.S. ----

	private void shoot(int colour) {
		// From the robot's centre, so an A.R.M. poking into a wall cannot shoot through it.
		bullet[colour] = new Vector2(body.getPosition());
		// A new shot replaces any bullet of that colour still in flight.
		bulletVelocity[colour].set(aim).scl(BULLET_SPEED);
		bulletTravel[colour] = 0;
		AudioManager.getInstance().play(GameAssets.gunShootSound);
	}

	/** Moves a bullet on; where it hits a surface with room, its colour's I.R.I.S. opens. */
	private void flyBullet(int colour, float delta) {
		Vector2 from = bullet[colour];
		if (from == null) {
			return;
		}
		// to is tmp, so from.set(to) below copies it before tmp is reused.
		Vector2 to = tmp.set(bulletVelocity[colour]).scl(delta).add(from);
		bulletTravel[colour] += BULLET_SPEED * delta;
		if (cast(from, to, false) == null) {
			from.set(to);
			// Expires once it has flown more than BULLET_RANGE.
			if (bulletTravel[colour] > BULLET_RANGE) {
				bullet[colour] = null;
			}
			return;
		}
		bullet[colour] = null;
		Vector2 centre = new Vector2();
		// If the surface is refused, that colour's open portal stays where it was.
		if (acceptsIris(hit, hitPoint, hitNormal, colour, centre)) {
			irisCentre[colour] = centre;
			irisNormal[colour].set(hitNormal);
			// A newly opened portal is no longer one the robot is leaving.
			if (leaving == colour) {
				leaving = -1;
			}
			AudioManager.getInstance().play(GameAssets.srtWarpSound);
		} else {
			AudioManager.getInstance().play(GameAssets.bulletHitSound);
		}
	}

	private static boolean isIrisSurface(Fixture fixture) {
		Body b = fixture.getBody();
		return b.getType() == BodyType.StaticBody && b.getUserData() instanceof BodyData && ((BodyData) b.getUserData()).portalSurface;
	}

	/**
	 * Whether an I.R.I.S. fits on the surface hit at point: a portal surface, flat and whole for
	 * IRIS_LENGTH, with nothing in front of it and clear of the other colour. It slides along the
	 * surface up to half its length to find room; centre gets where it opens.
	 */
	private boolean acceptsIris(Fixture fixture, Vector2 point, Vector2 normal, int colour, Vector2 centre) {
		if (!isIrisSurface(fixture)) {
			return false;
		}
		// The casts below overwrite hitPoint and hitNormal, which callers pass in.
		Vector2 at = new Vector2(point), n = new Vector2(normal), t = new Vector2(-n.y, n.x), q = new Vector2(), out = new Vector2();
		for (int k = 0; k <= 8; k++) {
			// Integer division gives the slides 0, -0.25, +0.25, -0.5, +0.5 up to ±1.0, nearest
			// first.
			float slide = (k + 1) / 2 * 0.25f * (k % 2 == 0 ? 1 : -1);
			centre.set(t).scl(slide).add(at);
			boolean fits = true;
			for (int s = -2; s <= 2 && fits; s++) {
				// Five probes, 0.475 apart along the surface, cover ±0.95 around the centre.
				q.set(t).scl(s * (IRIS_LENGTH / 2 - 0.05f) / 2).add(centre);
				out.set(n).scl(0.2f).add(q);
				// Each probe casts from 0.2 outside the surface to 0.2 inside it. It must hit a
				// portal surface facing within about 8 degrees of the original normal, within 0.02
				// of the original plane (fraction 0.5 ± 0.05 of a 0.4 segment).
				fits = cast(out, q.mulAdd(n, -0.2f), false) != null && isIrisSurface(hit) && hitNormal.dot(n) > 0.99f
						&& Math.abs(hitFraction - 0.5f) < 0.05f;
			}
			Vector2 other = irisCentre[1 - colour];
			// The other colour's portal must be at least IRIS_LENGTH away, so the two never
			// overlap.
			if (fits && clearInFront(centre, n, t) && (other == null || other.dst(centre) >= IRIS_LENGTH)) {
				return true;
			}
		}
		return false;
	}

	/** No fixture but the robot's, a sensor or the surface itself lies in the mouth of an I.R.I.S. */
	private boolean clearInFront(Vector2 centre, Vector2 n, Vector2 t) {
		// The query box spans ±IRIS_LENGTH/2 along the surface and 0.05 to 0.9 out from it. The
		// 5×3 grid below then tests points 0.45 apart along it and 0.1, 0.45 and 0.8 out. The
		// surface's own fixture holds none of these points, so it never blocks.
		final Array<Fixture> found = new Array<Fixture>();
		Vector2 a = new Vector2(), b = new Vector2();
		a.set(centre).mulAdd(t, IRIS_LENGTH / 2).mulAdd(n, 0.05f);
		b.set(centre).mulAdd(t, -IRIS_LENGTH / 2).mulAdd(n, 0.9f);
		world.QueryAABB(fixture -> {
			if (!fixture.isSensor() && fixture.getBody() != body && fixture.getBody() != arm) {
				found.add(fixture);
			}
			return true;
		}, Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y));
		Vector2 q = new Vector2();
		for (int i = -2; i <= 2; i++) {
			for (int j = 0; j < 3; j++) {
				q.set(centre).mulAdd(t, i * (IRIS_LENGTH / 2 - 0.1f) / 2).mulAdd(n, 0.1f + j * 0.35f);
				for (Fixture f : found) {
					if (f.testPoint(q)) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * With both I.R.I.S.es open, the robot moving into one (or driving into one on a wall) comes out
	 * of the other at the same speed, turned with the portal.
	 */
	private void travel(int direction) {
		// Both colours must be open; until then leaving is cleared.
		if (irisCentre[0] == null || irisCentre[1] == null) {
			leaving = -1;
			return;
		}
		Vector2 p = body.getPosition();
		for (int i = 0; i < 2; i++) {
			Vector2 n = irisNormal[i];
			tmp.set(p).sub(irisCentre[i]);
			// along is the distance out from the surface along the normal; across is the sideways
			// distance. inMouth needs along between -0.3 and RADIUS + 0.15 = 0.6, and across under
			// 0.8.
			float along = tmp.dot(n), across = Math.abs(tmp.crs(n));
			boolean inMouth = along < RADIUS + 0.15f && along > -0.3f && across < IRIS_LENGTH / 2 - 0.2f;
			// The exit portal is skipped until the robot has left its mouth, so it is not sent
			// straight back.
			if (leaving == i) {
				if (!inMouth) {
					leaving = -1;
				}
				continue;
			}
			Vector2 v = body.getLinearVelocity();
			// Takes whichever velocity points more into the portal.
			Vector2 in = v.dot(n) <= lastVelocity.dot(n) ? new Vector2(v) : new Vector2(lastVelocity);
			// Example: a wall portal facing +x has n = (1, 0), and pressing left (1) gives -n.x =
			// -1 < -0.5, so driving left into it counts.
			boolean driving = direction != 0 && (direction == 1 ? -n.x : n.x) < -0.5f;
			if (inMouth && (in.dot(n) < -0.3f || driving)) {
				// Driving in slower than SPEED is replaced by SPEED straight in, so pressing
				// against a wall portal always goes through.
				if (in.dot(n) > -SPEED && driving) {
					in.set(n).scl(-SPEED);
				}
				teleport(i, 1 - i, in);
				// At most one teleport per frame.
				return;
			}
		}
	}

	private void teleport(int from, int to, Vector2 in) {
		Vector2 m = irisNormal[to];
		// Example: entering a floor portal, n (0, 1), and leaving a wall portal, m (1, 0): the
		// reversed entry normal has angle -π/2 and m has angle 0, so turn is π/2. A fall at (0,
		// -5) then comes out at (5, 0).
		float turn = m.angleRad() - tmp.set(irisNormal[from]).scl(-1).angleRad();
		Vector2 out = new Vector2(in).rotateRad(turn);
		float outward = out.dot(m);
		// Example: an outward speed of 0.5 gets 1.5 more along m, reaching MIN_EXIT_SPEED.
		if (outward < MIN_EXIT_SPEED) {
			out.mulAdd(m, MIN_EXIT_SPEED - outward);
		}
		Vector2 old = new Vector2(body.getPosition());
		// Placed RADIUS + 0.1 out from the exit centre, so the circle starts clear of the surface.
		Vector2 p = new Vector2(irisCentre[to]).mulAdd(m, RADIUS + 0.1f);
		body.setTransform(p, 0);
		body.setLinearVelocity(out);
		// The A.R.M. keeps its angle, so the aim is unchanged.
		arm.setTransform(p, arm.getAngle());
		arm.setLinearVelocity(out);
		if (target != null && locked) {
			// The carried object comes along at the same offset, unless that is inside something.
			Vector2 q = new Vector2(target.getPosition()).sub(old).add(p);
			// An array so the callback can set it. The query tests the load's new centre against
			// every non-sensor fixture except the load, and stops at the first one that holds it.
			final boolean[] blocked = { false };
			world.QueryAABB(f -> {
				blocked[0] |= !f.isSensor() && f.getBody() != target && f.testPoint(q);
				return !blocked[0];
			}, q.x - 0.01f, q.y - 0.01f, q.x + 0.01f, q.y + 0.01f);
			if (blocked[0]) {
				drop();
			} else {
				target.setTransform(q, target.getAngle());
				target.setLinearVelocity(out);
			}
		} else {
			// A pull or a latch does not reach through.
			drop();
		}
		// The exit portal is ignored until the robot leaves its mouth.
		leaving = to;
		// Without this, the next travel could compare against the velocity from before the
		// teleport.
		lastVelocity.set(out);
		AudioManager.getInstance().play(GameAssets.teleportInSound);
	}

	// ---- junk scope ----

	/** Classifies what the A.R.M. points at for the trace. */
	private void scope() {
		Vector2 p = body.getPosition();
		// Magnets are always included here, whatever canLatch is.
		if (cast(p, tmp.set(aim).scl(SCOPE_RANGE + ARM_LENGTH).add(p), true) == null) {
			return;
		}
		traceEnd.set(hitPoint);
		Magnet m = Magnet.find(hit);
		// Yellow for an enabled magnet or a grabbable object, green for a portal surface, red for
		// anything else hit.
		if (m != null ? m.isEnabled() : isGrabbable(hit.getBody())) {
			trace = YELLOW_TRACE;
		} else if (isIrisSurface(hit)) {
			trace = GREEN_TRACE;
		} else {
			trace = RED_TRACE;
		}
	}

	/**
	 * The nearest fixture the segment crosses that the robot or an object would meet (not the robot,
	 * not sensors except enabled magnets when magnets is set, not shields), or null; hit, hitPoint,
	 * hitNormal and hitFraction describe it.
	 */
	private Fixture cast(Vector2 from, Vector2 to, boolean magnets) {
		hit = null;
		hitFraction = 1;
		rayMagnets = magnets;
		// A segment shorter than 1e-4 returns null without casting.
		if (from.dst2(to) < 1e-8f) {
			return null;
		}
		world.rayCast((fixture, point, normal, fraction) -> {
			Body b = fixture.getBody();
			// The locked load is skipped so it never blocks the robot's own aim.
			if (b == body || b == arm || (b == target && locked)) {
				return -1;
			}
			if (fixture.isSensor()) {
				Magnet m = Magnet.find(fixture);
				if (!rayMagnets || m == null || !m.isEnabled()) {
					return -1;
				}
			} else if ((fixture.getFilterData().maskBits & CATEGORY) == 0 && (fixture.getFilterData().categoryBits & 64) == 0) {
				return -1;
			}
			// Callbacks can arrive in any order, so only the nearest is kept; returning fraction
			// clips further hits.
			if (fraction < hitFraction) {
				hit = fixture;
				hitFraction = fraction;
				hitPoint.set(point);
				hitNormal.set(normal);
			}
			return fraction;
		}, from, to);
		return hit;
	}

	// ---- upgrades ----

	/**
	 * Each upgrade the robot touches gives back the first gadget that was off before the touch (a
	 * level may switch one on itself as its upgrade is touched).
	 */
	private void takeUpgrades(ControlPanel panel) {
		// Scans every contact each frame; other is the body touching the robot's body or its
		// A.R.M.
		for (Contact contact : world.getContactList()) {
			if (!contact.isTouching()) {
				continue;
			}
			Body a = contact.getFixtureA().getBody(), b = contact.getFixtureB().getBody();
			Body other = a == body || a == arm ? b : b == body || b == arm ? a : null;
			Object data = other == null ? null : other.getUserData();
			if (data instanceof BodyData && ((BodyData) data).type == 12 && !upgradesTaken.contains(data, true)) {
				upgradesTaken.add(data);
				// Only the first gadget still off is granted. Example: with the A.R.M. and scope
				// on and green off, it grants GREEN. With all four on, the upgrade is used up for
				// nothing.
				granted |= !armWorks ? ARM : !hasScope ? SCOPE : !iris[1] ? GREEN : !iris[0] ? RED : 0;
				refreshGadgets();
				showButtons(panel, true);
			}
		}
	}

	/**
	 * Re-reads the gadget flags a level changed, on top of what upgrades gave back.
	 */
	public void refreshGadgets() {
		canJump = GameFlags.jumpEnabled;
		armWorks = GameFlags.extendEnabled || (granted & ARM) != 0;
		hasScope = GameFlags.junkScopeEnabled || (granted & SCOPE) != 0;
		canGrab = !GameFlags.grappleDisabled;
		// Latching also needs grabbing.
		canLatch = canGrab && GameFlags.grabEnabled;
		canRepel = !GameFlags.repelDisabled;
		boolean portals = GameFlags.shootEnabled && !GameFlags.portalsDisabled;
		// && binds before ||, so a granted colour works even where the level switches portals off.
		iris[0] = portals && GameFlags.redIrisEnabled || (granted & RED) != 0;
		iris[1] = portals && GameFlags.greenIrisEnabled || (granted & GREEN) != 0;
		// A broken A.R.M. swings around uselessly.
		motorJoint.enableMotor(armWorks);
	}

	/** Shades the buttons of gadgets that are off and, when enable is set, shows the others. */
	private void showButtons(ControlPanel panel, boolean enable) {
		// Upgrades only give back I.R.I.S. colours among these buttons, so only slots 2 and 3 are
		// ever shown again.
		boolean[] on = { iris[0], iris[1], canGrab, canRepel, canJump };
		int[] slots = { 2, 3, 4, 5, 9 };
		for (int i = 0; i < slots.length; i++) {
			if (!on[i]) {
				panel.hideButton(slots[i]);
				panel.disableButton(slots[i]);
			} else if (enable && i < 2) {
				panel.showButton(slots[i]);
				panel.enableButton(slots[i]);
			}
		}
	}

	/**
	 * Stops all motion and input; the level has been won.
	 */
	public void freeze() {
		// update returns before any input while frozen; nothing here clears it.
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
			// The sparks start where the robot is when the outcome is set.
			GameAssets.sparksEffect.setPosition(body.getPosition().x, body.getPosition().y);
			GameAssets.sparksEffect.start();
			if (GameFlags.vibrationEnabled) {
				Gdx.input.vibrate(300);
			}
		}
	}

	public boolean isDone() {
		// With update's deltas, true END_TIME seconds after setOutcome.
		return outcome >= 0 && endTimer >= END_TIME;
	}

	/**
	 * Draws the I.R.I.S.es, bullets, beams and trace, then the A.R.M. and the robot, inside the
	 * caller's begin and end. On exit the robot turns into its teleport image and fades; on death
	 * it fades red among sparks.
	 */
	public void draw(SpriteBatch batch, float delta) {
		for (int i = 0; i < 2; i++) {
			if (irisCentre[i] != null) {
				Vector2 c = irisCentre[i], n = irisNormal[i];
				batch.setColor(IRIS[i]);
				// A 0.5 × IRIS_LENGTH region, pushed 0.1 out from the surface and rotated about
				// its own centre to the normal's angle.
				batch.draw(GameAssets.portalRegion, c.x + n.x * 0.1f - 0.25f, c.y + n.y * 0.1f - IRIS_LENGTH / 2, 0.25f, IRIS_LENGTH / 2, 0.5f,
						IRIS_LENGTH, 1, 1, n.angleDeg());
			}
			if (bullet[i] != null) {
				batch.setColor(IRIS[i]);
				batch.draw(GameAssets.portalBulletRegion, bullet[i].x - 0.15f, bullet[i].y - 0.15f, 0.3f, 0.3f);
			}
		}
		// Beams and the trace are drawn only while playing.
		if (outcome < 0) {
			Vector2 armTip = tip(new Vector2());
			if (target != null) {
				beam(batch, armTip, target.getPosition(), locked ? LOCK_BEAM : PULL_BEAM, locked ? GameAssets.grappleLockEffect : GameAssets.grapplerRayEffect);
			} else if (magnet != null) {
				beam(batch, armTip, magnet.getPosition(), latch != null ? LOCK_BEAM : PULL_BEAM, null);
			}
			if (charging) {
				GameAssets.repulserRay2Effect.setPosition(armTip.x, armTip.y);
				GameAssets.repulserRay2Effect.draw(batch);
			} else if (repelFlash > 0) {
				beam(batch, armTip, repelEnd, REPEL_BEAM, GameAssets.repulserRay2Effect);
			}
			if (trace != NONE) {
				// The dotted line runs from the tip only when the hit lies beyond it; the end dot
				// is always drawn.
				if (traceEnd.dst(body.getPosition()) > ARM_LENGTH) {
					dots(batch, armTip, traceEnd, TRACE[trace], 0.12f, 0.4f);
				}
				batch.setColor(TRACE[trace]);
				batch.draw(GameAssets.dotRegion, traceEnd.x - 0.15f, traceEnd.y - 0.15f, 0.3f, 0.3f);
			}
		}

		// fade goes from 1 to 0 over END_TIME. On death, green and blue fall with it, so the robot
		// turns red as it fades; on exit it stays white.
		float fade = outcome < 0 ? 1 : Math.max(0, 1 - endTimer / END_TIME);
		Vector2 a = arm.getPosition();
		batch.setPackedColor(Color.toFloatBits(1, outcome == 0 ? fade : 1, outcome == 0 ? fade : 1, fade));
		// The origin (0, 0.25) is the region's left middle, so it rotates about the joint.
		batch.draw(GameAssets.gunRegion, a.x, a.y - 0.25f, 0, 0.25f, ARM_LENGTH, 0.5f, 1, 1, arm.getAngle() * MathUtils.radiansToDegrees);
		Vector2 p = body.getPosition();
		// A 1 × 1 sprite whose bottom sits at the foot.
		batch.draw(outcome == 1 ? GameAssets.deebyTeleportRegion : GameAssets.deebyFullSizeRegion, p.x - 0.5f, p.y - RADIUS, 1, 1);
		if (outcome == 0) {
			GameAssets.sparksEffect.draw(batch);
		}
		// Reset so the caller's later draws are not tinted or faded.
		batch.setPackedColor(Color.WHITE_FLOAT_BITS);
	}

	/** A dotted beam, with the effect's emitter running along it. */
	private void beam(SpriteBatch batch, Vector2 from, Vector2 to, Color colour, ParticleEffect effect) {
		dots(batch, from, to, colour, 0.1f, 0.25f);
		if (effect != null) {
			// f sweeps 0 to 1 three times a second, running the emitter from from to to every
			// third of a second.
			float f = time * 3 % 1;
			effect.setPosition(from.x + (to.x - from.x) * f, from.y + (to.y - from.y) * f);
			effect.draw(batch);
			batch.setColor(Color.WHITE);
		}
	}

	private static void dots(SpriteBatch batch, Vector2 from, Vector2 to, Color colour, float size, float step) {
		TextureRegion dot = GameAssets.dotRegion;
		batch.setColor(colour);
		float length = from.dst(to);
		// One dot every step along the line; a zero-length line draws a single dot at from.
		for (float d = 0; d <= length; d += step) {
			float f = length == 0 ? 0 : d / length;
			batch.draw(dot, from.x + (to.x - from.x) * f - size / 2, from.y + (to.y - from.y) * f - size / 2, size, size);
		}
	}

	/**
	 * null never happens once constructed, since the constructor calls create.
	 */
	public Body getBody() {
		return body;
	}

	/**
	 * True while the junk buddy has an object locked on.
	 */
	public boolean isHoldingObject() {
		return locked;
	}

	/**
	 * The only writer of current.
	 */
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
		// Returns the same player as getInstance.
		return current;
	}

	/**
	 * Keys reach the robot through ControlPanel, which polls them; these only mark the screen's key
	 * events.
	 */
	public static void onKeyDown() {
	}

	/**
	 * Does nothing, like onKeyDown.
	 */
	public static void onKeyUp() {
	}
}
