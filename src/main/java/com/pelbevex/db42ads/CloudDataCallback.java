/*
 * Receives the progress string saved in Swarm cloud data and passes it to GameFlags.loadProgress,
 * skipping null or empty results.
 */
package com.pelbevex.db42ads;

import com.pelbevex.assets.GameFlags;
import com.swarmconnect.SwarmActiveUser.GotCloudDataCB;

final class CloudDataCallback extends GotCloudDataCB {
	
	final DB42Android activity;
	
	CloudDataCallback(DB42Android act) {
		activity = act;
	}
	
	@Override
	public final void gotData(String data) {
		if ( data != null && data.length() != 0)
			GameFlags.loadProgress(data);
	}
}
