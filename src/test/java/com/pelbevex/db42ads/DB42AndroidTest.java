/*
 * Runs the DB42Android activity under Robolectric with the ShadowAndroidGraphicsNoGlThread shadow.
 * It checks the layout, the screen-off receiver, ads, Swarm sign-in, cloud saves, leaderboards,
 * notification toasts and the lifecycle. Work that the activity posts to the main thread runs only
 * when idle() drains the main Looper, so most calls are followed by idle() before any assertion.
 * Statics in DB42Android, ScreenReceiver, Swarm, GameFlags and Progress carry over between tests,
 * so resetStatics clears them before each launch.
 */
package com.pelbevex.db42ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.GameFlags;
import com.pelbevex.assets.InputHandler;
import com.pelbevex.assets.Progress;
import com.pelbevex.core.GameScreen;
import com.pelbevex.core.ScreenApp;
import com.swarmconnect.Swarm;
import com.swarmconnect.SwarmAchievement;
import com.swarmconnect.SwarmNotification;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/** DB42Android, its MessageHandler, listeners and callbacks, with the stand-in service of stubs/. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphicsNoGlThread.class)
public class DB42AndroidTest {
	private ActivityController<DB42Android> controller;
	private DB42Android activity;

	@Before
	public void resetStatics() throws Exception {
		// statics outlive a test in the sandbox
		GdxNativesLoader.disableNativesLoading = true;
		Swarm.reset();
		// screenReceiver is a private static, so it is cleared through reflection.
		field(DB42Android.class, "screenReceiver").set(null, null);
		ScreenReceiver.screenOn = true;
		DB42Android.primaryLeaderboard = DB42Android.secondaryLeaderboard = null;
		GameFlags.savedUserId = -1;
		GameFlags.swarmInitialized = false;
		Progress.achievements = null;
	}

	private void launch() {
		// Robolectric's setup() takes the activity through create, start and resume.
		controller = Robolectric.buildActivity(DB42Android.class).setup();
		activity = controller.get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Field field(Class<?> type, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private static int screenReceivers() {
		// The number of receivers registered for screen off, which shows whether the activity's
		// ScreenReceiver is registered.
		return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).size();
	}

	private static void broadcast(String action) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
		idle();
	}

	/** Signs out, then signIn() opens the dashboard, where the player signs in again. */
	private void signInAgain() {
		Swarm.user = null;
		activity.signIn();
		idle();
	}

	/**
	 * With the build's manufacturer and model set and debugFlag on, launch must do several things.
	 * The GL view must come first in the content layout, followed by the ad view aligned to the
	 * bottom and centred. The window must be fullscreen, the device flags must be set, debugFlag
	 * must be cleared, and the two toasts must use distinct views.
	 */
	@Test
	public void launch_fullScreenGameWithBottomBanner() {
		ShadowBuild.setManufacturer("NVIDIA");
		ShadowBuild.setModel("SHIELD");
		GameAssets.debugFlag = true;
		launch();
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(layout.getChildAt(0) instanceof GLSurfaceView);
		assertSame(activity.adView, layout.getChildAt(1));
		int[] rules = ((RelativeLayout.LayoutParams) activity.adView.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertNotSame(DB42Android.achievementToast, DB42Android.leaderboardToast);
		assertNotNull(DB42Android.leaderboardIcon);
		assertTrue(GameFlags.isShieldDevice && GameFlags.isLegacyDevice && !GameFlags.hasCenterKey);
		// Launch must clear the debug flag that was set beforehand.
		assertFalse(GameAssets.debugFlag);
		assertEquals("1.0", GameFlags.version);
		controller.recreate();
		// recreate() destroys the activity and builds it again; the count of one shows the
		// receiver was not registered twice.
		assertEquals(1, screenReceivers());
	}

	@Test
	public void screenOff_resumeSuspendsGame() throws Exception {
		launch();
		// game is a private static of DB42Android.
		ScreenApp game = (ScreenApp) field(DB42Android.class, "game").get(null);
		// create() never runs without a GL surface; give the game the screen it would have
		field(ScreenApp.class, "currentScreen").set(game, new GameScreen(game) {
			public void show() {}
			public void update(float delta) {}
			public void hide() {}
			public void draw(float delta) {}
			public void dispose() {}
		});
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertFalse(ScreenReceiver.screenOn);
		controller.pause().resume();
		// Resuming while the screen is off must leave ScreenApp's state at 1.
		assertEquals(1, field(ScreenApp.class, "state").getInt(game));
		broadcast(Intent.ACTION_SCREEN_ON);
		assertTrue(ScreenReceiver.screenOn);
	}

	@Test
	public void ads_shownAndHidden() {
		launch();
		// showAds posts its change, so idle() runs it before the visibility check.
		activity.showAds(false);
		idle();
		assertEquals(View.GONE, activity.adView.getVisibility());
		activity.showAds(true);
		idle();
		assertEquals(View.VISIBLE, activity.adView.getVisibility());
	}

	/**
	 * Achievement 3 exists before launch so that sign-in must load it into Progress.achievements.
	 * With Swarm disabled, the prompt initialises nothing. Once enabled, the prompt must sign in,
	 * save the user id, load leaderboards 29 and 32 and toast the name. A second prompt while
	 * signed in shows nothing, signIn() opens the dashboard, and a logout toasts.
	 */
	@Test
	public void signIn_promptInitialisesThenDashboard() {
		new SwarmAchievement(3);
		launch();
		Swarm.enabled = false;
		activity.promptSignIn();
		idle();
		assertFalse(Swarm.isInitialized());
		Swarm.enabled = true;
		activity.promptSignIn();
		idle();
		assertTrue(GameFlags.swarmInitialized && Swarm.isLoggedIn());
		assertEquals(Swarm.user.userId, GameFlags.savedUserId);
		assertTrue(Progress.achievements.containsKey(3));
		assertEquals(29, DB42Android.primaryLeaderboard.id);
		assertEquals(32, DB42Android.secondaryLeaderboard.id);
		assertEquals("Logged in: " + Swarm.user.username, ShadowToast.getTextOfLatestToast());
		activity.promptSignIn();
		idle();
		assertNull("no prompt while signed in", Swarm.showing);
		activity.signIn();
		idle();
		assertEquals("dashboard", Swarm.showing);
		Swarm.user = null;
		activity.loginListener.userLoggedOut();
		idle();
		assertEquals("Logged out", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cloudSave_comesBackAtNextSignIn() {
		launch();
		activity.saveProgress("|4241"); // signed out: not saved
		// After signing in, the save of 4242 must be kept.
		activity.signIn();
		idle();
		activity.saveProgress("|4242");
		idle();
		// The save must come back at the next sign-in through runnables posted to the activity,
		// which are run here by hand.
		signInAgain();
		for (Runnable r : activity.getRunnables()) r.run();
		assertTrue(Progress.isUnlocked(4242));
	}

	@Test
	public void leaderboards_shownAndScoresSubmitted() {
		// Setting score and collected on InputHandler must reach the two leaderboards after
		// idle(), one value each.
		launch();
		activity.signIn();
		activity.showLeaderboards();
		idle();
		assertEquals("leaderboards", Swarm.showing);
		InputHandler.getInstance().setScore(120);
		InputHandler.getInstance().setCollected(7);
		idle();
		assertEquals(List.of(120), DB42Android.primaryLeaderboard.scores);
		assertEquals(List.of(7), DB42Android.secondaryLeaderboard.scores);
	}

	@Test
	public void leaderboards_scoresBeforeTheBoardsArriveAreDropped() {
		// Scores sent before signIn() are not kept for later: once the boards are loaded, both
		// lists are empty.
		launch();
		activity.submitScore(50);
		activity.submitCollected(60);
		activity.signIn();
		idle();
		assertTrue(DB42Android.primaryLeaderboard.scores.isEmpty());
		assertTrue(DB42Android.secondaryLeaderboard.scores.isEmpty());
	}

	@Test
	public void notifications_toastsInOppositeTopCorners() {
		new SwarmAchievement(5);
		launch();
		// a recreated activity's notifications come once, to the new activity
		controller.recreate();
		activity = controller.get();
		activity.signIn();
		idle();
		int shown = ShadowToast.shownToastCount();
		// Unlocking achievement 5 must show exactly one toast, the achievement view at top left
		// with its title, text and gold trophy.
		Progress.unlock(5);
		idle();
		assertEquals(shown + 1, ShadowToast.shownToastCount());
		Toast t = ShadowToast.getLatestToast();
		assertSame(DB42Android.achievementToast, t.getView());
		assertEquals(Gravity.TOP | Gravity.LEFT, t.getGravity());
		assertEquals("Achievement unlocked", DB42Android.achievementTitle.getText().toString());
		assertEquals("Achievement 5", DB42Android.achievementText.getText().toString());
		assertEquals(R.drawable.swarm_trophy_gold, shadowOf(DB42Android.achievementIcon.getDrawable()).getCreatedFromResId());
		// A score submission must show the leaderboard view at top right, naming board 29 and the
		// score.
		activity.submitScore(300);
		idle();
		t = ShadowToast.getLatestToast();
		assertSame(DB42Android.leaderboardToast, t.getView());
		assertEquals(Gravity.TOP | Gravity.RIGHT, t.getGravity());
		assertEquals("Leaderboard 29", DB42Android.leaderboardTitle.getText().toString());
		assertEquals("Score submitted: 300", DB42Android.leaderboardText.getText().toString());
		assertEquals(R.drawable.swarm_leaderboards, shadowOf(DB42Android.leaderboardIcon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void notifications_nullOrUnknownReturnFalse() {
		launch();
		// A handler built directly: a null notification and a plain SwarmNotification both return
		// false and show no toast.
		SwarmNotificationHandler handler = new SwarmNotificationHandler(activity);
		assertFalse(handler.gotNotification(null));
		assertFalse(handler.gotNotification(new SwarmNotification("t", "m")));
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void signIn_differentUserResetsBindingsSameUserKeepsThem() {
		launch();
		// The test keeps these arrays so it can see them changed in place.
		int[][] bindings = {{4}, {5, 6}};
		InputHandler.getInstance().bindings = bindings;
		activity.signIn();
		idle();
		// The same saved user id signs in again, so the bindings must stay.
		signInAgain();
		assertEquals(4, bindings[0][0]);
		// A different saved id must make the next sign-in set every binding to -1 in place.
		GameFlags.savedUserId = Swarm.user.userId + 1;
		signInAgain();
		assertArrayEquals(new int[][] {{-1}, {-1, -1}}, bindings);
	}

	@Test
	public void lifecycle_pauseResumeConfigurationDestroy() {
		// Model Z1i must count as a legacy device but not a shield device.
		ShadowBuild.setModel("Z1i");
		launch();
		assertTrue(GameFlags.isLegacyDevice && !GameFlags.isShieldDevice);
		controller.pause();
		// Pause must clear Swarm.active, and resume must set it back to this activity.
		assertNull(Swarm.active);
		controller.resume();
		assertSame(activity, Swarm.active);
		// On each configuration change, navexposed must clear the debug flag and navhidden must
		// set it.
		RuntimeEnvironment.setQualifiers("navexposed");
		controller.configurationChange();
		assertFalse(GameAssets.debugFlag);
		RuntimeEnvironment.setQualifiers("navhidden");
		controller.configurationChange();
		assertTrue(GameAssets.debugFlag);
		// A full teardown must unregister the screen receiver.
		controller.pause().stop().destroy();
		assertEquals(0, screenReceivers());
	}
}
