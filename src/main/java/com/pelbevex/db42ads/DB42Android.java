/*
 * Android activity that hosts the libGDX game above a bottom banner ad and bridges the game's Host
 * calls to Swarm. Each Host method only posts a numbered message to MessageHandler, which does the
 * actual work on the thread that created the activity. The Swarm callbacks and the notification
 * handler share state through static fields here: the toast views, both leaderboards and
 * pendingProgress. The lifecycle methods register one screen-state receiver, toggle Swarm
 * activity, and set GameAssets.debugFlag from device flags and navigation state.
 */
package com.pelbevex.db42ads;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.pelbevex.core.MainGame;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.GameFlags;
import com.pelbevex.assets.Host;
import com.swarmconnect.Swarm;
import com.swarmconnect.SwarmAchievement;
import com.swarmconnect.SwarmActiveUser;
import com.swarmconnect.SwarmLeaderboard;
import com.swarmconnect.delegates.SwarmLoginListener;
import com.swarmconnect.delegates.SwarmNotificationDelegate;

public class DB42Android extends AndroidApplication implements Host {
	
	protected AdView adView;
	/**
	 * Static and assigned in onCreate; onResume dereferences it, so it relies on onCreate having
	 * run first.
	 */
	private static MainGame game;
	/**
	 * Static, so onCreate registers a receiver only when none is held, and onDestroy clears the
	 * field after unregistering.
	 */
	private static BroadcastReceiver screenReceiver;
	/**
	 * Handoff for saveProgress, read later by the handler for code 9; a second call before the handler
	 * runs overwrites the first.
	 */
	static String pendingProgress;
	private final char circleChar = 9675;
	private SwarmNotificationDelegate notificationDelegate = new SwarmNotificationHandler(this);
	SwarmLoginListener loginListener = new SwarmLoginHandler(this);
	protected Handler messageHandler = new MessageHandler(this);
	SwarmActiveUser.GotCloudDataCB cloudDataCallback = new CloudDataCallback(this);
	SwarmAchievement.GotAchievementsMapCB achievementsCallback = new AchievementsCallback(this);
	SwarmLeaderboard.GotLeaderboardCB primaryLeaderboardCallback = new PrimaryLeaderboardCallback(this);
	SwarmLeaderboard.GotLeaderboardCB secondaryLeaderboardCallback = new SecondaryLeaderboardCallback(this);
	/**
	 * Both stay null until the leaderboard callbacks run after login; MessageHandler checks for
	 * null before submitting.
	 */
	static SwarmLeaderboard primaryLeaderboard, secondaryLeaderboard;
	/**
	 * The toast views are inflated in onCreate and read by SwarmNotificationHandler; each onCreate
	 * replaces them.
	 */
	static View achievementToast;
	static TextView achievementText;
	static TextView achievementTitle;
	static ImageView achievementIcon;
	static View leaderboardToast;
	static TextView leaderboardText;
	static TextView leaderboardTitle;
	static ImageView leaderboardIcon;
	
	@Override 
	public void onConfigurationChanged(Configuration conf) {
    	super.onConfigurationChanged(conf);
    	// Configuration.navigationHidden only exists from API level 5, hence this version guard.
    	if (Build.VERSION.SDK_INT >= 5) {
    		applyConfiguration(conf);
    	}
    }
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the delegate here pairs with the addNotificationDelegate call in onCreate.
        Swarm.removeNotificationDelegate(notificationDelegate);
        if (screenReceiver != null) {
        	// unregisterReceiver throws IllegalArgumentException for a receiver that is not
        	// registered; catching it lets destroy finish, but the field then stays set.
        	try {
        		unregisterReceiver(screenReceiver);
        		screenReceiver = null;
        	} catch (IllegalArgumentException e) {
        		// Swallow this exception, eh?
        	}
        }
    }
	
	@Override
	public void onPause() {
		super.onPause();
		Swarm.setInactive(this);
	}
	
	@Override
	protected void onResume() {
		// ScreenReceiver updates screenOn; resuming while the screen is off suspends the game
		// before anything else runs.
		if (!ScreenReceiver.screenOn) {
			game.suspendGame();
		}
		super.onResume();
		Swarm.setActive(this);
		Configuration conf = getResources().getConfiguration();
		// Shield devices always get false. Other devices get true first, then applyConfiguration
		// may clear it; a legacy device with navigationHidden NO ends up false.
		if (GameFlags.isShieldDevice) {
			GameAssets.debugFlag = false;
		} else {
			GameAssets.debugFlag = true;
			if (Build.VERSION.SDK_INT >= 5) {
				applyConfiguration(conf);
			}
		}
	}
	
	/**
	 * The flag changes only on shield or legacy devices; any other device, or an undefined
	 * navigation state, keeps the current value.
	 */
	private static void applyConfiguration(Configuration conf) {
		if (GameFlags.isShieldDevice) GameAssets.debugFlag = false;
		else if (conf.navigationHidden == Configuration.NAVIGATIONHIDDEN_YES) {
			if (GameFlags.isLegacyDevice) GameAssets.debugFlag = true;
		} else if (conf.navigationHidden == Configuration.NAVIGATIONHIDDEN_NO) {
			if (GameFlags.isLegacyDevice) GameAssets.debugFlag = false;
		}
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// The static null check keeps a recreated activity from registering a second receiver.
		if (screenReceiver == null) {
			screenReceiver = new ScreenReceiver();
			registerReceiver(screenReceiver, filter);
		}
		// Starts as true so the first onResume does not suspend the game before any screen
		// broadcast arrives.
		ScreenReceiver.screenOn = true;
		Swarm.setActive(this);
		LayoutInflater li = getLayoutInflater();
		// The same layout is inflated twice, so achievement and leaderboard toasts each have their
		// own views.
		achievementToast = li.inflate(R.layout.notf_toast, null);
		achievementTitle = (TextView) achievementToast.findViewById(R.id.notf_title);
    	achievementText = (TextView) achievementToast.findViewById(R.id.notf_text);
    	achievementIcon = (ImageView) achievementToast.findViewById(R.id.notf_icon);
    	leaderboardToast = li.inflate(R.layout.notf_toast, null);
    	leaderboardTitle = (TextView) leaderboardToast.findViewById(R.id.notf_title);
    	leaderboardText = (TextView) leaderboardToast.findViewById(R.id.notf_text);
    	leaderboardIcon = (ImageView) leaderboardToast.findViewById(R.id.notf_icon);
		Swarm.addNotificationDelegate(notificationDelegate);
		try {
			GameAssets.deviceBrand = new String(Build.MANUFACTURER);
			GameAssets.deviceName = new String(Build.MODEL);
		} catch (Exception e) {
			// On failure both strings become "Undetected", which matches none of the device
			// patterns below, so both flags end up false.
			GameAssets.deviceBrand = new String("Undetected");
			GameAssets.deviceName = new String("Undetected");
		}
		GameFlags.isShieldDevice = GameAssets.deviceBrand.equalsIgnoreCase("nvidia") && GameAssets.deviceName.equalsIgnoreCase("shield");
		// && binds tighter than ||, so this is true when both brand and model match the first
		// pair, or when the model alone matches the second pattern, or on a shield device.
		GameFlags.isLegacyDevice = GameAssets.deviceBrand.matches("(?i).*sony ericsson.*") && GameAssets.deviceName.matches("(?i).*r800.*") || 
				GameAssets.deviceName.matches("(?i).*z1i.*") || GameFlags.isShieldDevice;
		// InputDevice.getDeviceIds needs API level 9; in every other case hasCenterKey keeps its
		// current value.
		if (GameFlags.isLegacyDevice && !GameFlags.isShieldDevice && Build.VERSION.SDK_INT >= 9) 
			GameFlags.hasCenterKey = hasCenterKey();
		try {
			GameFlags.version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			GameFlags.version = "Beta Build";
		}
		// requestWindowFeature must run before setContentView, which is called at the end of this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useCompass = false;
		cfg.useAccelerometer = false;
		RelativeLayout layout = new RelativeLayout(this);
		game = new MainGame(this);
		View view = initializeForView(game, cfg);
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		adView.loadAd(new AdRequest());
		// The game view is added first and the ad view second, so the ad draws on top, aligned to
		// the bottom centre.
		layout.addView(view);
		RelativeLayout.LayoutParams loadAdViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		loadAdViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		loadAdViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.addView(adView, loadAdViewParams);
		setContentView(layout);
	}
	
	@Override
	public final void showAds(boolean show) {
		// Each Host method maps to a code that MessageHandler switches on: 0/1 hide or show ads, 3
		// sign in, 4 leaderboards, 6 prompt, 7/8 scores, 9 progress, 10/11 login toasts.
		messageHandler.sendEmptyMessage(show ? 1 : 0);
	}
	
	@Override
	public final void signIn() {
		messageHandler.sendEmptyMessage(3);
	}
	
	@Override
	public final void showLeaderboards() {
		messageHandler.sendEmptyMessage(4);
	}
	
	@Override
	public final void promptSignIn() {
		messageHandler.sendEmptyMessage(6);
	}
	
	@Override
	public final void submitScore(int score) {
		Message m = Message.obtain();
		m.what = 7;
		// The score travels in arg1, taken from a pooled Message.
		m.arg1 = score;
		messageHandler.sendMessage(m);
	}
	
	@Override
	public final void submitCollected(int collected) {
		Message m = Message.obtain();
		m.what = 8;
		m.arg1 = collected;
		messageHandler.sendMessage(m);
	}
	
	@Override
	public final void saveProgress(String progress) {
		// Stores a copy in the static field before posting code 9, which reads it back.
		pendingProgress = new String(progress);
		messageHandler.sendEmptyMessage(9);
	}
	
	public final void showLoggedIn() {
		messageHandler.sendEmptyMessage(10);
	}
	
	public final void showLoggedOut() {
		messageHandler.sendEmptyMessage(11);
	}
	
	// true if an attached input device labels its center key with a circle
	@TargetApi(9)
	private static boolean hasCenterKey() {
		boolean result = false;
		int[] deviceIds = InputDevice.getDeviceIds();
		// A null device list fails the loop condition at once, so the result stays false; the loop
		// stops at the first matching device.
		for (int i = 0; deviceIds != null && i < deviceIds.length; i++) {
			KeyCharacterMap k = KeyCharacterMap.load(deviceIds[i]);
			if (k != null && '\u25cb' == k.getDisplayLabel(KeyEvent.KEYCODE_DPAD_CENTER)) {
				result = true;
				break;
			}
		}
		return result;
	}
}
