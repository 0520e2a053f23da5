package com.swarmconnect;

/** Stand-in for the sign-in service's "score submitted" notification. */
public class NotificationLeaderboard extends SwarmNotification {
	public NotificationLeaderboard(String title, String message) {
		super(title, message);
	}
}
