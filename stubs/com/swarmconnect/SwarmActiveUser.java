package com.swarmconnect;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the sign-in service's signed-in user: id, name and cloud data kept per key in memory. */
public class SwarmActiveUser {
	public final int userId;
	public final String username;
	private final Map<String, String> cloudData = new HashMap<String, String>();

	SwarmActiveUser(int userId, String username) {
		this.userId = userId;
		this.username = username;
	}

	/** Hands the data saved under key, or null, to the callback. */
	public void getCloudData(String key, GotCloudDataCB cb) {
		String data;
		synchronized (cloudData) {
			data = cloudData.get(key);
		}
		cb.gotData(data);
	}

	public void saveCloudData(String key, String data) {
		synchronized (cloudData) {
			cloudData.put(key, data);
		}
	}

	public static abstract class GotCloudDataCB {
		public abstract void gotData(String data);
	}
}
