/*
 * Works on AudioManager's current music. update applies the GameFlags volume every frame, and
 * pause and resume hold the music and restart it around an application pause. heldMusic is static,
 * so resume undoes the pause of any Scheduler.
 */
package com.pelbevex.assets;

/**
 * Keeps the music at the set volume each frame and holds it while the application is paused.
 */
public final class Scheduler {
	private static boolean heldMusic;

	public void update() {
		AudioManager audio = AudioManager.getInstance();
		if (audio.music != null) {
			audio.music.setVolume(GameFlags.musicEnabled ? GameFlags.musicVolume : 0f);
		}
	}

	public void pause() {
		AudioManager audio = AudioManager.getInstance();
		// Marks the music held only if it was playing, so resume never starts music that was
		// already stopped or paused.
		if (audio.music != null && audio.music.isPlaying()) {
			audio.music.pause();
			heldMusic = true;
		}
	}

	public static void resume() {
		AudioManager audio = AudioManager.getInstance();
		if (heldMusic && audio.music != null) {
			heldMusic = false;
			audio.music.play();
		}
	}

	/** The new volume reaches the music at once, not on the next frame. */
	public void setVolume(float volume) {
		AudioManager audio = AudioManager.getInstance();
		// The next update sets the GameFlags volume again, so a different value given here lasts
		// only until then.
		if (audio.music != null) {
			audio.music.setVolume(volume);
		}
	}
}
