package com.swarmconnect.delegates;

import com.swarmconnect.SwarmNotification;

/** Stand-in for the sign-in service's notification callback; true when the notification was shown. */
public interface SwarmNotificationDelegate {
	boolean gotNotification(SwarmNotification notification);
}
