/*
 * Tracks whether the display is on, from screen on and off broadcasts, in a static flag that
 * starts true.
 */
package com.pelbevex.db42ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by DB42Android.onCreate for ACTION_SCREEN_ON and ACTION_SCREEN_OFF. It only records
 * the screen state: DB42Android.onResume reads it and suspends the game when the activity resumes
 * behind a dark screen; the game's own overlay resumes it, since the keyguard may still be up.
 */
public class ScreenReceiver extends BroadcastReceiver {
	/** Written on the main thread by onReceive and DB42Android.onCreate, read in onResume. */
	static boolean screenOn = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Comparing from the constant side treats a null action as neither case, and any other
		// action leaves the flag unchanged.
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			screenOn = false;
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			screenOn = true;
		}
	}
}
