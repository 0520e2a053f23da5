/*
 * Forwards scores to the host of the ScreenApp. The constructor stores this as the shared
 * instance, so getInstance returns the last one built.
 */
package com.pelbevex.assets;

import com.pelbevex.core.ScreenApp;

/**
 * Sends the player's scores to the host's leaderboards, and holds the per-user key bindings
 * (-1 marks an unbound key) that a change of signed-in user clears.
 */
public final class InputHandler {
	private static InputHandler instance;
	private final ScreenApp app;
	/**
	 * Not filled here; null until something sets it.
	 */
	public int[][] bindings;

	public InputHandler(ScreenApp app) {
		this.app = app;
		instance = this;
	}

	public static InputHandler getInstance() {
		return instance;
	}

	/** The game score, to the primary leaderboard. */
	public void setScore(int score) {
		app.host.submitScore(score);
	}

	/** The collected total, to the secondary leaderboard. */
	public void setCollected(int collected) {
		app.host.submitCollected(collected);
	}
}
