/*
 * Reacts to Swarm login events. On login it may clear input bindings, records the user id,
 * requests cloud progress, achievements and both leaderboards through the activity's callbacks,
 * then shows a toast. On logout it only shows a toast.
 */
package com.pelbevex.db42ads;

import com.pelbevex.assets.GameFlags;
import com.pelbevex.assets.InputHandler;
import com.swarmconnect.Swarm;
import com.swarmconnect.SwarmAchievement;
import com.swarmconnect.SwarmActiveUser;
import com.swarmconnect.SwarmLeaderboard;
import com.swarmconnect.delegates.SwarmLoginListener;

final class SwarmLoginHandler implements SwarmLoginListener {
	
	final DB42Android activity;
	
	SwarmLoginHandler(DB42Android act) {
		activity = act;
	}
	
	@Override
	public final void loginStarted() {}
	
	@Override
	public final void userLoggedIn(SwarmActiveUser user) {
		// Bindings are reset only when both ids are known (not -1) and differ: saved 5 with new 7
		// resets, while saved -1 does not.
		if ( user.userId != -1 && GameFlags.savedUserId != -1 && user.userId != GameFlags.savedUserId && InputHandler.getInstance() != null)
			resetBindings();
		// Recorded after the comparison, so the next login compares against this user.
		GameFlags.savedUserId = user.userId;
		Swarm.user.getCloudData("LEVEL_PROGRESS", activity.cloudDataCallback);
		SwarmAchievement.getAchievementsMap(activity.achievementsCallback);
		SwarmLeaderboard.getLeaderboardById(29, activity.primaryLeaderboardCallback);
		SwarmLeaderboard.getLeaderboardById(32, activity.secondaryLeaderboardCallback);
		activity.showLoggedIn();
	}
	
	@Override
	public final void loginCanceled() {}
	
	@Override
	public final void userLoggedOut() {
		activity.showLoggedOut();
	}
	
	private void resetBindings() {
		InputHandler input = InputHandler.getInstance();
		// Null bindings return early; otherwise every entry of every row is set to -1.
		if (input.bindings == null) return;
		for (int i = 0; i < input.bindings.length; i++) {
			for (int j = 0; j < input.bindings[i].length; j++) {
				input.bindings[i][j] = -1;
			}
		}
	}
}
