/*
 * Stores the leaderboard fetched after login in DB42Android.secondaryLeaderboard; code 8
 * submissions are ignored until this has run.
 */
package com.pelbevex.db42ads;

import com.swarmconnect.SwarmLeaderboard;
import com.swarmconnect.SwarmLeaderboard.GotLeaderboardCB;

final class SecondaryLeaderboardCallback extends GotLeaderboardCB {
	
	final DB42Android activity;
	
	SecondaryLeaderboardCallback(DB42Android act) {
		activity = act;
	}
	
	@Override
	public final void gotLeaderboard(SwarmLeaderboard leaderboard){
		DB42Android.secondaryLeaderboard = leaderboard;
	}
}
