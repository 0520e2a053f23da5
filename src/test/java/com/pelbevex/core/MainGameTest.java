/*
 * Runs the real game to check start-up and suspension. The splash must last about two seconds and
 * leave every static asset field loaded, and only the sign-in prompt and the ad display may reach
 * the host. Suspending the game must show the loading overlay, and a tap on it must restore the
 * state and the menu's input processor.
 */
package com.pelbevex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.pelbevex.GameRun;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.db42.screens.GameplayScreen;
import com.pelbevex.db42.screens.LoadingScreen;
import com.pelbevex.db42.screens.SplashScreen;

public class MainGameTest {
	@Test(timeout = 120000)
	public void splashLoadsEveryAssetThenHandsOverToTheMenu() throws Throwable {
		final long[] shown = new long[1];
		GameRun run = new GameRun();
		run.then(r -> {
			assertTrue(r.screen() instanceof SplashScreen);
			shown[0] = System.nanoTime();
			return true;
		}).until(GameplayScreen.class).then(r -> {
			// The check allows 0.1 s under two seconds.
			assertTrue("the logo stays up two seconds", System.nanoTime() - shown[0] > 1.9e9);
			for (Field f : GameAssets.class.getFields()) {
				// Only static object fields are checked, and names starting with device are
				// skipped.
				if (Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive() && !f.getName().startsWith("device")) {
					assertNotNull(f.getName(), f.get(null));
				}
			}
			return true;
		}).play();
		// The comparison is against the exact list, so any other host call during start-up fails
		// the test.
		assertEquals("[promptSignIn, showAds true]", run.hostCalls.toString());
	}

	@Test(timeout = 120000)
	public void theOverlayResumesTheSuspendedGame() throws Throwable {
		final InputProcessor[] menuInput = new InputProcessor[1];
		new GameRun().until(GameplayScreen.class).then(r -> {
			// The menu's processor is kept so the test can check later that resuming restores it.
			menuInput[0] = Gdx.input.getInputProcessor();
			r.game.suspendGame();
			return true;
		}).then(r -> GameRun.field(ScreenApp.class, r.game, "overlayScreen") instanceof LoadingScreen).then(r -> {
			// Calls the overlay's handler directly, as a release at the screen centre would.
			Gdx.input.getInputProcessor().touchUp(400, 240, 0, 0);
			// The owner's state must be back to 0 right after the tap, within the same frame.
			assertEquals(0, GameRun.field(ScreenApp.class, r.game, "state"));
			assertSame(menuInput[0], Gdx.input.getInputProcessor());
			return true;
		}).frames(2).play();
	}
}
