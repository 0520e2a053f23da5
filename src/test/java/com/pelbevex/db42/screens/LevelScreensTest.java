/*
 * Covers the level select, the in-game menu reached by touch, and the ending screen, each as a
 * GameRun chain started with play(). tap and find are shared with EveryLevelTest. find searches
 * whichever Stage holds the input, first for a top-level TextButton by its text and then for an
 * actor by name. tap sends a touch down and up at the actor's centre in screen coordinates.
 * Progress is reset before each test, so locks and best times are known.
 */
package com.pelbevex.db42.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.pelbevex.GameRun;
import com.pelbevex.assets.DebugSettings;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.GameFlags;
import com.pelbevex.db42.levels.TS02;
import com.pelbevex.db42.objects.Player;

/**
 * The level select, the in-game menu by touch (GameScreenTest drives it, the scoreboard and game
 * over by keys) and the ending.
 */
public class LevelScreensTest {
	@Before
	public void freshProgress() {
		GameFlags.reset();
		new File(System.getProperty("user.home"), ".prefs/db42").delete();
	}

	/** Taps an actor's centre through the current input processor, as a finger would. */
	static boolean tap(Actor actor) {
		// Converts the centre from local to stage to screen coordinates, so the touch lands where
		// the stage draws the actor.
		Vector2 at = actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		InputProcessor input = Gdx.input.getInputProcessor();
		input.touchDown((int) at.x, (int) at.y, 0, 0);
		input.touchUp((int) at.x, (int) at.y, 0, 0);
		return true;
	}

	/** The actor named so, or the text button labelled so, on the stage that has the input. */
	static Actor find(String name) {
		Group root = ((Stage) Gdx.input.getInputProcessor()).getRoot();
		for (Actor actor : root.getChildren()) {
			// Only direct children of the root are matched by button text. Group.findActor then
			// searches the whole tree by name and returns null when nothing matches.
			if (actor instanceof TextButton && name.equals(((TextButton) actor).getText().toString())) {
				return actor;
			}
		}
		return root.findActor(name);
	}

	static int state(GameRun run) {
		return (Integer) GameRun.field(GameScreen.class, run.screen(), "state");
	}

	/** Starts a level of the table as the level select does and plays until the robot is in it. */
	static GameRun play(int world, int level) {
		return new GameRun().level(world, level);
	}

	/**
	 * World 2 with TS02 and TS04 unlocked, and TS04 given a best of 1s. Of the 15 level buttons,
	 * 13 must carry a padlock, and TS04 must show 3 gold stars and its time. A locked button must
	 * not start a level. TS02's button must start it and set both the world and level index to 1.
	 */
	@Test(timeout = 120000)
	public void levelSelectShowsLocksAndStarsAndStartsOnlyUnlockedLevels() throws Throwable {
		final String ts02 = DebugSettings.levels[1][1], ts04 = DebugSettings.levels[1][3];
		new GameRun().until(GameplayScreen.class).then(r -> {
			DebugSettings.unlock(ts02);
			DebugSettings.unlock(ts04);
			DebugSettings.setBestTime(ts04, 1);
			return tap(find("play"));
		}).until(LevelSelectScreen.class).then(r -> tap(find("next"))).then(r -> {
			int padlocks = 0, gold = 0;
			for (int i = 0; i < 15; i++) {
				for (Actor child : ((Group) find(String.valueOf(i))).getChildren()) {
					// Counts padlocks inside each level button, matched against the very
					// TextureRegion instance in GameAssets.
					padlocks += child instanceof Image && ((TextureRegionDrawable) ((Image) child).getDrawable()).getRegion() == GameAssets.padlockRegion ? 1 : 0;
				}
			}
			boolean timeShown = false;
			// Stars and time labels sit beside the buttons in their shared parent, not inside
			// them.
			for (Actor actor : ((Group) find("0").getParent()).getChildren()) {
				gold += actor instanceof Image && ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion() == GameAssets.goldStarRegion ? 1 : 0;
				timeShown |= actor instanceof Label && "1s".equals(((Label) actor).getText().toString());
			}
			assertEquals("WORLD 2: all but TS02 and TS04 locked", 13, padlocks);
			assertEquals("TS04's stars", 3, gold);
			assertTrue("TS04's best time", timeShown);
			return tap(find("2"));
		}).frames(3).then(r -> {
			// Three frames give a level that should not have started the time to switch screens
			// before this check.
			assertTrue("a locked level does not start", r.screen() instanceof LevelSelectScreen);
			return tap(find("1"));
		}).until(GameScreen.class).then(r -> {
			assertTrue(GameRun.field(GameScreen.class, r.screen(), "currentLevel") instanceof TS02);
			assertEquals(1, DebugSettings.worldIndex);
			assertEquals(1, DebugSettings.levelIndex);
			return true;
		}).play();
	}

	@Test(timeout = 120000)
	public void theMenuByTouchRestartsTheLevelAndLeadsToTheMainMenu() throws Throwable {
		// Keeps the first Player, so a restart can be recognised by a new instance.
		final Player[] first = new Player[1];
		final int[] calls = new int[1];
		play(1, 1).then(r -> {
			// keyDown on the screen opens the menu; its buttons are then found on the stage that
			// has taken the input.
			first[0] = Player.getInstance();
			((GameScreen) r.screen()).keyDown(Keys.M);
			return tap(find("RESTART"));
		}).then(r -> state(r) == 1 && Player.getInstance() != first[0]).then(r -> {
			assertSame("the level has the input again", r.screen(), Gdx.input.getInputProcessor());
			((GameScreen) r.screen()).keyDown(Keys.M);
			// Counts the host calls so far, so only the calls made on leaving are compared.
			calls[0] = r.hostCalls.size();
			return tap(find("MAIN MENU"));
		}).until(GameplayScreen.class).then(r -> {
			assertEquals("the ad is back", "[showAds true]", r.hostCalls.subList(calls[0], r.hostCalls.size()).toString());
			return true;
		}).play();
	}

	@Test(timeout = 120000)
	public void theEndingsHomeButtonLeadsToTheMainMenu() throws Throwable {
		final EndingScreen[] ending = new EndingScreen[1];
		new GameRun().until(GameplayScreen.class).then(r -> {
			Gdx.input.setInputProcessor(null);
			// The steps that follow wait until the congratulations label has come in below x 800
			// and settled at exactly 200, and only then tap the next button.
			r.game.setScreen(ending[0] = new EndingScreen(r.game));
			return true;
		}).until(EndingScreen.class).then(r -> ((Label) GameRun.field(EndingScreen.class, ending[0], "congratsLabel")).getX() < 800)
				.then(r -> ((Label) GameRun.field(EndingScreen.class, ending[0], "congratsLabel")).getX() == 200)
				.then(r -> tap(ending[0].nextButton)).until(GameplayScreen.class).play();
	}
}
