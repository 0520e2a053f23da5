/*
 * Platform callbacks the game uses for sign-in, scores, saving progress, ads and leaderboards.
 */
package com.pelbevex.assets;

public interface Host {
	void signIn();

	void submitScore(int score);

	void saveProgress(String progress);

	void showAds(boolean show);

	void showLeaderboards();

	void submitCollected(int collected);

	void promptSignIn();
}
