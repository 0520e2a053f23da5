/*
 * Tests the options screen reached by tapping options on the main menu: its toggles, the sound
 * slider, the reset dialog and keyboard focus. Saved values are read back from the db42
 * Preferences. A local tap places the touch at a fraction of the actor's width and flips stage y
 * against a 480-high screen, and key sends only keyDown. played() moves settings and progress away
 * from their defaults, so a reset has something to undo. Each test starts with reset flags and a
 * deleted preference file.
 */
package com.pelbevex.db42.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.pelbevex.GameRun;
import com.pelbevex.assets.DebugSettings;
import com.pelbevex.assets.GameFlags;
import com.pelbevex.assets.Progress;

/** The options as the menu opens them, fed through the screen's own input processor. */
public class OptionsScreenTest {
	/**
	 * Level [0][1], the level that played() gives a best time and unlocks.
	 */
	private static final String LEVEL = DebugSettings.levels[0][1];

	@Before
	public void freshSettings() {
		GameFlags.reset();
		new File(System.getProperty("user.home"), ".prefs/db42").delete();
	}

	/** Starts the game and opens OPTIONS from the menu. */
	private static GameRun options() {
		// After OptionsScreen shows, one more frame passes before any step uses it.
		return new GameRun().until(GameplayScreen.class)
				.then(r -> tap(((GameplayScreen) r.screen()).stage.getRoot().findActor("options"), 0.5f))
				.until(OptionsScreen.class).frames(1);
	}

	private static OptionsScreen screen(GameRun run) {
		return (OptionsScreen) run.screen();
	}

	private static Actor actor(GameRun run, String name) {
		return ((Stage) GameRun.field(OptionsScreen.class, screen(run), "stage")).getRoot().findActor(name);
	}

	private static Dialog dialog(GameRun run) {
		return screen(run).activeDialog;
	}

	/** Taps an actor at a fraction of its width, at half its height. */
	private static boolean tap(Actor actor, float across) {
		// Stage coordinates are used as screen coordinates with only y flipped against 480, which
		// matches a stage drawn one unit per pixel on a 480-high window. Stage y 100, for example,
		// becomes screen y 380.
		Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() * across, actor.getHeight() / 2));
		InputProcessor input = Gdx.input.getInputProcessor();
		input.touchDown((int) at.x, 480 - (int) at.y, 0, Input.Buttons.LEFT);
		input.touchUp((int) at.x, 480 - (int) at.y, 0, Input.Buttons.LEFT);
		return true;
	}

	/**
	 * Sends keyDown only, unlike the key helpers in the other tests, which also send keyUp.
	 */
	private static boolean key(int keycode) {
		Gdx.input.getInputProcessor().keyDown(keycode);
		return true;
	}

	private static Preferences prefs() {
		return Gdx.app.getPreferences("db42");
	}

	/** Settings and progress away from the defaults, as a player leaves them. */
	private static boolean played(GameRun run) {
		GameFlags.soundEnabled = false;
		GameFlags.musicVolume = 0.2f;
		DebugSettings.setBestTime(LEVEL, 40);
		DebugSettings.unlock(LEVEL);
		// Achievement 240 gives reset some progress to wipe.
		Progress.unlock(240);
		return true;
	}

	@Test(timeout = 120000)
	public void togglesShowTheOffIconAndSurviveARestart() throws Throwable {
		options().then(r -> tap(actor(r, "vibe"), 0.5f) && tap(actor(r, "sound"), 0.5f) && tap(actor(r, "music"), 0.5f)).then(r -> {
			assertFalse(GameFlags.vibrationEnabled || GameFlags.soundEnabled || GameFlags.musicEnabled);
			// With a toggle off, its icon must sit inside its button; the reset test expects the
			// sound icon to have no parent once sound is on.
			assertSame(screen(r).vibrationButton, screen(r).vibrationIcon.getParent());
			assertSame(screen(r).soundButton, screen(r).soundIcon.getParent());
			assertSame(screen(r).musicButton, screen(r).musicIcon.getParent());
			return tap(actor(r, "back"), 0.5f);
		}).until(GameplayScreen.class).play();

		// a new start reads the saved settings, not what this JVM still holds
		GameFlags.vibrationEnabled = GameFlags.soundEnabled = GameFlags.musicEnabled = true;
		// A second GameRun builds the options screen again, so what it shows must come from the
		// saved preferences.
		options().then(r -> {
			assertFalse(GameFlags.vibrationEnabled || GameFlags.soundEnabled || GameFlags.musicEnabled);
			assertSame(screen(r).soundButton, screen(r).soundIcon.getParent());
			return true;
		}).play();
	}

	@Test(timeout = 120000)
	public void theSoundSliderSetsAndSavesTheVolume() throws Throwable {
		options().then(r -> {
			assertFalse("building the screen saves nothing", prefs().contains("soundVolume"));
			// The tap fraction is (12 + 3 * 326 / 10) / 350 = 109.8 / 350, about 0.314. That is
			// half the 24-wide knob plus three tenths of the 326 the knob can travel, which should
			// give value 3.
			assertEquals(10, ((Slider) actor(r, "soundslider")).getValue(), 0);
			// notch 3 of 0..10; the knob is 24 wide on a 350 track
			return tap(actor(r, "soundslider"), (12 + 3 * 326 / 10f) / 350);
		}).then(r -> {
			// Slider value 3 becomes volume 0.3, both in GameFlags and in the saved soundVolume.
			assertEquals(0.3f, GameFlags.soundVolume, 0);
			assertEquals(0.3f, prefs().getFloat("soundVolume"), 0);
			return true;
		}).play();
	}

	@Test(timeout = 120000)
	public void resetWithYesRestoresEveryDefaultAndWipesProgress() throws Throwable {
		final OptionsScreen[] before = new OptionsScreen[1];
		options().then(OptionsScreenTest::played).then(r -> {
			// Yes builds a new OptionsScreen, so the next step waits for a screen other than this
			// one.
			before[0] = screen(r);
			return tap(actor(r, "reset"), 0.5f);
		}).then(r -> tap((Actor) GameRun.field(Dialog.class, dialog(r), "confirmButton"), 0.5f))
				.then(r -> r.screen() instanceof OptionsScreen && r.screen() != before[0]).then(r -> {
			assertTrue(GameFlags.soundEnabled);
			assertEquals(0.5f, GameFlags.musicVolume, 0);
			assertEquals(0, DebugSettings.getBestTime(LEVEL));
			assertFalse(DebugSettings.isUnlocked(LEVEL));
			assertFalse(Progress.isUnlocked(240));
			assertEquals("|", prefs().getString("progress"));
			// The sound icon has no parent again because reset turns sound back on.
			assertNull(screen(r).soundIcon.getParent());
			assertSame(screen(r), Gdx.input.getInputProcessor());
			return true;
		}).play();
	}

	@Test(timeout = 120000)
	public void resetWithNoKeepsEverything() throws Throwable {
		final OptionsScreen[] before = new OptionsScreen[1];
		options().then(OptionsScreenTest::played).then(r -> {
			before[0] = screen(r);
			return tap(actor(r, "reset"), 0.5f);
		}).then(r -> {
			// While the dialog is open, it holds the input instead of the screen.
			assertNotSame("the dialog takes the input", screen(r), Gdx.input.getInputProcessor());
			return tap((Actor) GameRun.field(Dialog.class, dialog(r), "cancelButton"), 0.5f);
		}).frames(2).then(r -> {
			// No must keep the same screen, close the dialog, hand the input back and leave every
			// played() value intact.
			assertSame(before[0], screen(r));
			assertNull(dialog(r));
			assertSame(screen(r), Gdx.input.getInputProcessor());
			assertFalse(GameFlags.soundEnabled);
			assertEquals(0.2f, GameFlags.musicVolume, 0);
			assertEquals(40, DebugSettings.getBestTime(LEVEL));
			assertTrue(Progress.isUnlocked(240));
			return true;
		}).play();
	}

	/**
	 * Starting on the top button: UP stays put, DOWN moves to sound, and ENTER turns sound off.
	 * DOWN then moves to music, and RIGHT raises its volume from the 0.5 default to 0.6 and saves
	 * it. X leaves to the main menu.
	 */
	@Test(timeout = 120000)
	public void keysMoveTheFocusStepTheVolumeActAndLeave() throws Throwable {
		options().then(r -> {
			key(Input.Keys.UP);
			assertSame("nothing is above the top button", screen(r).vibrationButton, actor(r, "focus").getParent());
			key(Input.Keys.DOWN);
			key(Input.Keys.ENTER);
			key(Input.Keys.DOWN);
			key(Input.Keys.RIGHT);
			assertFalse(GameFlags.soundEnabled);
			assertSame(screen(r).soundButton, screen(r).soundIcon.getParent());
			assertSame(screen(r).musicButton, actor(r, "focus").getParent());
			assertEquals(0.6f, GameFlags.musicVolume, 1e-6f);
			assertEquals(0.6f, prefs().getFloat("musicVolume"), 1e-6f);
			return key(Input.Keys.X);
		}).until(GameplayScreen.class).play();
	}
}
