/*
 * Stores the achievements map that Swarm fetches after login in the shared Progress.achievements
 * field, replacing any earlier map.
 */
package com.pelbevex.db42ads;

import com.pelbevex.assets.Progress;
import com.swarmconnect.SwarmAchievement;
import com.swarmconnect.SwarmAchievement.GotAchievementsMapCB;

import java.util.Map;

final class AchievementsCallback extends GotAchievementsMapCB {
	
	final DB42Android activity;
	
	AchievementsCallback(DB42Android act) {
		activity = act;
	}
	
	@Override
	public final void gotMap(Map<Integer, SwarmAchievement> map) {
		Progress.achievements = map;
	}
}
