/*
 * BANNER here has no width or height, unlike AdMob's AdSize, where it is 320 by 50.
 */
package com.google.ads;

/** Stand-in for AdMob's ad size; the launcher passes AdSize.BANNER, the standard banner. */
public final class AdSize {
	public static final AdSize BANNER = new AdSize();

	private AdSize() {}
}
