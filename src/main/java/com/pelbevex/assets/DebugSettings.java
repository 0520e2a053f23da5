/*
 * Keeps best times in a TreeMap and unlocked levels in a HashSet, both keyed by the full class
 * names listed in levels. Stars, the collected total and the score are worked out from them on
 * every call, and par times are read from the level classes by reflection. Every change saves
 * through GameFlags, and toProgress and fromProgress turn the records into the text that GameFlags
 * stores and back. All the record methods share the class lock.
 */
package com.pelbevex.assets;

import java.util.HashSet;
import java.util.TreeMap;

/**
 * The level table and the player's records: best times and unlocked levels, keyed by level class
 * name, with the stars, collected total and game score worked out from them. GameFlags saves them.
 */
public final class DebugSettings {
	/** Level class names by world, in play order. */
	public static final String[][] levels = {
		{
			"com.pelbevex.db42.levels.training.TrainingLevel05", "com.pelbevex.db42.levels.training.TrainingLevel06", "com.pelbevex.db42.levels.training.TrainingLevel07",
			"com.pelbevex.db42.levels.training.TrainingLevel08", "com.pelbevex.db42.levels.training.TrainingLevel09", "com.pelbevex.db42.levels.training.TrainingLevel10",
			"com.pelbevex.db42.levels.training.TrainingLevel11", "com.pelbevex.db42.levels.training.TrainingLevel12", "com.pelbevex.db42.levels.training.TrainingLevel13",
			"com.pelbevex.db42.levels.training.TrainingLevel14", "com.pelbevex.db42.levels.training.TrainingLevel15", "com.pelbevex.db42.levels.training.TrainingLevel20",
		},
		{
			"com.pelbevex.db42.levels.TS01", "com.pelbevex.db42.levels.TS02", "com.pelbevex.db42.levels.TS03",
			"com.pelbevex.db42.levels.TS04", "com.pelbevex.db42.levels.TS05", "com.pelbevex.db42.levels.TS06",
			"com.pelbevex.db42.levels.TS07", "com.pelbevex.db42.levels.TS08", "com.pelbevex.db42.levels.TS09",
			"com.pelbevex.db42.levels.TS10", "com.pelbevex.db42.levels.TS11", "com.pelbevex.db42.levels.TS12",
			"com.pelbevex.db42.levels.TS13", "com.pelbevex.db42.levels.TS14", "com.pelbevex.db42.levels.TS15",
		},
		{
			"com.pelbevex.db42.levels.NS01Mod", "com.pelbevex.db42.levels.NS02Mod", "com.pelbevex.db42.levels.NS03Mod",
			"com.pelbevex.db42.levels.NS04Mod", "com.pelbevex.db42.levels.NS05Mod", "com.pelbevex.db42.levels.NS06Mod",
			"com.pelbevex.db42.levels.NS07Mod", "com.pelbevex.db42.levels.NS08Mod", "com.pelbevex.db42.levels.NS09Mod",
			"com.pelbevex.db42.levels.NS10Mod", "com.pelbevex.db42.levels.NS11Mod", "com.pelbevex.db42.levels.NS12Mod",
			"com.pelbevex.db42.levels.NS13Mod", "com.pelbevex.db42.levels.NS14Mod", "com.pelbevex.db42.levels.NS15Mod",
		},
		{
			"com.pelbevex.db42.levels.NS35Mod", "com.pelbevex.db42.levels.NS36Mod", "com.pelbevex.db42.levels.NS37Mod",
			"com.pelbevex.db42.levels.NS38Mod", "com.pelbevex.db42.levels.NS39Mod", "com.pelbevex.db42.levels.NS40Mod",
		},
		{
			"com.pelbevex.db42.levels.NS54Mod", "com.pelbevex.db42.levels.NS55Mod", "com.pelbevex.db42.levels.NS56Mod",
			"com.pelbevex.db42.levels.NS57Mod", "com.pelbevex.db42.levels.NS58Mod",
		},
	};
	public static int worldIndex;
	public static int levelIndex;
	/** Tries at the current level since it was entered. */
	public static int attempts;
	/** Skips the intro and upgrade help pages; off in every build. */
	private static boolean devMode;

	private static final TreeMap<String, Integer> bestTimes = new TreeMap<String, Integer>();
	private static final HashSet<String> unlocked = new HashSet<String>();

	public static boolean isDevMode() {
		return devMode;
	}

	/** Seconds, or 0 while the level has no best time. */
	public static synchronized int getBestTime(String level) {
		Integer time = bestTimes.get(level);
		return time == null ? 0 : time;
	}

	public static synchronized void setBestTime(String level, int seconds) {
		bestTimes.put(level, seconds);
		GameFlags.save();
	}

	/** 3 stars within the level's par time, 2 within twice par, 1 for any finish, 0 unplayed. */
	public static synchronized int getStars(String level) {
		int best = getBestTime(level);
		if (best <= 0) {
			return 0;
		}
		int par = getParTime(level);
		// With par 60, a best of 45 gives 3, a best of 100 gives 2 and a best of 150 gives 1.
		return best <= par ? 3 : best <= 2 * par ? 2 : 1;
	}

	/** All stars earned. */
	public static synchronized int getCollected() {
		int collected = 0;
		// Only levels with a recorded time are summed; an unlocked level that was never finished
		// adds nothing.
		for (String level : bestTimes.keySet()) {
			collected += getStars(level);
		}
		return collected;
	}

	/** 100 a star, plus every second beaten under par. */
	public static synchronized int getScore() {
		int score = 0;
		for (String level : bestTimes.keySet()) {
			// With par 60 and a best of 45, 3 stars give 300, plus 15 seconds, for 315.
			score += 100 * getStars(level) + Math.max(0, getParTime(level) - getBestTime(level));
		}
		return score;
	}

	public static synchronized void unlock(String level) {
		// Saves only when the level was not already unlocked.
		if (unlocked.add(level)) {
			GameFlags.save();
		}
	}

	/** The first level is always open. */
	public static synchronized boolean isUnlocked(String level) {
		return level.equals(levels[0][0]) || unlocked.contains(level);
	}

	/** Each level declares a static getParTime, which hides Level's and is read by name. */
	private static int getParTime(String level) {
		try {
			// invoke(null) calls the static method, and the Integer it returns is unboxed.
			return (Integer) Class.forName(level).getMethod("getParTime").invoke(null);
		} catch (Exception e) {
			// A class or method that cannot be found or called counts as par 999.
			return 999;
		}
	}

	static synchronized void clear() {
		bestTimes.clear();
		unlocked.clear();
	}

	static synchronized String toProgress() {
		StringBuilder out = new StringBuilder();
		for (String level : bestTimes.keySet()) {
			// One record per timed level, in the form "name=seconds,unlocked;".
			out.append(level).append('=').append(bestTimes.get(level)).append(',').append(unlocked.contains(level)).append(';');
		}
		for (String level : unlocked) {
			// Unlocked levels without a time follow with 0 seconds; fromProgress skips that time
			// but keeps the unlock.
			if (!bestTimes.containsKey(level)) {
				out.append(level).append("=0,true;");
			}
		}
		return out.toString();
	}

	static synchronized void fromProgress(String data) {
		// Merges into the records already held instead of replacing them, so cloud and local
		// progress combine.
		for (String record : data.split(";")) {
			int eq = record.indexOf('=');
			// Records without '=' are skipped, such as the single empty string that splitting
			// empty text gives.
			if (eq < 0) {
				continue;
			}
			String level = record.substring(0, eq);
			String[] fields = record.substring(eq + 1).split(",");
			int best = Integer.parseInt(fields[0]);
			Integer have = bestTimes.get(level);
			// The better of two records stays.
			if (best > 0 && (have == null || best < have)) {
				bestTimes.put(level, best);
			}
			if (Boolean.parseBoolean(fields[1])) {
				unlocked.add(level);
			}
		}
	}
}
