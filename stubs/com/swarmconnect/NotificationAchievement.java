package com.swarmconnect;

/** Stand-in for the sign-in service's "achievement unlocked" notification. */
public class NotificationAchievement extends SwarmNotification {
	public NotificationAchievement(String title, String message) {
		super(title, message);
	}
}
