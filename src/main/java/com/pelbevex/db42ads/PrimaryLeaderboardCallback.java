/*
 * Stores the leaderboard fetched after login in DB42Android.primaryLeaderboard; code 7 submissions
 * are ignored until this runs.
 */
package com.pelbevex.db42ads;

import com.swarmconnect.SwarmLeaderboard;
import com.swarmconnect.SwarmLeaderboard.GotLeaderboardCB;

final class PrimaryLeaderboardCallback extends GotLeaderboardCB {
	
	final DB42Android activity;
	
	PrimaryLeaderboardCallback(DB42Android act) {
		activity = act;
	}
	
	@Override
	public final void gotLeaderboard(SwarmLeaderboard leaderboard) {
		DB42Android.primaryLeaderboard = leaderboard;
	}
}
