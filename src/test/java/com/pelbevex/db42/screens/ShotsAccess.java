package com.pelbevex.db42.screens;

/** Scratch (developer TRAIN, not to be committed). */
public class ShotsAccess {
	public static boolean tapHelp() {
		return LevelScreensTest.tap(LevelScreensTest.find("HELP"));
	}
}
