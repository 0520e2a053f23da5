package com.swarmconnect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the sign-in service's leaderboard: one board per id, kept in memory with the scores
 * submitted to it; each submission notifies the registered delegates.
 */
public class SwarmLeaderboard {
	static final Map<Integer, SwarmLeaderboard> boards = new HashMap<Integer, SwarmLeaderboard>();

	public final int id;
	/** Submitted scores, oldest first. */
	public final List<Integer> scores = new ArrayList<Integer>();

	private SwarmLeaderboard(int id) {
		this.id = id;
	}

	/**
	 * Calls back at once, making the board on first request for that id; the real service answers
	 * after a network fetch.
	 */
	public static void getLeaderboardById(int id, GotLeaderboardCB cb) {
		SwarmLeaderboard board;
		synchronized (boards) {
			board = boards.computeIfAbsent(id, SwarmLeaderboard::new);
		}
		cb.gotLeaderboard(board);
	}

	public void submitScore(int score) {
		synchronized (scores) {
			scores.add(score);
		}
		Swarm.deliver(new NotificationLeaderboard("Leaderboard " + id, "Score submitted: " + score));
	}

	public static abstract class GotLeaderboardCB {
		public abstract void gotLeaderboard(SwarmLeaderboard leaderboard);
	}
}
