/*
 * Implements every Host call by writing one line to the libGDX log under a shared tag, with the
 * argument where there is one. Nothing is sent anywhere and no state is kept.
 */
package com.pelbevex.db42desktop;

import com.badlogic.gdx.Gdx;
import com.pelbevex.assets.Host;

/**
 * Stand-in host for the desktop: ads and the sign-in and leaderboard service belong to the
 * Android launcher, so each call is only logged.
 */
final class DesktopHost implements Host {
	/**
	 * Shared by every call so all host activity can be filtered together in the log.
	 */
	private static final String TAG = "DesktopHost";

	@Override
	public void signIn() {
		Gdx.app.log(TAG, "signIn: sign-in dashboard");
	}

	@Override
	public void submitScore(int score) {
		Gdx.app.log(TAG, "submitScore: primary leaderboard score " + score);
	}

	@Override
	public void saveProgress(String progress) {
		// The progress string is logged in full, exactly as passed.
		Gdx.app.log(TAG, "saveProgress: cloud progress " + progress);
	}

	@Override
	public void showAds(boolean show) {
		Gdx.app.log(TAG, "showAds: ad banner " + (show ? "shown" : "hidden"));
	}

	@Override
	public void showLeaderboards() {
		Gdx.app.log(TAG, "showLeaderboards: leaderboards");
	}

	@Override
	public void submitCollected(int collected) {
		Gdx.app.log(TAG, "submitCollected: secondary leaderboard score " + collected);
	}

	@Override
	public void promptSignIn() {
		Gdx.app.log(TAG, "promptSignIn: sign-in prompt");
	}
}
