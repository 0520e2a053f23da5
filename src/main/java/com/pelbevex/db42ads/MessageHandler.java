/*
 * Runs the actions that DB42Android posts as message codes, on the looper of the thread that built
 * the activity. Codes with no case, such as 2 and 5, do nothing.
 */
package com.pelbevex.db42ads;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.pelbevex.assets.GameFlags;
import com.swarmconnect.Swarm;

final class MessageHandler extends Handler {
	
	final DB42Android activity;
	
	MessageHandler(DB42Android act) {
		activity = act;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.adView.setVisibility(View.GONE);
			break;
		case 1:
			activity.adView.setVisibility(View.VISIBLE);
			break;
		case 3:
			// The first sign-in request starts Swarm with the login listener; later requests open
			// the dashboard. The flag is set right after init, whatever the login outcome.
			if (Swarm.isInitialized())
				Swarm.showDashboard();
			else {
				Swarm.init(activity, 0, "YOUR_SWARM_APP_KEY", activity.loginListener);
				GameFlags.swarmInitialized = true;
			}
			break;
		case 4:
			Swarm.showLeaderboards();
			break;
		case 6:
			// activity.signIn only posts code 3, so the sign-in runs on a later pass through this
			// handler.
			if (Swarm.isSwarmEnabled() && !Swarm.isLoggedIn())
				activity.signIn();
			break;
		case 7:
			// Scores submitted before the leaderboard callback has run are dropped.
			if ( DB42Android.primaryLeaderboard != null) DB42Android.primaryLeaderboard.submitScore(msg.arg1);
			break;
		case 8:
			if ( DB42Android.secondaryLeaderboard != null) DB42Android.secondaryLeaderboard.submitScore(msg.arg1);
			break;
		case 9:
			// When no user is logged in, the progress is not saved, and the next code 9 overwrites
			// it.
			if (Swarm.isLoggedIn())
				Swarm.user.saveCloudData("LEVEL_PROGRESS", DB42Android.pendingProgress);
			break;
		case 10:
			if (Swarm.isLoggedIn())
				Toast.makeText(activity.getApplicationContext(), "Logged in: " + Swarm.user.username, Toast.LENGTH_SHORT).show();
			break;
		case 11:
			Toast.makeText(activity.getApplicationContext(), "Logged out", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
