/*
 * Exercises GameScreen on levels entered through GameRun.level(world, index), which comes in from
 * the menu and waits until play has begun. Each test chains its steps on one GameRun and starts
 * them with play(). The helpers read GameScreen's private fields by reflection (state,
 * currentLevel, world, worldCamera, scoreboard, overlay) and push key and touch events straight
 * into the current input processor, so every input passes through the screen's own handlers.
 * Player.getInstance() supplies the robot body whose position several steps wait on. The @Before
 * step resets GameFlags and deletes the saved preferences, so best times and unlocks start from
 * nothing.
 */
package com.pelbevex.db42.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.pelbevex.GameRun;
import com.pelbevex.assets.DebugSettings;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.GameFlags;
import com.pelbevex.assets.Progress;
import com.pelbevex.db42.controls.ControlPanel;
import com.pelbevex.db42.controls.ControlSprite;
import com.pelbevex.db42.levels.Level;
import com.pelbevex.db42.levels.NS06Mod;
import com.pelbevex.db42.levels.NS07Mod;
import com.pelbevex.db42.objects.DeathBox;
import com.pelbevex.db42.objects.Lever;
import com.pelbevex.db42.objects.Piston;
import com.pelbevex.db42.objects.Player;

/** A level played from the menu as the level select starts it, fed through the screen's input. */
public class GameScreenTest {
	/**
	 * Values of GameScreen's state field as these tests compare them.
	 */
	private static final int IN_GAME = 1, SCOREBOARD = 3, REQUESTED_MENU = 7, HELPING = 8, GAME_COMPLETED = 9;

	@Before
	public void noRecords() {
		GameFlags.reset();
		new File(System.getProperty("user.home"), ".prefs/db42").delete();
	}

	/** From the menu into DebugSettings.levels[world][index], until play has begun. */
	private static GameRun play(final int world, final int index) {
		return new GameRun().level(world, index);
	}

	private static int state(GameRun r) {
		return (Integer) GameRun.field(GameScreen.class, r.screen(), "state");
	}

	private static Object field(GameRun r, String name) {
		return GameRun.field(GameScreen.class, r.screen(), name);
	}

	private static Vector2 robot() {
		return Player.getInstance().getBody().getPosition();
	}

	/**
	 * Sends down and up in one call so no key is left held, and returns true so it can end a step.
	 */
	private static boolean key(int keycode) {
		Gdx.input.getInputProcessor().keyDown(keycode);
		Gdx.input.getInputProcessor().keyUp(keycode);
		return true;
	}

	/** Touches (or lifts from) the centre of a ControlPanel button, in touch mode. */
	private static boolean touch(String button, int pointer, boolean down) {
		// The button sprite is reached through its ControlPanel field name, such as skillButton1
		// or fireButton.
		Object sprite = GameRun.field(ControlPanel.class, ControlPanel.getInstance(), button);
		Vector2 min = (Vector2) GameRun.field(ControlSprite.class, sprite, "minCorner");
		Vector2 max = (Vector2) GameRun.field(ControlSprite.class, sprite, "maxCorner");
		// The corners are taken with y growing upward, while touch events take y from the top. The
		// centre's y is therefore flipped against the window height: corners at y 20 and 100 on a
		// 480-high window give 480 - 60 = 420.
		int x = (int) ((min.x + max.x) / 2), y = Gdx.graphics.getHeight() - (int) ((min.y + max.y) / 2);
		if (down) {
			Gdx.input.getInputProcessor().touchDown(x, y, pointer, 0);
		} else {
			Gdx.input.getInputProcessor().touchUp(x, y, pointer, 0);
		}
		return true;
	}

	private static Object levelField(GameRun r, String name) {
		// Looks the field up on the runtime class of the loaded Level, so private fields of any
		// level subclass can be read.
		Level level = (Level) field(r, "currentLevel");
		return GameRun.field(level.getClass(), level, name);
	}

	/**
	 * Plays level [2][5] on the touch controls. Pointer 0 holds skillButton1 while the robot walks
	 * and pointer 1 taps fireButton to jump. The run then waits for completion and the scoreboard,
	 * checks the new best, the unlock of [2][6] and the host calls, and presses NEXT.
	 */
	@Test(timeout = 180000)
	public void walkingAndJumpingToTheExitGivesANewBestAndTheNextLevel() throws Throwable {
		// A one-element array, so the lambdas can store the scoreboard one step finds for a later
		// step.
		final Scoreboard[] board = new Scoreboard[1];
		play(2, 5).then(r -> {
			assertTrue(field(r, "currentLevel") instanceof NS06Mod);
			// T switches to the touch controls.
			key(Keys.T);
			assertTrue(GameAssets.debugFlag);
			return true;
			// The panel swaps its controls on the next frame, dropping any touch held before.
		}).frames(2).then(r -> {
			// Falling boxes hold the right lever down, and the lever raises the door piston.
			Body door = (Body) GameRun.field(Piston.class, levelField(r, "rightDoor"), "body");
			// Holds the robot still until the lever is on and the door body has risen above y 5.4.
			return ((Lever) levelField(r, "rightSensor")).isOn() && door.getPosition().y > 5.4f;
		}).then(r -> robot().y < 1.5f && touch("skillButton1", 0, true)).then(r -> robot().x < 10)
				.then(r -> touch("fireButton", 1, true)).frames(2).then(r -> touch("fireButton", 1, false)).then(r -> robot().y > 2.5f)
				.then(r -> state(r) == GAME_COMPLETED).then(r -> {
					// Released only after completion, so the button stays held through the jump.
					// The robot must end left of x 3.5.
					touch("skillButton1", 0, false);
					assertTrue(robot().x < 3.5f);
					return true;
				}).then(r -> {
					// Stored for the next step, which reads its title two frames later.
					board[0] = (Scoreboard) field(r, "scoreboard");
					return state(r) == SCOREBOARD;
				}).frames(2).then(r -> {
					int best = DebugSettings.getBestTime(DebugSettings.levels[2][5]);
					// The best is stored as whole seconds; 0 means no time was recorded, as the
					// death test expects.
					assertTrue(best > 0 && best < 60);
					assertEquals("OUTSTANDING!!! NEW BEST: " + best + "s", ((Label) GameRun.field(Scoreboard.class, board[0], "titleLabel")).getText().toString());
					assertTrue(DebugSettings.isUnlocked(DebugSettings.levels[2][6]));
					// The new score and the stars collected go to the two leaderboards.
					assertTrue(r.hostCalls.contains("submitScore " + DebugSettings.getScore()));
					assertTrue(r.hostCalls.contains("submitCollected " + DebugSettings.getCollected()));
					// NEXT is the third button.
					return key(Keys.RIGHT) && key(Keys.RIGHT) && key(Keys.ENTER);
				}).then(r -> r.screen() instanceof GameScreen && field(r, "currentLevel") instanceof NS07Mod && state(r) == IN_GAME).then(r -> {
					// NEXT must have moved levelIndex from 5 to 6.
					assertEquals(6, DebugSettings.levelIndex);
					return true;
				}).play();
	}

	/**
	 * Level [2][6] with a DeathBox built at the robot. The level must reach GAME_COMPLETED while
	 * the player is not done. The scoreboard must then report the death, record no best time and
	 * leave [2][7] locked.
	 */
	@Test(timeout = 120000)
	public void aDeadlyTouchPlaysTheDeathAndShowsTheScoreboard() throws Throwable {
		play(2, 6).seconds(0.2f).then(r -> {
			// Water lies under a DeathBox; here one is put where the robot stands.
			new DeathBox((World) field(r, "world"), new Vector2(robot()).sub(0.5f, 0.5f), 1, 1);
			return true;
		}).then(r -> state(r) == GAME_COMPLETED).then(r -> {
			// Dying completes the level without marking the player done.
			assertFalse(Player.getInstance().isDone());
			return true;
		}).then(r -> state(r) == SCOREBOARD).frames(2).then(r -> {
			Scoreboard board = (Scoreboard) field(r, "scoreboard");
			assertEquals("YOU DIED!!!", ((Label) GameRun.field(Scoreboard.class, board, "titleLabel")).getText().toString());
			// 0 is the best time of a level never finished.
			assertEquals(0, DebugSettings.getBestTime(DebugSettings.levels[2][6]));
			assertFalse(DebugSettings.isUnlocked(DebugSettings.levels[2][7]));
			return true;
		}).play();
	}

	/**
	 * Level [1][10] is finished at once by moving the robot onto its exit sensor. Only this
	 * level's achievement may unlock, not the neighbouring one.
	 */
	@Test(timeout = 120000)
	public void world2Level11InTimeEarnsItsOwnAchievement() throws Throwable {
		// TS11's exit sensor is at (34, 19.75); 249 is this level's, 248 world 2, level 9's.
		play(1, 10).then(r -> {
			Player.getInstance().getBody().setTransform(34, 19.75f, 0);
			// The body joined by motorJoint is moved as well, so the joint does not leave it
			// behind at the start.
			Player.getInstance().motorJoint.getBodyB().setTransform(34, 19.75f, 0);
			return true;
		}).then(r -> state(r) == GAME_COMPLETED).then(r -> {
			assertTrue(Progress.isUnlocked(249));
			assertFalse(Progress.isUnlocked(248));
			return true;
		}).play();
	}

	/**
	 * Opens HELP from the in-game menu and turns a page, and help must stay open. ESCAPE must then
	 * resume play, clear the overlay and give the input back to the screen itself.
	 */
	@Test(timeout = 120000)
	public void helpFromTheMenuOpensItsPagesAndClosingThemResumesPlay() throws Throwable {
		play(2, 4).then(r -> key(Keys.M)).then(r -> {
			assertEquals(REQUESTED_MENU, state(r));
			// RESUME, RESTART, HELP
			return key(Keys.DOWN) && key(Keys.DOWN) && key(Keys.ENTER);
		}).then(r -> state(r) == HELPING).then(r -> {
			assertNotNull(field(r, "overlay"));
			// RIGHT turns a page; two frames later the state must still be HELPING.
			return key(Keys.RIGHT);
		}).frames(2).then(r -> {
			assertEquals(HELPING, state(r));
			return key(Keys.ESCAPE);
		}).then(r -> state(r) == IN_GAME).then(r -> {
			assertNull(field(r, "overlay"));
			// Once the overlay is gone, the screen must again be the input processor.
			assertSame(r.screen(), Gdx.input.getInputProcessor());
			return true;
		}).play();
	}

	/**
	 * From RESUME, UP must land on QUIT, the last item. ENTER leads to GameOverScreen, and ENTER
	 * there returns to the main menu.
	 */
	@Test(timeout = 120000)
	public void quitFromTheMenuLeadsThroughGameOverToTheMenu() throws Throwable {
		play(2, 4).then(r -> key(Keys.M)).then(r -> {
			assertEquals(REQUESTED_MENU, state(r));
			// QUIT is the last of five.
			return key(Keys.UP) && key(Keys.ENTER);
		}).until(GameOverScreen.class).then(r -> key(Keys.ENTER)).until(GameplayScreen.class).play();
	}

	/**
	 * Level [1][12] on its 48 x 23 map. The camera starts clamped inside the map, then follows the
	 * robot after it is moved to (24, 10). A one-finger drag pans the view, lifting the finger
	 * brings it back to the robot, a two-finger spread zooms, and the C and Z keys set the zoom.
	 */
	@Test(timeout = 120000)
	public void theCameraFollowsTheRobotAndPansZoomsAndPinches() throws Throwable {
		// A separate camera that holds only a copy of the position read from worldCamera.
		final OrthographicCamera camera = new OrthographicCamera();
		play(1, 12).then(r -> {
			camera.position.set(((OrthographicCamera) field(r, "worldCamera")).position);
			// The view stays inside the 48 x 23 map: the robot starts at its top left.
			assertEquals(12.5f, camera.position.x, 0.01f);
			assertEquals(15.5f, camera.position.y, 0.01f);
			Player.getInstance().getBody().setTransform(24, 10, 0);
			return true;
		}).then(r -> ((OrthographicCamera) field(r, "worldCamera")).position.dst(robot().x, robot().y, 0) < 0.1f).then(r -> {
			// A drag of 320 pixels to the left moves the view 10 units to the right.
			Gdx.input.getInputProcessor().touchDown(600, 240, 0, 0);
			Gdx.input.getInputProcessor().touchDragged(280, 240, 0);
			return true;
		}).then(r -> ((OrthographicCamera) field(r, "worldCamera")).position.x > robot().x + 9.9f).then(r -> {
			// Once the finger lifts, the view must return to within 0.1 of the robot's x.
			Gdx.input.getInputProcessor().touchUp(280, 240, 0, 0);
			return true;
		}).then(r -> ((OrthographicCamera) field(r, "worldCamera")).position.x < robot().x + 0.1f).then(r -> {
			// Two fingers spread from 200 to 400 pixels apart halve the zoom.
			Gdx.input.getInputProcessor().touchDown(300, 240, 0, 0);
			Gdx.input.getInputProcessor().touchDown(500, 240, 1, 0);
			Gdx.input.getInputProcessor().touchDragged(700, 240, 1);
			return true;
		}).frames(2).then(r -> {
			assertEquals(0.5f, ((OrthographicCamera) field(r, "worldCamera")).zoom, 0.01f);
			Gdx.input.getInputProcessor().touchUp(700, 240, 1, 0);
			Gdx.input.getInputProcessor().touchUp(300, 240, 0, 0);
			return key(Keys.C);
		}).frames(2).then(r -> {
			// C must set the zoom to 0.9, and two Z presses must bring it down to 0.1.
			assertEquals(0.9f, ((OrthographicCamera) field(r, "worldCamera")).zoom, 0.01f);
			return key(Keys.Z) && key(Keys.Z);
		}).frames(2).then(r -> {
			assertEquals(0.1f, ((OrthographicCamera) field(r, "worldCamera")).zoom, 0.01f);
			return true;
		}).play();
	}
}
