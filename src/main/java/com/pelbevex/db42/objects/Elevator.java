/*
 * Moves a kinematic body by setting its velocity each frame in update, measuring progress as the
 * distance along axis from start. A running elevator heads for travel or for 0, as the outward
 * flag says, and flips the flag and waits pause seconds at each end. After retract it heads for 0
 * and stays there. Movement and its own drawing happen only while GameObject's state is 0; in any
 * other state update and render leave the work to GameObject.
 */
package com.pelbevex.db42.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.pelbevex.assets.AudioManager;
import com.pelbevex.assets.BodyData;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.Renderer;
import com.pelbevex.assets.SpriteInfo;

/**
 * A width x height platform whose bottom-left corner is the given position. Running, it shuttles
 * at speed (units per second) between there and travel along direction, waiting pause seconds at
 * each end; it starts running. retract parks it: it goes back to where it started and stays. Its
 * picture is made of parts (getSprite().add, setGrid). The body is kinematic, so no load slows it;
 * base is the body the callers anchor it to, which a kinematic body does not need.
 */
public final class Elevator extends GameObject {

	private static final float STEP = 1 / 60f, EPSILON = 0.001f;

	private final Vector2 start, axis;
	private final float speed, pause, travel;
	private boolean running = true, outward = true;
	private float wait;

	public Elevator(World world, Body base, Vector2 direction, Vector2 position, float width, float height, float speed, float pause, float travel) {
		super(world, 2);
		this.speed = speed;
		this.pause = pause;
		this.travel = travel;
		// start is the body centre at the rest end; every point on the path is start plus axis
		// times a distance.
		start = new Vector2(position.x + width / 2, position.y + height / 2);
		axis = new Vector2(direction).nor();

		BodyDef bd = new BodyDef();
		bd.type = BodyType.KinematicBody;
		bd.fixedRotation = true;
		bd.position.set(start);
		body = world.createBody(bd);
		data = new BodyData(false, false, false, "Elevator");
		data.gameObject = this;
		body.setUserData(data);

		PolygonShape shape = new PolygonShape();
		shape.setAsBox(width / 2, height / 2);
		Fixture fixture = body.createFixture(shape, 1);
		shape.dispose();
		fixture.setFriction(1);
		// Category 2 passes through the terrain, whose mask leaves 2 out; it carries the robot (16)
		// and objects (64).
		Filter filter = fixture.getFilterData();
		filter.categoryBits = 2;
		filter.maskBits = 16 | 64;
		fixture.setFilterData(filter);

		sprite = new SpriteInfo(body, GameAssets.platformSingleRegion, new Vector2(width / 2, height / 2), new Vector2(width, height), Color.WHITE_FLOAT_BITS);
		sprite.owner = this;
		sprite.active = true;
		Renderer.getInstance().addSprite(layer, sprite);
	}

	/**
	 * Runs it: it heads out along its direction and keeps shuttling.
	 */
	public void start() {
		if (!running) {
			// Sounds only when leaving the parked state, so start on a running elevator is silent
			// but still sends it outward with no wait.
			AudioManager.getInstance().play(GameAssets.mpMoveSound);
		}
		running = true;
		outward = true;
		wait = 0;
	}

	/**
	 * Parks it: it returns to its start and stays there until start.
	 */
	public void retract() {
		running = false;
		// Clearing wait makes it head home at once, even if it was pausing at an end.
		wait = 0;
	}

	/** True from retract until start, also while it is still on its way back. */
	public boolean isRetracted() {
		return !running;
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		if (state != 0) {
			return;
		}
		if (running && wait > 0) {
			wait -= dt;
			body.setLinearVelocity(0, 0);
			return;
		}
		float target = running && outward ? travel : 0;
		Vector2 p = body.getPosition();
		// Projection onto the unit axis, e.g. axis (0, 1), start y 2 and body y 3.5 give along
		// 1.5.
		float along = (p.x - start.x) * axis.x + (p.y - start.y) * axis.y;
		float remaining = target - along;
		// Arrived, or passed the end during the steps of one frame: set it on the end exactly.
		if (target > 0 ? remaining <= EPSILON : remaining >= -EPSILON) {
			body.setTransform(start.x + axis.x * target, start.y + axis.y * target, 0);
			body.setLinearVelocity(0, 0);
			// A parked elevator stays resting at start. A running one turns round and waits; e.g.
			// at travel, outward becomes false and the next target is 0.
			if (running) {
				outward = !outward;
				wait = pause;
			}
			return;
		}
		// Slows for the last step so that it stops on the end.
		float v = Math.signum(remaining) * Math.min(speed, Math.abs(remaining) / STEP);
		body.setLinearVelocity(axis.x * v, axis.y * v);
	}

	@Override
	public void render(SpriteBatch batch, float dt) {
		if (state == 0) {
			// Draws through SpriteInfo.draw, so the parts grid or the single region is used; the
			// Renderer has already copied the body position into the sprite.
			sprite.draw(batch);
		} else {
			super.render(batch, dt);
		}
	}
}
