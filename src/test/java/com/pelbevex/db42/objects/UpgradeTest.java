/*
 * Plays the first two training levels and checks what touching each upgrade gives. Each test sets
 * the robot down on the upgrade and waits for GameScreen's state to read 8. It then closes the
 * help with ESCAPE through the current input processor, waits for state 1, and reads Player and
 * ControlPanel fields.
 */
package com.pelbevex.db42.objects;

import static com.pelbevex.db42.objects.GadgetsTest.aim;
import static com.pelbevex.db42.objects.ObjectsTest.after;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.pelbevex.GameRun;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.db42.controls.ControlPanel;
import com.pelbevex.db42.levels.training.TrainingLevel06;
import com.pelbevex.db42.screens.GameScreen;

/** Upgrades in the training levels, started as the level select starts them, in touch mode. */
public class UpgradeTest {

	private static GameRun training(int index) {
		return new GameRun().level(0, index).then(r -> {
			GameAssets.debugFlag = true;
			return true;
		}).then(after(0.5f));
	}

	/**
	 * This reads GameScreen's private state field, and 8 and 1 are compared as they stand.
	 */
	private static int state(GameRun r) {
		return (Integer) GameRun.field(GameScreen.class, r.screen(), "state");
	}

	private static boolean enabled(String button) {
		// The enabled field is looked up on the button object's runtime class rather than on a
		// fixed class.
		return (Boolean) GameRun.field(GameRun.field(ControlPanel.class, ControlPanel.getInstance(), button).getClass(),
				GameRun.field(ControlPanel.class, ControlPanel.getInstance(), button), "enabled");
	}

	/** TrainingLevel05: a broken A.R.M. and no junk buddy, until the robot touches the upgrade on the floor. */
	@Test(timeout = 120000)
	public void theFirstUpgradeRepairsTheArmAndBringsTheJunkBuddy() throws Throwable {
		GameRun run = training(0).then(r -> {
			assertFalse("the A.R.M. swings freely", Player.getInstance().motorJoint.isMotorEnabled());
			assertFalse("no yellow button", enabled("leftButton"));
			assertFalse("no jump", enabled("fireButton"));
			// The upgrade lies on the floor under the start ledge: the robot is set down on it.
			Player.getInstance().getBody().setTransform(3, 1.6f, 0);
			// The A.R.M.'s body is moved too, so it stays with the robot.
			Player.getInstance().motorJoint.getBodyB().setTransform(3, 1.6f, 0);
			return true;
		}).then(r -> state(r) == 8).then(r -> {
			// The upgrade's help is up; it closes with ESCAPE.
			Gdx.input.getInputProcessor().keyDown(Keys.ESCAPE);
			return true;
		}).then(r -> state(r) == 1).then(r -> {
			assertTrue("repaired", Player.getInstance().motorJoint.isMotorEnabled());
			assertTrue("the yellow button", enabled("leftButton"));
			// The 0.3 s pause comes before aim, and aim only finishes once the shoulder buttons
			// actually turn the A.R.M.; otherwise the test ends at its timeout.
			return true;
		}).then(after(0.3f));
		// The shoulder buttons turn it now.
		aim(run, 0.5f).play();
	}

	/** TrainingLevel06 turns the junk scope on itself as its upgrade is touched; the upgrade gives nothing more. */
	@Test(timeout = 120000)
	public void theJunkScopeUpgradeGivesTheScopeAlone() throws Throwable {
		training(1).then(r -> {
			assertFalse("no green button", enabled("downButton"));
			Object level = GameRun.field(GameScreen.class, r.screen(), "currentLevel");
			// friendTarget holds the Upgrade here, and the robot and A.R.M. are set on its body's
			// position.
			Vector2 upgrade = ((Upgrade) GameRun.field(TrainingLevel06.class, level, "friendTarget")).getBody().getPosition();
			Player.getInstance().getBody().setTransform(upgrade, 0);
			Player.getInstance().motorJoint.getBodyB().setTransform(upgrade, 0);
			return true;
		}).then(r -> state(r) == 8).then(r -> {
			Gdx.input.getInputProcessor().keyDown(Keys.ESCAPE);
			return true;
		}).then(r -> state(r) == 1).then(r -> {
			// hasScope is Player's private flag, and the green downButton staying off shows the
			// upgrade gave only the scope.
			assertTrue("the junk scope", (Boolean) GameRun.field(Player.class, Player.getInstance(), "hasScope"));
			assertFalse("still no green button", enabled("downButton"));
			return true;
		}).play();
	}
}
