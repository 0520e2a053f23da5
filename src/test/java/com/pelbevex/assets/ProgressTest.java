/*
 * Checks that records saved in one game run come back in a fresh one, and that cloud progress
 * loaded from another thread is merged only on the game thread and then flushed to the host.
 */
package com.pelbevex.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

import com.pelbevex.GameRun;
import com.pelbevex.db42.screens.GameplayScreen;

/** Best times, unlocks and achievements kept across restarts and carried to and from the cloud. */
public class ProgressTest {
	private static final String FIRST = DebugSettings.levels[0][0], SECOND = DebugSettings.levels[0][1];

	@Before
	public void noRecords() {
		GameFlags.reset();
		// Deletes the saved preferences file under the user's home so earlier runs leave nothing
		// behind.
		new File(System.getProperty("user.home"), ".prefs/db42").delete();
	}

	@Test(timeout = 120000)
	public void recordsSurviveARestart() throws Throwable {
		new GameRun().until(GameplayScreen.class).then(r -> {
			// What the scoreboard records when a level is finished.
			DebugSettings.setBestTime(FIRST, 20);
			DebugSettings.unlock(SECOND);
			Progress.unlock(226);
			return true;
		}).play();
		// A new process starts with nothing in memory.
		DebugSettings.clear();
		Progress.clear();
		new GameRun().until(GameplayScreen.class).then(r -> {
			assertEquals(20, DebugSettings.getBestTime(FIRST));
			assertTrue(DebugSettings.isUnlocked(SECOND));
			assertTrue(Progress.isUnlocked(226));
			return true;
		}).play();
	}

	@Test(timeout = 120000)
	public void cloudProgressComesInOnTheGameThreadAndGoesOutOnFlush() throws Throwable {
		final GameRun run = new GameRun();
		run.until(GameplayScreen.class).then(r -> {
			DebugSettings.setBestTime(FIRST, 30);
			// The load runs on a separate thread that is joined before the check, so any change it
			// made directly would already be visible.
			Thread service = new Thread(() -> GameFlags.loadProgress(FIRST + "=40,false;" + SECOND + "=50,true;|230"));
			service.start();
			service.join();
			assertFalse("nothing changes until the game's thread runs it", Progress.isUnlocked(230));
			return true;
		}).frames(2).then(r -> {
			assertEquals("the better record stays", 30, DebugSettings.getBestTime(FIRST));
			assertEquals(50, DebugSettings.getBestTime(SECOND));
			assertTrue(Progress.isUnlocked(230));
			GameFlags.flush();
			return true;
		}).play();
		// Takes the last host call, since flush is the last thing the run does.
		String sent = run.hostCalls.get(run.hostCalls.size() - 1);
		// FIRST keeps 30 over the cloud's 40, so the lower time counts as the better record.
		assertEquals("saveProgress " + FIRST + "=30,false;" + SECOND + "=50,true;|230", sent);
	}
}
