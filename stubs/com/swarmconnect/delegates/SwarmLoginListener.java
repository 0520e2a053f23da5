package com.swarmconnect.delegates;

import com.swarmconnect.SwarmActiveUser;

/** Stand-in for the sign-in service's login callbacks, implemented by the launcher. */
public interface SwarmLoginListener {
	void loginStarted();

	void loginCanceled();

	void userLoggedIn(SwarmActiveUser user);

	void userLoggedOut();
}
