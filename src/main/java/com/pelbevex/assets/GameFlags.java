/*
 * Every field is static state read across the game. Only the settings and savedUserId go to
 * Preferences, together with the progress text built from DebugSettings and Progress. init must
 * run first: until it sets prefs, save does nothing, and flush also needs the ScreenApp to reach
 * the host. The ability flags get their defaults from the static initializer and go back to them
 * through resetAbilities.
 */
package com.pelbevex.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.pelbevex.core.ScreenApp;

/**
 * Static holder for the settings, the device facts the launcher reports and the ability flags the
 * levels switch. init loads the saved settings and progress through libGDX Preferences, so it runs
 * once libGDX has started; nothing else here touches Gdx before that.
 */
public final class GameFlags {
	/**
	 * Set by init; its host receives the cloud saves.
	 */
	private static ScreenApp app;
	private static Preferences prefs;

	// SETTINGS (saved) //
	public static boolean soundEnabled = true;
	public static boolean musicEnabled = true;
	public static boolean vibrationEnabled = true;
	/** 0..1; the options' sliders show it in tenths. */
	public static float soundVolume = 1f;
	public static float musicVolume = 0.5f;
	/** -1 while no signed-in user has been seen. */
	public static int savedUserId = -1;

	// CONTROL PANEL //
	public static boolean mirrorLayout;
	public static boolean rotatedLayout;
	public static boolean upEnabled = true;
	public static boolean selectEnabled = true;
	public static boolean downEnabled = true;
	public static boolean leftEnabled = true;
	public static boolean rightEnabled = true;
	public static float buttonAlpha = 0.6f;

	// GAME FLOW //
	public static boolean backKeyLocked;
	public static boolean skipSplash;
	public static boolean startInGameplay;
	private static boolean scoreEnabled = true;

	// DEVICE (set by the launcher) //
	public static boolean isShieldDevice;
	public static boolean isLegacyDevice;
	public static boolean hasCenterKey;
	/** The help pages show the hardware-button pictures while this is set. */
	public static boolean fullVersion;
	public static String version = "";
	public static boolean swarmInitialized;

	// ABILITY FLAGS (levels switch these off; resetAbilities restores them) //
	/** Tech items each Level resets; magnetEnabled switches the Magnet anchors. */
	public static boolean restrictTech, contaminationEnabled, magnetEnabled, pneumaticEnabled, thermalEnabled,
			nonThermalEnabled;
	/**
	 * The robot's gadgets, read by Player.refreshGadgets: jump; extendEnabled, a working A.R.M.
	 * (turned by the shoulders, and the junk buddy locks on at its tip); grabEnabled, latching on a
	 * magnet; shootEnabled with redIrisEnabled/greenIrisEnabled, each I.R.I.S.; junkScopeEnabled;
	 * grappleDisabled, repelDisabled and portalsDisabled switch off the junk buddy, repel and both
	 * I.R.I.S.es. An upgrade the robot picks up gives back the first of the A.R.M., junk scope, green
	 * and red I.R.I.S. that is off.
	 */
	public static boolean jumpEnabled, extendEnabled, grabEnabled, shootEnabled, junkScopeEnabled, grappleDisabled,
			repelDisabled, portalsDisabled, redIrisEnabled, greenIrisEnabled;
	/** Switched off by training levels, but no gadget answers to them: no help text or control names one. */
	public static boolean dashEnabled, timeLimited, flagV, flagW, flagX, bonusToolEnabled;

	static {
		resetAbilities();
	}

	public static void init(ScreenApp owner) {
		app = owner;
		prefs = Gdx.app.getPreferences("db42");
		// Each setting is read with its current value as the default, so a missing key keeps the
		// built-in value.
		soundEnabled = prefs.getBoolean("soundEnabled", soundEnabled);
		musicEnabled = prefs.getBoolean("musicEnabled", musicEnabled);
		vibrationEnabled = prefs.getBoolean("vibrationEnabled", vibrationEnabled);
		soundVolume = prefs.getFloat("soundVolume", soundVolume);
		musicVolume = prefs.getFloat("musicVolume", musicVolume);
		savedUserId = prefs.getInteger("savedUserId", savedUserId);
		// An empty string holds no '|' and leaves the records as they are.
		applyProgress(prefs.getString("progress", ""));
	}

	/** Writes the settings and the progress to Preferences. */
	public static void save() {
		// Changes made before init stay in memory and are written only by a later save.
		if (prefs == null) {
			return;
		}
		prefs.putBoolean("soundEnabled", soundEnabled);
		prefs.putBoolean("musicEnabled", musicEnabled);
		prefs.putBoolean("vibrationEnabled", vibrationEnabled);
		prefs.putFloat("soundVolume", soundVolume);
		prefs.putFloat("musicVolume", musicVolume);
		prefs.putInteger("savedUserId", savedUserId);
		prefs.putString("progress", progressString());
		// flush commits the puts; until it is called they are not written to storage.
		prefs.flush();
	}

	/** Saves, and sends the progress to the cloud through the host. */
	public static void flush() {
		save();
		if (app != null) {
			// Sends the same text that was just saved locally.
			app.host.saveProgress(progressString());
		}
	}

	/** Restores every default and wipes the progress: the options' RESET. */
	public static void reset() {
		soundEnabled = true;
		musicEnabled = true;
		vibrationEnabled = true;
		soundVolume = 1f;
		musicVolume = 0.5f;
		// savedUserId and the control and device fields keep their values.
		DebugSettings.clear();
		Progress.clear();
		resetAbilities();
		// Saving at once makes the wiped progress replace the stored progress.
		save();
	}

	/** Gives back every ability that a level switched off. */
	public static void resetAbilities() {
		restrictTech = true;
		contaminationEnabled = magnetEnabled = pneumaticEnabled = nonThermalEnabled = true;
		// thermalEnabled is the only one of these that starts off.
		thermalEnabled = false;
		jumpEnabled = dashEnabled = extendEnabled = grabEnabled = shootEnabled = junkScopeEnabled = true;
		grappleDisabled = repelDisabled = portalsDisabled = timeLimited = false;
		flagV = flagW = flagX = true;
		redIrisEnabled = greenIrisEnabled = bonusToolEnabled = true;
	}

	/**
	 * Restores progress from the cloud. The launcher calls it from its own thread, so the work is
	 * handed to the game's thread.
	 */
	public static void loadProgress(final String data) {
		// The Runnable keeps data, and applyProgress and save run later on the game's thread,
		// after this call has returned.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				applyProgress(data);
				// Saving after the merge stores the combined records locally.
				save();
			}
		});
	}

	public static boolean isScoreEnabled() {
		return scoreEnabled;
	}

	/** The level records, then the achievements: "name=best,unlocked;...|id,id,...". */
	static String progressString() {
		return DebugSettings.toProgress() + "|" + Progress.toProgress();
	}

	private static void applyProgress(String data) {
		// Splits at the first '|': the part before it goes to DebugSettings and the rest goes to
		// Progress.
		int bar = data.indexOf('|');
		if (bar < 0) {
			return;
		}
		DebugSettings.fromProgress(data.substring(0, bar));
		Progress.fromProgress(data.substring(bar + 1));
	}
}
