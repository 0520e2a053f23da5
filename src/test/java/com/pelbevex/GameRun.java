/*
 * Drives the game in tests: it wraps a MainGame as the application listener and passes itself as
 * that game's Host, recording every host call as a string. Tests chain steps with then, until,
 * frames, seconds and level, then call play, which blocks in the window loop. Each render draws
 * one game frame and then runs the head step; when the step returns true it is removed and its
 * clock resets, and when the list empties the app exits. Any throw, including the time limit, is
 * stored and rethrown by play after the window closes.
 */
package com.pelbevex;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.pelbevex.assets.DebugSettings;
import com.pelbevex.assets.GameFlags;
import com.pelbevex.assets.Host;
import com.pelbevex.core.GameScreen;
import com.pelbevex.core.MainGame;
import com.pelbevex.core.ScreenApp;
import com.pelbevex.db42.levels.Level;
import com.pelbevex.db42.screens.GameplayScreen;
import com.pelbevex.db42desktop.DB42Desktop;

/**
 * Runs the real MainGame in DB42Desktop's window and runs test steps on the render thread: each
 * step waits until its condition holds (or fails after STEP_LIMIT seconds of real time), then acts.
 */
public final class GameRun implements ApplicationListener, Host {
	public interface Step {
		boolean run(GameRun run) throws Exception;
	}

	/** How long one step may wait, in seconds of real time, however fast the frames come. */
	private static final int STEP_LIMIT = 30;

	/**
	 * Built with this object as its host, so the game's host calls land in hostCalls.
	 */
	public final MainGame game = new MainGame(this);
	public final List<String> hostCalls = new ArrayList<String>();
	private final List<Step> steps = new ArrayList<Step>();
	/**
	 * Counts rendered frames; play's failure message reports the count.
	 */
	private int frame;
	/**
	 * Zero means the head step has not started timing yet; render sets it on that step's first
	 * frame.
	 */
	private long stepStart;
	private Throwable failure;

	/** A step that acts once and moves on. */
	public GameRun then(Step step) {
		steps.add(step);
		return this;
	}

	/** Plays frames until the screen is of the given type. */
	public GameRun until(final Class<?> screen) {
		// screen() reads the private field on each frame, so this waits for the actual current
		// screen.
		return then(run -> screen.isInstance(run.screen()));
	}

	/** Plays n frames. */
	public GameRun frames(final int n) {
		// A one-element array lets the lambda keep a counter it can change: frames(3) is true on
		// the third call, and n of 0 or less finishes on the first.
		final int[] left = { n };
		return then(run -> --left[0] <= 0);
	}

	/** Plays on for the given seconds of real time. */
	public GameRun seconds(final float s) {
		final long[] end = { 0 };
		return then(run -> {
			// The deadline is fixed on the first call, not when the step is built, so the wait
			// counts from when this step reaches the head.
			if (end[0] == 0) {
				end[0] = System.nanoTime() + (long) (s * 1e9);
			}
			return System.nanoTime() >= end[0];
		});
	}

	/**
	 * From the menu into DebugSettings.levels[world][index], built by name as the level select
	 * builds it, with every ability back, until play has begun.
	 */
	public GameRun level(final int world, final int index) {
		// Adds three steps: wait for the menu, swap in the level, then wait until the level
		// screen's private state field reads 1.
		return until(GameplayScreen.class).then(r -> {
			GameFlags.resetAbilities();
			DebugSettings.worldIndex = world;
			DebugSettings.levelIndex = index;
			// Clears the input processor so the menu stops reacting while the level screen is
			// swapped in.
			Gdx.input.setInputProcessor(null);
			// Written fully qualified because the imported GameScreen is the core type of the same
			// simple name.
			r.game.setScreen(new com.pelbevex.db42.screens.GameScreen(r.game,
					(Level) Class.forName(DebugSettings.levels[world][index]).getDeclaredConstructor().newInstance()));
			return true;
		}).then(r -> r.screen() instanceof com.pelbevex.db42.screens.GameScreen
				&& (Integer) field(com.pelbevex.db42.screens.GameScreen.class, r.screen(), "state") == 1);
	}

	public void play() throws Throwable {
		Lwjgl3ApplicationConfiguration config = DB42Desktop.config();
		// 0 removes the frame cap so steps run as fast as frames can be drawn, which is why step
		// limits are in real time.
		config.setForegroundFPS(0);
		new Lwjgl3Application(this, config);
		// The application constructor returns only after the loop ends, so failure and steps are
		// final by this point.
		if (failure != null) {
			throw failure;
		}
		// Steps left over with no stored failure mean the window closed before they finished.
		if (!steps.isEmpty()) {
			throw new AssertionError("step " + frame + " never came true");
		}
	}

	public GameScreen screen() {
		return (GameScreen) field(ScreenApp.class, game, "currentScreen");
	}

	/**
	 * getDeclaredField looks only in the given class, so type must be the class that declares the
	 * field, not a subclass.
	 */
	public static Object field(Class<?> type, Object target, String name) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(target);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public void create() {
		game.create();
	}

	@Override
	public void render() {
		// The game frame runs first, so each step sees the state after this frame.
		game.render();
		frame++;
		try {
			if (stepStart == 0) {
				stepStart = System.nanoTime();
			}
			// Only the head step runs on each frame; a step that acts once returns true right
			// away.
			if (steps.get(0).run(this)) {
				steps.remove(0);
				stepStart = 0;
			} else if (System.nanoTime() - stepStart > STEP_LIMIT * 1000000000L) {
				throw new AssertionError("a step waited " + STEP_LIMIT + " seconds");
			}
		} catch (Throwable t) {
			failure = t;
			// Emptying the list makes the check below end the run on this same frame.
			steps.clear();
		}
		if (steps.isEmpty()) {
			Gdx.app.exit();
		}
	}

	@Override
	public void resize(int width, int height) {
		game.resize(width, height);
	}

	@Override
	public void pause() {
		game.pause();
	}

	@Override
	public void resume() {
		game.resume();
	}

	@Override
	public void dispose() {
		game.dispose();
	}

	// The host records each call.
	@Override
	public void signIn() {
		hostCalls.add("signIn");
	}

	@Override
	public void submitScore(int score) {
		hostCalls.add("submitScore " + score);
	}

	@Override
	public void saveProgress(String progress) {
		hostCalls.add("saveProgress " + progress);
	}

	@Override
	public void showAds(boolean show) {
		hostCalls.add("showAds " + show);
	}

	@Override
	public void showLeaderboards() {
		hostCalls.add("showLeaderboards");
	}

	@Override
	public void submitCollected(int collected) {
		hostCalls.add("submitCollected " + collected);
	}

	@Override
	public void promptSignIn() {
		hostCalls.add("promptSignIn");
	}
}
