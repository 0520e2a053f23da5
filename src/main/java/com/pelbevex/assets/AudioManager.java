/*
 * Keeps every sound effect it has played so that pauseAll, resumeAll and stopAll can reach them,
 * and owns one looping music track that is loaded on the first startMusic. Two flags steer the
 * music: musicWanted is set by startMusic and cleared by stopMusic, and musicPaused is set by
 * pauseMusic. update and resumeAll restart the track only when it is wanted and not paused. The
 * one shared instance is handed in from outside with setInstance.
 */
package com.pelbevex.assets;

import java.util.LinkedHashSet;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

/**
 * Plays the sound effects at the set volume while sound is on, and starts, pauses and stops the
 * background music. Built before libGDX starts, so the music is loaded on its first start.
 */
public final class AudioManager {
	private static AudioManager instance;
	/**
	 * Keeps insertion order and is never emptied; adding an effect a second time changes nothing.
	 */
	private final LinkedHashSet<SoundEffect> played = new LinkedHashSet<SoundEffect>();
	Music music;
	/** True between startMusic and stopMusic, whether or not the music is paused. */
	private boolean musicWanted;
	private boolean musicPaused;
	/** 1 while pauseAll holds everything. */
	private int state;

	public static void setInstance(AudioManager audio) {
		instance = audio;
	}

	public static AudioManager getInstance() {
		return instance;
	}

	public void play(SoundEffect effect) {
		play(effect, 1f);
	}

	public void play(SoundEffect effect, float volume) {
		if (GameFlags.soundEnabled && effect != null) {
			played.add(effect);
			// The option volume scales the volume of the call, so 0.5 with 0.8 plays at 0.4.
			effect.play(GameFlags.soundVolume * volume);
		}
	}

	/** Starts the music from wherever it stands; calling it again while it plays changes nothing. */
	public void startMusic() {
		musicWanted = true;
		musicPaused = false;
		if (music == null) {
			music = Gdx.audio.newMusic(Gdx.files.internal("data/music.ogg"));
			music.setLooping(true);
		}
		// Set on every start, so a changed option volume takes hold.
		music.setVolume(GameFlags.musicVolume);
		// With music switched off the track is loaded but stays silent; update plays it once the
		// switch is turned on.
		if (GameFlags.musicEnabled && !music.isPlaying()) {
			music.play();
		}
	}

	public void stopMusic() {
		musicWanted = false;
		if (music != null) {
			music.stop();
		}
	}

	public void pauseMusic() {
		musicPaused = true;
		if (music != null) {
			music.pause();
		}
	}

	public void resumeMusic() {
		if (musicWanted) {
			startMusic();
		}
	}

	/** Follows the music switch of the options while the music is wanted. */
	public void update(float delta) {
		if (music == null || !musicWanted || musicPaused) {
			return;
		}
		if (GameFlags.musicEnabled && !music.isPlaying()) {
			music.play();
		} else if (!GameFlags.musicEnabled && music.isPlaying()) {
			music.pause();
		}
	}

	public void pauseAll() {
		state = 1;
		if (music != null) {
			music.pause();
		}
		for (SoundEffect effect : played) {
			effect.pause();
		}
	}

	public void resumeAll() {
		state = 0;
		for (SoundEffect effect : played) {
			effect.resume();
		}
		if (musicWanted && !musicPaused) {
			startMusic();
		}
	}

	public void stopAll() {
		stopMusic();
		for (SoundEffect effect : played) {
			effect.stop();
		}
	}

	public int getState() {
		return state;
	}

	/** Lets go of the music track; the next start loads it anew. */
	void releaseMusic() {
		stopMusic();
		if (music != null) {
			music.dispose();
			music = null;
		}
	}
}
