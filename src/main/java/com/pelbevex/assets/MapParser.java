/*
 * createBodies scans every tile layer of a map and marks the cells whose tile id is listed. It
 * covers them with as few rectangles as its greedy merge finds, all as fixtures of one static
 * Platform body. parseIntArray reads the list of ids from text. Boxes are placed in world units
 * straight from the cell indices, so the map's origin is the world's origin.
 */
package com.pelbevex.assets;

import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer.Cell;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.pelbevex.db42.objects.Platform;

/**
 * Turns map tiles into terrain. One tile is one world unit, and cell (x, y) covers [x, x+1] x
 * [y, y+1] with y up.
 */
public final class MapParser {

	/** Reads the tile ids of a map property such as "1" or "1, 5, 7". */
	public static IntArray parseIntArray(String text) {
		IntArray ids = new IntArray();
		// Commas and whitespace both separate ids. A leading separator yields an empty first part,
		// which is skipped, and any other non-number text makes parseInt throw.
		for (String part : text.split("[,\\s]+")) {
			if (part.length() > 0) {
				ids.add(Integer.parseInt(part));
			}
		}
		return ids;
	}

	/**
	 * Makes one static Platform at the origin whose user data is contactData and whose fixtures
	 * cover every cell holding one of the tile ids, with Platform's filter (category 4, mask -11)
	 * and friction. A row of such cells becomes one box, and equal boxes in the rows above and
	 * below join, so the robot slides along floors and walls without catching on tile seams. The
	 * array always holds that one Platform, fixtures or not, so levels can read get(0).
	 */
	public static Array<Platform> createBodies(World world, TiledMap map, IntArray tileIds, BodyData contactData) {
		Platform platform = new Platform(world);
		platform.body.setUserData(contactData);

		for (MapLayer mapLayer : map.getLayers()) {
			if (!(mapLayer instanceof TiledMapTileLayer)) {
				continue;
			}
			TiledMapTileLayer layer = (TiledMapTileLayer) mapLayer;
			int width = layer.getWidth();
			int height = layer.getHeight();
			boolean[][] solid = new boolean[width][height];
			for (int x = 0; x < width; x++) {
				for (int y = 0; y < height; y++) {
					Cell cell = layer.getCell(x, y);
					solid[x][y] = cell != null && cell.getTile() != null && tileIds.contains(cell.getTile().getId());
				}
			}
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (!solid[x][y]) {
						continue;
					}
					// Rows are scanned from y = 0 upward, so each box starts at its lowest-left
					// free cell and grows to the right first.
					int right = x;
					while (right + 1 < width && solid[right + 1][y]) {
						right++;
					}
					int top = y;
					// A 3-by-2 block at x 0..2 becomes one 3-by-2 box; if row 1 also held x = 3,
					// isRun fails and rows 0 and 1 get separate boxes.
					while (top + 1 < height && isRun(solid, x, right, top + 1, width)) {
						top++;
					}
					for (int cx = x; cx <= right; cx++) {
						for (int cy = y; cy <= top; cy++) {
							// Clearing the covered cells stops later scans from boxing them again.
							solid[cx][cy] = false;
						}
					}
					addBox(platform, x, y, right + 1 - x, top + 1 - y);
					x = right;
				}
			}
		}

		Array<Platform> platforms = new Array<Platform>();
		platforms.add(platform);
		return platforms;
	}

	/** True when row y holds exactly the run from x to right, with no solid cell beside it. */
	private static boolean isRun(boolean[][] solid, int x, int right, int y, int width) {
		if (x > 0 && solid[x - 1][y] || right + 1 < width && solid[right + 1][y]) {
			return false;
		}
		for (int cx = x; cx <= right; cx++) {
			if (!solid[cx][y]) {
				return false;
			}
		}
		return true;
	}

	private static void addBox(Platform platform, float x, float y, float width, float height) {
		PolygonShape shape = new PolygonShape();
		// Box2D takes half extents and a centre, so the 3-by-2 box at (0, 0) is centred at (1.5,
		// 1).
		shape.setAsBox(width / 2, height / 2, new Vector2(x + width / 2, y + height / 2), 0);
		Fixture fixture = platform.body.createFixture(shape, 0);
		fixture.setFriction(1);
		Filter filter = fixture.getFilterData();
		filter.categoryBits = 4;
		filter.maskBits = -11;
		fixture.setFilterData(filter);
		// The fixture keeps its own copy of the shape, so the native shape is freed here.
		shape.dispose();
	}
}
