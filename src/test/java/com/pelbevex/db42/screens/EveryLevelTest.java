/*
 * Drives one GameRun through every entry of DebugSettings.levels. A first step waits for
 * GameplayScreen and unlocks every level. The nested loops then append, for each level, a chain
 * that taps play, turns the level select to the right world, taps the level's index, checks the
 * loaded class name, opens HELP through the in-game menu, pages it with ENTER and goes back to the
 * main menu. The loops only queue steps on the shared run; nothing happens until run.play() at the
 * end. GameFlags and the preference file are reset first, so unlocks and best times start empty.
 */
package com.pelbevex.db42.screens;

import static com.pelbevex.db42.screens.LevelScreensTest.find;
import static com.pelbevex.db42.screens.LevelScreensTest.state;
import static com.pelbevex.db42.screens.LevelScreensTest.tap;
import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.pelbevex.GameRun;
import com.pelbevex.assets.DebugSettings;
import com.pelbevex.assets.GameFlags;

/**
 * Every level of the table, in one run: unlocked, started from the level select, played for a
 * second, its help opened from the in-game menu and paged through, then left for the main menu.
 */
public class EveryLevelTest {
	/**
	 * Values of GameScreen's private state field, read through LevelScreensTest.state.
	 */
	private static final int IN_GAME = 1, HELPING = 8;

	private static boolean key(int keycode) {
		Gdx.input.getInputProcessor().keyDown(keycode);
		Gdx.input.getInputProcessor().keyUp(keycode);
		return true;
	}

	/** Opens the in-game menu, first closing any help the level opened by itself. */
	private static boolean menu(GameRun r) {
		if (state(r) == HELPING) {
			// ENTER dismisses the help, and the false result keeps this step pending; when it
			// comes round again the state is checked against IN_GAME.
			return !key(Keys.ENTER);
		}
		// The message carries the level's simple class name, so a failure shows which level was
		// not in play.
		assertEquals("playing " + GameRun.field(GameScreen.class, r.screen(), "currentLevel").getClass().getSimpleName(), IN_GAME, state(r));
		return key(Keys.M);
	}

	@Test(timeout = 600000)
	public void everyLevelStartsRunsAndShowsItsHelp() throws Throwable {
		GameFlags.reset();
		new File(System.getProperty("user.home"), ".prefs/db42").delete();
		GameRun run = new GameRun().until(GameplayScreen.class).then(r -> {
			for (String[] world : DebugSettings.levels) {
				for (String level : world) {
					DebugSettings.unlock(level);
				}
			}
			return true;
		});
		for (int w = 0; w < DebugSettings.levels.length; w++) {
			for (int i = 0; i < DebugSettings.levels[w].length; i++) {
				// Copies the loop counters for the lambdas, which can capture only effectively
				// final locals.
				final int world = w, index = i;
				final String name = DebugSettings.levels[w][i];
				run.then(r -> tap(find("play"))).until(LevelSelectScreen.class).then(r -> {
					// The level select opens on the world last played; "next" turns to the following one.
					return (Integer) GameRun.field(LevelSelectScreen.class, r.screen(), "world") == world || !tap(find("next"));
				}).then(r -> tap(find(String.valueOf(index)))).then(r -> r.screen() instanceof GameScreen && state(r) == IN_GAME).then(r -> {
					assertEquals(name, GameRun.field(GameScreen.class, r.screen(), "currentLevel").getClass().getName());
					return true;
				}).seconds(1).then(EveryLevelTest::menu).then(r -> tap(find("HELP")))
						// Pages through the help (every level has some) until play goes on.
						.then(r -> state(r) == HELPING).then(r -> state(r) == IN_GAME || !key(Keys.ENTER)).seconds(0.25f)
						.then(EveryLevelTest::menu).then(r -> tap(find("MAIN MENU"))).until(GameplayScreen.class);
			}
		}
		run.play();
	}
}
