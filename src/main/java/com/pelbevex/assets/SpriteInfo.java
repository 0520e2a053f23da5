/*
 * Carries what the Renderer needs to draw one picture. draw, which owners call from their render,
 * lays it out in one of three ways: one region stretched over size, one region repeated in unit
 * squares (tiled), or parts placed on a rows x cols grid. When a body is set, the Renderer
 * overwrites position and rotation from it every frame before any drawing.
 */
package com.pelbevex.assets;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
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

	/** draw repeats the region in 1 x 1 squares over size (the last ones cut) instead of stretching it. */
	public boolean tiled;
	/** Parts laid in a rows x cols grid over size (add, setGrid); none means the one region. */
	private final Array<ItemStack> parts = new Array<ItemStack>();
	private int rows = 1, cols = 1;
	/** Scratch for the cut squares of a tiled region (drawing is on the render thread only). */
	private static final TextureRegion PIECE = new TextureRegion();

	/** A sprite that follows a body. */
	public SpriteInfo(Body body, TextureRegion region, Vector2 origin, Vector2 size, float color) {
		// Position starts as a new zero vector, which the Renderer fills from the body each frame.
		this(body, region, new Vector2(), origin, size, color, (byte) 0);
	}

	/** A sprite standing at a position. */
	public SpriteInfo(TextureRegion region, Vector2 position, Vector2 origin, Vector2 size, Vector2 scale, float color) {
		this(null, region, position, origin, size, color, (byte) 0);
		// Replaces the default (1, 1) scale with the given vector, held by reference.
		this.scale = scale;
	}

	/** Takes every reference as given; the byte only tells this overload apart. */
	public SpriteInfo(Body body, TextureRegion region, Vector2 position, Vector2 origin, Vector2 size, float color, byte unused) {
		this.body = body;
		this.region = region;
		this.position = position;
		this.origin = origin;
		this.size = size;
		// Every constructor starts at scale (1, 1), the natural size.
		this.scale = new Vector2(1, 1);
		this.color = color;
	}

	/**
	 * Adds the next part: its picture fills the next count cells of the grid, row by row from the
	 * top-left.
	 */
	public void add(ItemStack part) {
		parts.add(part);
	}

	/** The grid the parts fill, e.g. (3, 1) for top, middle and bottom, (1, 2) for left and right. */
	public void setGrid(int rows, int cols) {
		// Values below 1 become 1, so the cell size in draw never divides by zero.
		this.rows = Math.max(1, rows);
		this.cols = Math.max(1, cols);
	}

	/**
	 * Draws the parts (or the region, when there are none) in color at position, turned by
	 * rotation degrees about origin. Cells past the last part stay empty.
	 */
	public void draw(SpriteBatch batch) {
		batch.setPackedColor(color);
		float x = position.x - origin.x, y = position.y - origin.y;
		if (parts.size == 0 && tiled && region != null) {
			// Steps one unit at a time over size. For example, size (2.5, 1) gives columns at dx
			// 0, 1 and 2 with widths 1, 1 and 0.5, and the last piece takes the left half of the
			// region's pixels, so it is cut rather than squeezed.
			for (float dx = 0; dx < size.x; dx++) {
				for (float dy = 0; dy < size.y; dy++) {
					float w = Math.min(1, size.x - dx), h = Math.min(1, size.y - dy);
					// batch.draw reads the region's coordinates as it queues the piece, so one
					// scratch region serves every piece.
					PIECE.setRegion(region, 0, 0, Math.round(region.getRegionWidth() * w), Math.round(region.getRegionHeight() * h));
					// Origin minus the piece offset makes every piece turn about the sprite's
					// single origin, so the tiled strip stays rigid when rotated.
					batch.draw(PIECE, x + dx, y + dy, origin.x - dx, origin.y - dy, w, h, scale.x, scale.y, rotation);
				}
			}
			return;
		}
		if (parts.size == 0) {
			if (region != null) {
				batch.draw(region, x, y, origin.x, origin.y, size.x, size.y, scale.x, scale.y, rotation);
			}
			return;
		}
		// Example: size (1, 3) on grid (3, 1) gives 1 x 1 cells; cell 0 lands at dy 2 (top) and
		// cell 2 at dy 0 (bottom), because rows count down from the top.
		float w = size.x / cols, h = size.y / rows;
		int cell = 0;
		for (ItemStack part : parts) {
			// A part's count fills that many consecutive cells. Counting stops at rows * cols, so
			// extra parts or counts are dropped, and a part without a region still uses up its
			// cells, leaving them blank.
			for (int n = 0; n < part.count && cell < rows * cols; n++, cell++) {
				float dx = (cell % cols) * w, dy = (rows - 1 - cell / cols) * h;
				if (part.region != null) {
					batch.draw(part.region, x + dx, y + dy, origin.x - dx, origin.y - dy, w, h, scale.x, scale.y, rotation);
				}
			}
		}
	}
}
