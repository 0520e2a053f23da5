/*
 * Pairs a texture region with the number of grid cells it spans in a row; both fields are final.
 */
package com.pelbevex.assets;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * One part of a sprite made of parts: a picture and how many grid cells it fills in a row
 * (SpriteInfo.add).
 */
public final class ItemStack {
	public final TextureRegion region;
	public final int count;

	public ItemStack(TextureRegion region, int count) {
		this.region = region;
		this.count = count;
	}
}
