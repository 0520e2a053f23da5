/*
 * Each update reads the PinchArea of the ControlPanel and changes the zoom and a pan offset from
 * it. It then moves the camera toward the robot's body position plus that offset, clamped to the
 * map size of the current Level. The snap flag, set by setTarget and reset, makes the next update
 * place the camera at once instead of easing it there.
 */
package com.pelbevex.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.pelbevex.db42.controls.ControlPanel;
import com.pelbevex.db42.controls.PinchArea;
import com.pelbevex.db42.levels.Level;
import com.pelbevex.db42.objects.Player;

/**
 * Moves the world camera: it follows the robot, a one-finger drag pans away from it (the view
 * eases back once the finger lifts), two fingers pinch the zoom and a double tap switches between
 * the near and far zoom. The C and Z keys of GameScreen change the zoom too; the zoom is only
 * written on a pinch, a double tap or reset(). The view stays inside the map where the map is
 * larger than the view.
 */
public final class CameraController {
	private static final float NEAR_ZOOM = 1f;
	private static final float FAR_ZOOM = 1.8f;
	private static final float MIN_ZOOM = 0.4f;
	private static final float MAX_ZOOM = 3f;

	private final OrthographicCamera camera;
	private final ControlPanel panel;
	private Player target;
	private final Vector2 panOffset = new Vector2();
	private final Vector2 goal = new Vector2();
	private final Vector2 mapSize = new Vector2();
	private boolean pinching;
	private float pinchZoom;
	private boolean snap = true;

	public CameraController(OrthographicCamera camera, ControlPanel panel) {
		this.camera = camera;
		this.panel = panel;
	}

	/** Null while no world exists; the next target is jumped to, not eased to. */
	public void setTarget(Player target) {
		this.target = target;
		snap = true;
	}

	public void update(float delta) {
		PinchArea pad = panel.getPad();
		if (pad.isPinching()) {
			if (!pinching) {
				pinching = true;
				// Taken when the pinch starts, so the scale applies to the zoom the pinch began
				// with: zoom 1 scaled by 1.5 gives 1.5.
				pinchZoom = camera.zoom;
			}
			// The scale is the first finger distance over the latest one.
			camera.zoom = MathUtils.clamp(pinchZoom * pad.getPinchScale(), MIN_ZOOM, MAX_ZOOM);
		} else {
			pinching = false;
		}
		if (pad.consumeDoubleTap()) {
			// Above the midpoint of 1.4 the zoom goes near, otherwise far: 1.5 becomes 1 and 1.2
			// becomes 1.8.
			camera.zoom = camera.zoom > (NEAR_ZOOM + FAR_ZOOM) / 2 ? NEAR_ZOOM : FAR_ZOOM;
		}
		if (pad.isSingleTouch()) {
			// The drag is in screen pixels, the point read last minus the newest one, so the view
			// moves against the finger.
			float unitsPerPixel = camera.viewportWidth * camera.zoom / Gdx.graphics.getWidth();
			// With a viewport 20 wide, zoom 1 and a screen 800 pixels wide, a 40-pixel drag moves
			// the view 1 unit.
			panOffset.mulAdd(pad.getPanDelta(), unitsPerPixel);
		} else {
			// The offset shrinks by 2*delta each frame, about 3% at 60 fps, and drops to zero at
			// once when a frame lasts half a second or more.
			panOffset.scl(Math.max(0, 1 - 2 * delta));
		}

		// Zoom and pan still change while there is nothing to follow, and snap stays set.
		if (target == null || target.getBody() == null) {
			return;
		}
		goal.set(target.getBody().getPosition()).add(panOffset);
		Level level = Level.getCurrentLevel();
		if (level != null) {
			level.getMapSize(mapSize);
			goal.x = clampToMap(goal.x, camera.viewportWidth * camera.zoom / 2, mapSize.x);
			goal.y = clampToMap(goal.y, camera.viewportHeight * camera.zoom / 2, mapSize.y);
		}
		if (snap) {
			snap = false;
			camera.position.set(goal.x, goal.y, 0);
		} else {
			// Closes a share of the gap each frame, 5/60 or one twelfth at 60 fps.
			float t = Math.min(1, 5 * delta);
			camera.position.x += (goal.x - camera.position.x) * t;
			camera.position.y += (goal.y - camera.position.y) * t;
		}
	}

	private static float clampToMap(float centre, float halfView, float mapLength) {
		if (mapLength <= 0) {
			return centre;
		}
		// A map 50 long under a view 60 long centres the view at 25; under a view 20 long the
		// centre stays between 10 and 40.
		if (2 * halfView >= mapLength) {
			return mapLength / 2;
		}
		return MathUtils.clamp(centre, halfView, mapLength - halfView);
	}

	/** Back to the near zoom with no pan, jumping to the next target. */
	public void reset() {
		camera.zoom = NEAR_ZOOM;
		panOffset.setZero();
		pinching = false;
		snap = true;
	}
}
