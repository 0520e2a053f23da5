/*
 * The constructor ignores size and publisherId, which AdMob's AdView uses to size the banner and
 * to choose the ads it requests.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

/** Stand-in for the AdMob banner view: a plain View that loads and shows no ad. */
public class AdView extends View {
	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
	}

	/** No network: nothing is loaded. */
	public void loadAd(AdRequest request) {}
}
