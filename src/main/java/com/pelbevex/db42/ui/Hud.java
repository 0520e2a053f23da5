/*
 * Queues direction arrows for the renderer: each show call builds a new sprite from the next-icon
 * region and adds it to layer 6 of the shared Renderer.
 */
package com.pelbevex.db42.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.Renderer;
import com.pelbevex.assets.SpriteInfo;

/**
 * What a level shows over its world: arrows that point the way.
 */
public class Hud {
	public final Markers indicator = new Markers();

	public static final class Markers {
		/**
		 * Puts a one-unit arrow centred on the world point, turned by angle radians from pointing
		 * right: style 0 yellow, other styles cyan. blink is not used.
		 */
		public void show(Vector2 position, float angle, int style, boolean blink) {
			float color = style == 0 ? Color.toFloatBits(1f, 1f, 0f, 1f) : Color.toFloatBits(0f, 1f, 1f, 1f);
			// Origin 0.5,0.5 centres the one-unit sprite on a copy of the position, so later
			// changes to the caller's vector do not move it.
			SpriteInfo arrow = new SpriteInfo(GameAssets.nextRegion, new Vector2(position), new Vector2(0.5f, 0.5f), new Vector2(1, 1), new Vector2(1, 1), color);
			// The sprite rotation is in degrees, so the radian angle is converted; π/2 gives 90.
			arrow.rotation = angle * MathUtils.radiansToDegrees;
			Renderer.getInstance().addSprite(6, arrow);
		}
	}
}
