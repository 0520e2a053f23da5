/*
 * Drives the libGDX lifecycle for one active GameScreen, running its update and draw each frame
 * along with the scheduler. Screen switches requested through setScreen are deferred to the end of
 * render, so the current frame finishes on the old screen. suspendGame and resumeGame toggle a
 * suspended state in which a LoadingScreen overlay is drawn instead, while pause and resume
 * coordinate audio and scheduler suspension.
 */
package com.pelbevex.core;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.pelbevex.assets.AudioManager;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.Host;
import com.pelbevex.assets.InputHandler;
import com.pelbevex.assets.MusicPlayer;
import com.pelbevex.assets.Progress;
import com.pelbevex.assets.Scheduler;
import com.pelbevex.db42.screens.LoadingScreen;

public abstract class ScreenApp implements ApplicationListener {
	private InputProcessor savedInputProcessor;
	private GameScreen currentScreen;
	/**
	 * 0 means running and 1 means suspended; only suspendGame and resumeGame change it.
	 */
	private int state;
	private float deltaTime;
	/**
	 * Set by pause when it paused audio, so a later resume restores the audio exactly once.
	 */
	private boolean resumePending;
	private GameScreen nextScreen;
	private boolean screenChangePending;
	private GameScreen overlayScreen;
	public SpriteBatch batch;

	public final void setScreen(GameScreen screen){
		nextScreen = screen;
		screenChangePending = true;
	}

	public ScreenApp(Host host) {
		this.host = host;
		progress = new Progress();
		inputHandler = new InputHandler(this);
		audio = new AudioManager();
		musicPlayer = new MusicPlayer();
		scheduler = new Scheduler();
		// Registers this app's audio manager as the shared static instance.
		AudioManager.setInstance(audio);
	}

	@Override
	public void create() {
		batch = new SpriteBatch();
		currentScreen = createInitialScreen();
	}

	@Override
	public void resume() {
		// While suspended, resume does nothing; resumeGame performs the same restore later.
		if (state == 0) {
			if (resumePending) {
				resumePending = false;
				audio.resumeAll();
			}
			Scheduler.resume();
			currentScreen.show();
		}
	}

	@Override
	public void render() {
		deltaTime = Gdx.graphics.getDeltaTime();
		if (state == 0) {
			currentScreen.update(deltaTime);
			currentScreen.draw(deltaTime);
			scheduler.update();
		} else {
			// While suspended, an overlay screen is shown once the UI skin is available
			if (overlayScreen == null) {
				// Until the skin loads, suspended frames draw nothing; the input processor is
				// saved first so resumeGame can restore it.
				if (GameAssets.uiSkin != null) {
					savedInputProcessor = Gdx.input.getInputProcessor();
					overlayScreen = new LoadingScreen(this);
				}
				
			} else {
				overlayScreen.update(deltaTime);
				overlayScreen.draw(deltaTime);
			}
		}
		if (screenChangePending) {
			screenChangePending = false;
			// The outgoing screen is hidden and disposed after this frame's update and draw; if
			// setScreen is called twice in one frame, only the last screen is kept.
			currentScreen.hide();
			currentScreen.dispose();
			currentScreen = nextScreen;
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
		currentScreen.hide();
		if (audio.getState() != 1) {
			resumePending = true;
			audio.pauseAll();
		}
		scheduler.pause();
	}

	@Override
	public void dispose() {
		currentScreen.dispose();
		if (overlayScreen != null) {
			overlayScreen.dispose();
		}
		batch.dispose();
	}

	public abstract GameScreen createInitialScreen();

	public final void suspendGame() {
		// Ignored before create() has built the first screen.
		if (currentScreen != null) {
			state = 1;
		}
	}

	public final void resumeGame() {
		if (state != 0) {
			state = 0;
			Gdx.input.setInputProcessor(savedInputProcessor);
			overlayScreen.dispose();
			overlayScreen = null;
			if (resumePending) {
				resumePending = false;
				audio.resumeAll();
			}

			Scheduler.resume();
			currentScreen.show();
		}
	}
	public Host host;
	public Progress progress;
	public InputHandler inputHandler;
	public AudioManager audio;
	public MusicPlayer musicPlayer;
	public Scheduler scheduler;
}
