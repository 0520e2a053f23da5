package com.pelbevex.db42desktop;

import com.badlogic.gdx.Gdx;
import com.pelbevex.assets.Host;

/**
 * Stand-in host for the desktop: ads and the sign-in and leaderboard service belong to the
 * Android launcher, so each call is only logged.
 */
final class DesktopHost implements Host {
	private static final String TAG = "DesktopHost";

	@Override
	public void start() {
		Gdx.app.log(TAG, "start: sign-in dashboard");
	}

	@Override
	public void setMode(int mode) {
		Gdx.app.log(TAG, "setMode: primary leaderboard score " + mode);
	}

	@Override
	public void setTitle(String title) {
		Gdx.app.log(TAG, "setTitle: cloud progress " + title);
	}

	@Override
	public void setEnabled(boolean b) {
		Gdx.app.log(TAG, "setEnabled: ad banner " + (b ? "shown" : "hidden"));
	}

	@Override
	public void stop() {
		Gdx.app.log(TAG, "stop: leaderboards");
	}

	@Override
	public void setLevel(int level) {
		Gdx.app.log(TAG, "setLevel: secondary leaderboard score " + level);
	}

	@Override
	public void flush() {
		Gdx.app.log(TAG, "flush: sign-in prompt");
	}
}
