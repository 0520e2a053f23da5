/*
 * Base for screens driven by ScreenApp, which calls update then draw each frame and hide then
 * dispose on replacement.
 */
package com.pelbevex.core;

public abstract class GameScreen {
	public ScreenApp owner;

	public GameScreen(ScreenApp game) {
		owner = game;
	}

	abstract public void show();

	abstract public void update(float delta);

	abstract public void hide();

	abstract public void draw(float delta);

	abstract public void dispose();
}
