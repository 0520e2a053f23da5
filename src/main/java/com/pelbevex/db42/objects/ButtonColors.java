/*
 * Four constant tints; each active tint is the idle hue at half strength. The alpha is copied from
 * GameFlags.buttonAlpha when the class initialises, so later changes to that flag do not reach
 * these colours.
 */
package com.pelbevex.db42.objects;

import com.badlogic.gdx.graphics.Color;
import com.pelbevex.assets.GameFlags;

/**
 * Tints of the two I.R.I.S. buttons: up shoots the RED one, down the GREEN one.
 */
public final class ButtonColors {
    public static final Color upIdle = new Color(1f, 0f, 0f, GameFlags.buttonAlpha);
    public static final Color upActive = new Color(0.5f, 0f, 0f, GameFlags.buttonAlpha);
    public static final Color downIdle = new Color(0f, 1f, 0f, GameFlags.buttonAlpha);
    public static final Color downActive = new Color(0f, 0.5f, 0f, GameFlags.buttonAlpha);
}
