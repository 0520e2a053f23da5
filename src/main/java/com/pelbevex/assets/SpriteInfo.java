package com.pelbevex.assets;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.pelbevex.db42.objects.GameObject;

/**
 * A picture the Renderer draws. With an owner the owner draws it; otherwise it is drawn at its
 * body, when it has one, or at position and rotation (degrees). origin is measured from the
 * bottom-left corner of the size x size quad; color is a packed float.
 */
public class SpriteInfo {
	public Body body;
	public TextureRegion region;
	public Vector2 position;
	public Vector2 origin;
	public Vector2 size;
	public Vector2 scale;
	public float rotation;
	public float color;
	/** Set by objects that draw themselves; the Renderer draws inactive sprites too. */
	public boolean active;
	public GameObject owner;

	/** A sprite that follows a body. */
	public SpriteInfo(Body body, TextureRegion region, Vector2 origin, Vector2 size, float color) {
		this(body, region, new Vector2(), origin, size, color, (byte) 0);
	}

	/** A sprite standing at a position. */
	public SpriteInfo(TextureRegion region, Vector2 position, Vector2 origin, Vector2 size, Vector2 scale, float color) {
		this(null, region, position, origin, size, color, (byte) 0);
		this.scale = scale;
	}

	/** Takes every reference as given; the byte only tells this overload apart. */
	public SpriteInfo(Body body, TextureRegion region, Vector2 position, Vector2 origin, Vector2 size, float color, byte unused) {
		this.body = body;
		this.region = region;
		this.position = position;
		this.origin = origin;
		this.size = size;
		this.scale = new Vector2(1, 1);
		this.color = color;
	}
}
