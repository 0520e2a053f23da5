/*
 * Keeps unlocked achievement ids in one static sorted set that every Progress object shares.
 * unlock records an id, saves and reports it, while toProgress and fromProgress turn the set into
 * a comma list for the saved data and back. All access to the set is synchronized on the class.
 * load returns the last Progress constructed, or null before any exists.
 */
package com.pelbevex.assets;

import java.util.Map;
import java.util.TreeSet;

import com.swarmconnect.SwarmAchievement;

/**
 * The achievements: each unlock is recorded once, kept with the saved progress, and reported to
 * the sign-in service's achievement once the launcher has handed over its map.
 */
public class Progress {
	private static Progress instance;
	private static final TreeSet<Integer> unlocked = new TreeSet<Integer>();
	/** Filled by the launcher after sign-in, keyed by achievement id; each login replaces it whole. */
	public static Map<Integer, SwarmAchievement> achievements;

	public Progress() {
		instance = this;
	}

	public static Progress load() {
		return instance;
	}

	public static synchronized void unlock(int id) {
		// add is true only the first time an id arrives, so saving happens once per achievement.
		// The report below runs on every call, so an id unlocked before sign-in reaches the
		// service the next time that id is unlocked after it.
		if (unlocked.add(id)) {
			GameFlags.save();
		}
		report(id);
	}

	public static synchronized boolean isUnlocked(int id) {
		return unlocked.contains(id);
	}

	private static void report(int id) {
		// Reads the field once, so the null check and the lookup use the same map even if a login
		// replaces the field in between.
		Map<Integer, SwarmAchievement> map = achievements;
		SwarmAchievement achievement = map == null ? null : map.get(id);
		if (achievement != null) {
			achievement.unlock();
		}
	}

	static synchronized void clear() {
		unlocked.clear();
	}

	static synchronized String toProgress() {
		StringBuilder out = new StringBuilder();
		for (Integer id : unlocked) {
			// The TreeSet yields ids in ascending order, e.g. {12, 3} gives "3,12"; an empty set
			// gives an empty string.
			out.append(out.length() == 0 ? "" : ",").append(id);
		}
		return out.toString();
	}

	static synchronized void fromProgress(String data) {
		// Adds to what is already there, so call clear first to replace the set. An empty string
		// splits into one empty piece, which is skipped; a piece that is not a number throws
		// NumberFormatException.
		for (String id : data.split(",")) {
			if (!id.isEmpty()) {
				unlocked.add(Integer.parseInt(id));
			}
		}
	}
}
