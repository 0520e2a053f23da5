/*
 * Launches MainGame with a DesktopHost in a fixed 800x480 window. config() is public so other
 * launchers can reuse the same settings.
 */
package com.pelbevex.db42desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.pelbevex.core.MainGame;

/**
 * Starts the game in an 800x480 desktop window.
 */
public final class DB42Desktop {
	public static void main(String[] args) {
		new Lwjgl3Application(new MainGame(new DesktopHost()), config());
	}

	public static Lwjgl3ApplicationConfiguration config() {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("DB42");
		config.setWindowedMode(800, 480);
		config.setResizable(false);
		// With vsync off, this 60 fps foreground cap is the only limit on frame rate.
		config.setForegroundFPS(60);
		config.useVsync(false);
		return config;
	}
}
