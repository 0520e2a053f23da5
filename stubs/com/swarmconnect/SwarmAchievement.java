package com.swarmconnect;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the sign-in service's achievement: an in-memory record, no network. Creating one
 * adds it to the service's catalogue; the first unlock notifies the registered delegates.
 */
public class SwarmAchievement {
	static final Map<Integer, SwarmAchievement> all = new HashMap<Integer, SwarmAchievement>();

	public final int id;
	public boolean unlocked;

	public SwarmAchievement(int id) {
		this.id = id;
		synchronized (all) {
			all.put(id, this);
		}
	}

	public void unlock() {
		if (unlocked) return;
		unlocked = true;
		Swarm.deliver(new NotificationAchievement("Achievement unlocked", "Achievement " + id));
	}

	/** Hands a copy of the service's achievements, keyed by id, to the callback. */
	public static void getAchievementsMap(GotAchievementsMapCB cb) {
		Map<Integer, SwarmAchievement> copy;
		synchronized (all) {
			copy = new HashMap<Integer, SwarmAchievement>(all);
		}
		cb.gotMap(copy);
	}

	public static abstract class GotAchievementsMapCB {
		public abstract void gotMap(Map<Integer, SwarmAchievement> map);
	}
}
