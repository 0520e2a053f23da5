package com.swarmconnect;

/** Stand-in for a notification of the sign-in service: a title and a message. */
public class SwarmNotification {
	private final String title;
	private final String message;

	public SwarmNotification(String title, String message) {
		this.title = title;
		this.message = message;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}
}
