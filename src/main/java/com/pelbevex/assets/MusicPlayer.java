/*
 * Static shortcuts hand stopping and releasing the music to the AudioManager singleton.
 * notifyClick vibrates the device for a click, but only while GameFlags.vibrationEnabled is set.
 */
package com.pelbevex.assets;

import com.badlogic.gdx.Gdx;

/**
 * Music shortcuts for screens that leave, and the feedback for a real click.
 */
public final class MusicPlayer {
	/** Milliseconds of vibration for a click while vibration is on. */
	private static final int CLICK_VIBRATION = 30;

	public static void stop() {
		AudioManager.getInstance().stopMusic();
	}

	/** Releases the track, so the next start plays it from its beginning. */
	public static void reset() {
		AudioManager.getInstance().releaseMusic();
	}

	public void notifyClick() {
		if (GameFlags.vibrationEnabled) {
			Gdx.input.vibrate(CLICK_VIBRATION);
		}
	}
}
