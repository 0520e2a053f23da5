/*
 * Wraps one libGDX Sound. The package-private play, stop, pause and resume are called by
 * AudioManager, and play returns the id libGDX gives the new playing instance.
 */
package com.pelbevex.assets;

import com.badlogic.gdx.audio.Sound;

/**
 * One loaded sound. AudioManager decides whether and how loud it plays.
 */
public final class SoundEffect {
	private final Sound sound;

	public SoundEffect(Sound sound) {
		this.sound = sound;
	}

	long play(float volume) {
		return sound.play(volume);
	}

	void stop() {
		sound.stop();
	}

	void pause() {
		sound.pause();
	}

	void resume() {
		sound.resume();
	}
}
