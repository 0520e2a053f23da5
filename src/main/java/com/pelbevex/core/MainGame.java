/*
 * Concrete app that chooses the first screen from GameFlags, going straight to gameplay when
 * either skip flag is set.
 */
package com.pelbevex.core;

import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.GameFlags;
import com.pelbevex.assets.Host;
import com.pelbevex.db42.screens.GameplayScreen;
import com.pelbevex.db42.screens.SplashScreen;

public final class MainGame extends ScreenApp {
	public MainGame(Host host) {
		super(host);
	}

	@Override
	public final GameScreen createInitialScreen() {
		if (GameFlags.skipSplash || GameFlags.startInGameplay) {
			// Assets are loaded synchronously before GameplayScreen is built, because this path
			// bypasses SplashScreen.
			GameAssets.loadAssets();
			return new GameplayScreen(this);
		} else {
			return new SplashScreen(this);
		}
	}

	@Override
	public final void create() {
		// Flags are initialised before super.create(), which calls createInitialScreen and reads
		// them.
		GameFlags.init(this);
		super.create();
	}
}
