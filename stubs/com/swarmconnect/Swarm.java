package com.swarmconnect;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.swarmconnect.delegates.SwarmLoginListener;
import com.swarmconnect.delegates.SwarmNotificationDelegate;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Swarm sign-in service's entry point (com.swarmconnect.Swarm): in memory, no
 * network, only the members com.pelbevex.db42ads calls. It has one local user, signed in by init
 * and, while nobody is signed in, by the dashboard.
 */
public final class Swarm {
	/** The signed-in user, null while signed out. */
	public static SwarmActiveUser user;
	/** Whether the service is switched on on this device; isSwarmEnabled reports it. */
	public static boolean enabled = true;
	/** The service screen last shown: null, "dashboard" or "leaderboards". */
	public static String showing;
	/** The activity the service is attached to, between setActive and setInactive. */
	public static Activity active;

	private static boolean initialized;
	private static SwarmLoginListener loginListener;
	private static SwarmActiveUser localUser = new SwarmActiveUser(1, "player");
	private static final List<SwarmNotificationDelegate> delegates = new ArrayList<SwarmNotificationDelegate>();

	private Swarm() {}

	/**
	 * Ignores appId and appKey, which the real service uses to identify the game, and signs the
	 * local player in at once on the caller's thread, calling only userLoggedIn.
	 */
	public static void init(Activity activity, int appId, String appKey, SwarmLoginListener listener) {
		initialized = true;
		loginListener = listener;
		signIn();
	}

	public static boolean isInitialized() {
		return initialized;
	}

	/** Shows the dashboard, where a signed-out player signs in. */
	public static void showDashboard() {
		// Only records the screen name and, if nobody is signed in, signs the local player in; the
		// real call opens the service's dashboard screen.
		showing = "dashboard";
		if (user == null) signIn();
	}

	public static void showLeaderboards() {
		showing = "leaderboards";
	}

	public static boolean isSwarmEnabled() {
		return enabled;
	}

	public static boolean isLoggedIn() {
		return user != null;
	}

	public static void setActive(Activity activity) {
		active = activity;
	}

	public static void setInactive(Activity activity) {
		if (active == activity) active = null;
	}

	public static void addNotificationDelegate(SwarmNotificationDelegate delegate) {
		synchronized (delegates) {
			delegates.add(delegate);
		}
	}

	public static void removeNotificationDelegate(SwarmNotificationDelegate delegate) {
		synchronized (delegates) {
			delegates.remove(delegate);
		}
	}

	/** Forgets everything, like a fresh install; tests call it since statics outlive a test. */
	public static void reset() {
		user = null;
		enabled = true;
		showing = null;
		active = null;
		initialized = false;
		loginListener = null;
		localUser = new SwarmActiveUser(1, "player");
		synchronized (delegates) {
			delegates.clear();
		}
		SwarmAchievement.all.clear();
		SwarmLeaderboard.boards.clear();
	}

	private static void signIn() {
		user = localUser;
		if (loginListener != null) loginListener.userLoggedIn(user);
	}

	/** Hands a notification to every registered delegate on the main thread, where views live. */
	static void deliver(final SwarmNotification notification) {
		final List<SwarmNotificationDelegate> targets;
		synchronized (delegates) {
			if (delegates.isEmpty()) return;
			targets = new ArrayList<SwarmNotificationDelegate>(delegates);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (SwarmNotificationDelegate d : targets) d.gotNotification(notification);
			}
		});
	}
}
