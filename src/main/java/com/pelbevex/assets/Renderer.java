/*
 * Owns eight sprite layers that objects fill through addSprite and empty through removeSprite or
 * reset, and draws them each frame in update. A frame has three batch passes: the background in
 * HUD space; then the tile map, layers 0 to 6 and the player in world space; then layer 7 in HUD
 * space. Sprites tied to a body are moved to it before they are drawn, and sprites with an owner
 * are drawn by that owner. A static field holds the newest Renderer, so objects can add sprites
 * without holding a reference.
 */
package com.pelbevex.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.db42.levels.Level;
import com.pelbevex.db42.objects.Player;

/**
 * Draws a level each frame: the background, the map tiles (one tile is one world unit), sprite
 * layers 0 to 6 and the robot with the world camera, then layer 7 (score popups, placed in screen
 * pixels) with the HUD camera. The newest Renderer is the one getInstance returns.
 */
public final class Renderer {
	private static final int LAYERS = 8;
	private static Renderer instance;

	private final OrthographicCamera worldCamera;
	private final OrthographicCamera hudCamera;
	private final SpriteBatch batch;
	private final Level level;
	private OrthogonalTiledMapRenderer mapRenderer;
	private final Array<Array<SpriteInfo>> layers = new Array<Array<SpriteInfo>>();
	private Player player;

	public Renderer(OrthographicCamera worldCamera, OrthographicCamera hudCamera, SpriteBatch batch, Level level) {
		this.worldCamera = worldCamera;
		this.hudCamera = hudCamera;
		this.batch = batch;
		this.level = level;
		for (int i = 0; i < LAYERS; i++) {
			layers.add(new Array<SpriteInfo>());
		}
		if (level.getMap() != null) {
			// Unit scale 1/32 turns 32 map pixels into one world unit; a level without a map draws
			// no tiles.
			mapRenderer = new OrthogonalTiledMapRenderer(level.getMap(), 1 / 32f, batch);
		}
		instance = this;
	}

	public static Renderer getInstance() {
		return instance;
	}

	/** The world camera, e.g. to project a world point to screen pixels. */
	public static Camera getCamera() {
		// Needs a live Renderer: once the current one is disposed, instance is null and this
		// throws NullPointerException.
		return instance.worldCamera;
	}

	public void addSprite(int layer, SpriteInfo sprite) {
		// layer must be 0 to 7, or Array.get throws; layer 7 is drawn with the HUD camera, so its
		// positions are screen pixels.
		layers.get(layer).add(sprite);
	}

	public void removeSprite(int layer, SpriteInfo sprite) {
		// Matches by identity, not equals; a sprite that is not in the layer is ignored.
		layers.get(layer).removeValue(sprite, true);
	}

	/** Null while no world exists. */
	public void setPlayer(Player player) {
		this.player = player;
	}

	public void update(float delta) {
		// ExitDoor runs its effect ahead in steps of the delta it is given, so that is never 0.
		float dt = delta > 0 ? delta : 1 / 60f;

		batch.setProjectionMatrix(hudCamera.combined);
		batch.begin();
		batch.setColor(Color.WHITE);
		// Drawn first, in its own pass, so the map and the sprites cover it.
		batch.draw(GameAssets.backgroundRegion, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		batch.end();

		if (mapRenderer != null) {
			// The map renderer shares the batch and begins and ends it itself, so it runs between
			// the passes and never inside one.
			mapRenderer.setView(worldCamera);
			mapRenderer.render();
		}

		batch.setProjectionMatrix(worldCamera.combined);
		batch.begin();
		batch.enableBlending();
		for (int i = 0; i < LAYERS - 1; i++) {
			drawLayer(layers.get(i), dt);
		}
		if (player != null) {
			// Layer sprites change the batch tint through setPackedColor, so the tint goes back to
			// white before the robot is drawn.
			batch.setColor(Color.WHITE);
			player.draw(batch, dt);
		}
		batch.end();

		batch.setProjectionMatrix(hudCamera.combined);
		batch.begin();
		drawLayer(layers.get(LAYERS - 1), dt);
		batch.end();
		// Leaves the tint white for the next user of the shared batch.
		batch.setColor(Color.WHITE);
	}

	private void drawLayer(Array<SpriteInfo> layer, float dt) {
		for (int i = 0; i < layer.size; i++) {
			SpriteInfo sprite = layer.get(i);
			if (sprite.body != null) {
				// A sprite with a body copies the body's current position and angle (radians
				// turned to degrees) every frame, overwriting its own position and rotation.
				sprite.position.set(sprite.body.getPosition());
				sprite.rotation = sprite.body.getAngle() * MathUtils.radiansToDegrees;
			}
			if (sprite.owner != null) {
				// An owner draws the sprite itself, for example skipping it while hidden; the
				// plain region draw below is then skipped.
				sprite.owner.render(batch, dt);
			} else if (sprite.region != null) {
				Vector2 pos = sprite.position;
				batch.setPackedColor(sprite.color);
				// The quad's bottom-left is position minus origin, and it turns by rotation about
				// origin, so origin (0.5, 0.5) on a 1 x 1 size centres it on position.
				batch.draw(sprite.region, pos.x - sprite.origin.x, pos.y - sprite.origin.y, sprite.origin.x, sprite.origin.y,
						sprite.size.x, sprite.size.y, sprite.scale.x, sprite.scale.y, sprite.rotation);
			}
		}
	}

	/** Drops every sprite: the world that held their bodies is gone. */
	public void reset() {
		for (int i = 0; i < LAYERS; i++) {
			layers.get(i).clear();
		}
	}

	public void dispose() {
		if (mapRenderer != null) {
			mapRenderer.dispose();
		}
		// The next level's Renderer is built before this one is disposed.
		if (instance == this) {
			instance = null;
		}
	}
}
