/*
 * Shows Swarm notifications as custom toasts, achievements at the top left and leaderboards at the
 * top right, using the views inflated in DB42Android.onCreate. A null notification or any other
 * type is logged and reported back as false.
 */
package com.pelbevex.db42ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.swarmconnect.NotificationAchievement;
import com.swarmconnect.NotificationLeaderboard;
import com.swarmconnect.SwarmNotification;
import com.swarmconnect.delegates.SwarmNotificationDelegate;

final class SwarmNotificationHandler implements SwarmNotificationDelegate {
	
	final DB42Android activity;
	
	SwarmNotificationHandler(DB42Android act) {
		activity = act;
	}
	
	@Override
	public final boolean gotNotification(SwarmNotification notification) {
		boolean success = true;
		if (notification == null) {
			Gdx.app.log("com.pelbevex.DB42", "Null notification!!!");
			success = false;
		} else if (notification instanceof NotificationAchievement) {
			Context context = activity.getApplicationContext();
			Toast toast = new Toast(context);
			// The toast sits 20 pixels in from the top-left corner.
			toast.setGravity(Gravity.TOP | Gravity.LEFT, 20, 20);
			toast.setDuration(Toast.LENGTH_SHORT);
			// The same static view is reused for every achievement toast; its text is set before
			// show.
			toast.setView(DB42Android.achievementToast);
			DB42Android.achievementText.setText(notification.getMessage());
			DB42Android.achievementTitle.setText(notification.getTitle());
			DB42Android.achievementIcon.setImageResource(R.drawable.swarm_trophy_gold);
			toast.show();
		} else if (notification instanceof NotificationLeaderboard) {
			Context context = activity.getApplicationContext();
			Toast toast = new Toast(context);
			// The toast is mirrored to the top-right corner, 20 pixels in from the edges.
			toast.setGravity(Gravity.TOP | Gravity.RIGHT, 20, 20);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(DB42Android.leaderboardToast);
			DB42Android.leaderboardText.setText(notification.getMessage());
			DB42Android.leaderboardTitle.setText(notification.getTitle());
			DB42Android.leaderboardIcon.setImageResource(R.drawable.swarm_leaderboards);
			toast.show();
		} else {
			Gdx.app.log("com.pelbevex.DB42", "Unknown instanceof notification!!!");
			success = false;
		}
		return success;
	}
}
