/*
 * Checks an elevator in two ways through GameRun chains: each test adds steps that the run calls
 * once per frame, and it moves to the next step only when the current one returns true. start puts
 * a level straight onto a GameScreen and waits until it is running. One test records what the
 * dispenser's sprite draws. The other sets the robot on lever1 and samples elevator1's height over
 * timed stretches. The fields y and lift carry readings from one step to the next, so the steps
 * must run in the order they are chained.
 */
package com.pelbevex.db42.objects;

import static com.pelbevex.db42.objects.ObjectsTest.after;
import static com.pelbevex.db42.objects.ObjectsTest.during;
import static com.pelbevex.db42.objects.ObjectsTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.pelbevex.GameRun;
import com.pelbevex.assets.DebugSettings;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.GameFlags;
import com.pelbevex.db42.levels.Level;
import com.pelbevex.db42.levels.NS04Mod;
import com.pelbevex.db42.levels.TS14;
import com.pelbevex.db42.screens.GameScreen;
import com.pelbevex.db42.screens.GameplayScreen;

/**
 * Plays TS14 (floor at y 1; lever1, a floor plate at x 13 to 14, runs elevator1, a 0.5 x 3
 * upright at x 13.25 from y 5 with travel 4 up, speed 2 and pause 0.5).
 */
public class ElevatorTest {
	/**
	 * y[0] is the start height; y[1] and y[2] hold the highest and lowest samples of a stretch.
	 */
	private final float[] y = new float[3];
	private Elevator lift;

	private float liftY() {
		return lift.getBody().getPosition().y;
	}

	/** From the menu, starts a level the way GameScreen starts a next level, and plays until it runs. */
	private static GameRun start(int world, int index, Supplier<Level> level) {
		// The chain waits for the menu's GameplayScreen before it swaps in the level, and ends
		// only when GameScreen's private state field reads 1; until then the last step returns
		// false and is called again next frame.
		return new GameRun().until(GameplayScreen.class).then(r -> {
			GameFlags.resetAbilities();
			DebugSettings.worldIndex = world;
			DebugSettings.levelIndex = index;
			// The input processor is cleared before the GameScreen is built, so the menu's handler
			// no longer gets input.
			Gdx.input.setInputProcessor(null);
			r.game.setScreen(new GameScreen(r.game, level.get()));
			return true;
		}).then(r -> (Integer) GameRun.field(GameScreen.class, r.screen(), "state") == 1);
	}

	@Test(timeout = 120000)
	public void partsFillTheGridRowByRowEachForItsCount() throws Throwable {
		// NS04Mod's dispenser, 4 x 1 at (13, 9): firstCargo x1, thirdCargo x2, secondCargo x1 in a 1 x 4 grid.
		final List<Object> cells = new ArrayList<Object>();
		start(2, 3, NS04Mod::new).then(r -> {
			// The anonymous batch never draws. For each call of this draw overload it records the
			// region and then its x, y, width and height, so the list alternates regions and text.
			SpriteBatch batch = new SpriteBatch() {
				@Override
				public void draw(TextureRegion region, float x, float y, float ox, float oy, float w, float h, float sx, float sy, float rotation) {
					cells.add(region);
					// Locale.ROOT keeps the decimal point a dot whatever the machine's locale, so
					// the strings compare as written.
					cells.add(String.format(java.util.Locale.ROOT, "%.1f,%.1f %.1fx%.1f", x, y, w, h));
				}
			};
			((Elevator) GameRun.field(NS04Mod.class, Level.getCurrentLevel(), "dispenser")).getSprite().draw(batch);
			batch.dispose();
			// Each part fills one cell per unit of its count, left to right from x 13: firstCargo
			// at 13, thirdCargo at 14 and 15, and secondCargo at 16.
			assertEquals(java.util.Arrays.asList(GameAssets.firstCargo, "13.0,9.0 1.0x1.0", GameAssets.thirdCargo, "14.0,9.0 1.0x1.0",
					GameAssets.thirdCargo, "15.0,9.0 1.0x1.0", GameAssets.secondCargo, "16.0,9.0 1.0x1.0"), cells);
			return true;
		}).play();
	}

	@Test(timeout = 120000)
	public void theLeverRunsTheElevatorAndLettingGoParksItAtItsStart() throws Throwable {
		start(1, 13, TS14::new).then(r -> {
			GameAssets.debugFlag = true;
			lift = (Elevator) GameRun.field(TS14.class, Level.getCurrentLevel(), "elevator1");
			y[0] = liftY();
			return true;
		}).then(after(1)).then(r -> {
			assertTrue("parked from the start", lift.isRetracted());
			assertEquals("did not move while parked", y[0], liftY(), 0.001f);
			// The robot (body and A.R.M.) set down on lever1.
			Player.getInstance().getBody().setTransform(13.5f, 1.5f, 0);
			Player.getInstance().motorJoint.getBodyB().setTransform(13.5f, 1.5f, 0);
			y[1] = y[0];
			return true;
		}).then(during(2.6f, () -> y[1] = Math.max(y[1], liftY()))).then(r -> {
			assertFalse("running while the lever is held", lift.isRetracted());
			assertEquals("went up its travel", y[0] + 4, y[1], 0.01f);
			y[2] = y[1];
			return true;
		}).then(during(2.5f, () -> y[2] = Math.min(y[2], liftY()))).then(r -> {
			assertEquals("came back down", y[0], y[2], 0.01f);
			return true;
		}).then(after(1)).then(r -> {
			// Holding skillButton1 walks the robot left, and the next step waits until x < 12.3,
			// clear of the plate at 13 to 14.
			touch(r, "skillButton1", true);
			return true;
		}).then(r -> Player.getInstance().getBody().getPosition().x < 12.3f).then(r -> {
			touch(r, "skillButton1", false);
			// The lever is let go mid-run, so the elevator must still be more than 0.3 above its
			// start for the later checks to show it returning.
			assertTrue("off the lever the elevator was up at " + liftY(), liftY() > y[0] + 0.3f);
			return true;
		}).then(after(2.5f)).then(r -> {
			assertTrue("parked once the lever let go", lift.isRetracted());
			// y[1] is seeded one above the start and y[2] one below, so both checks fail unless
			// every sample in the 1.5 s equals y[0] within 0.001.
			y[1] = y[0] + 1;
			y[2] = y[0] - 1;
			return true;
		}).then(during(1.5f, () -> {
			y[1] = Math.min(y[1], liftY());
			y[2] = Math.max(y[2], liftY());
		})).then(r -> {
			assertEquals("back at its start and staying there", y[0], y[1], 0.001f);
			assertEquals("back at its start and staying there", y[0], y[2], 0.001f);
			return true;
		}).play();
	}
}
