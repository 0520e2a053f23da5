package com.google.ads;

/** Stand-in for AdMob's ad size; the launcher passes AdSize.a, the banner. */
public final class AdSize {
	public static final AdSize a = new AdSize();

	private AdSize() {}
}
