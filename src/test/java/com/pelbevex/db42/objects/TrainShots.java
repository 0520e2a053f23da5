package com.pelbevex.db42.objects;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.pelbevex.GameRun;
import com.pelbevex.assets.DebugSettings;
import com.pelbevex.assets.GameFlags;
import com.pelbevex.db42.levels.Level;
import com.pelbevex.db42.screens.GameScreen;
import com.pelbevex.db42.screens.GameplayScreen;

/** Scratch (developer TRAIN, not to be committed): screenshots of a level. */
public class TrainShots {
	static void shot(String name) {
		int w = Gdx.graphics.getBackBufferWidth(), h = Gdx.graphics.getBackBufferHeight();
		Pixmap p = Pixmap.createFromFrameBuffer(0, 0, w, h);
		Pixmap f = new Pixmap(w, h, p.getFormat());
		for (int y = 0; y < h; y++) f.drawPixmap(p, 0, y, 0, h - 1 - y, w, 1);
		PixmapIO.writePNG(new FileHandle("/tmp/train/shots/" + name + ".png"), f);
		p.dispose(); f.dispose();
	}

	@Test
	public void shots() throws Throwable {
		String[] lvs = System.getProperty("lv", "TrainingLevel10").split(",");
		String pos = System.getProperty("pos", "");
		int n = Integer.getInteger("n", 4), gap = Integer.getInteger("gap", 60);
		GameRun run = new GameRun().until(GameplayScreen.class);
		for (String lv : lvs) {
		run.then(r -> {
			GameFlags.resetAbilities();
			String cn = lv.startsWith("Training") ? "com.pelbevex.db42.levels.training." + lv : "com.pelbevex.db42.levels." + lv;
			for (int w = 0; w < DebugSettings.levels.length; w++)
				for (int i = 0; i < DebugSettings.levels[w].length; i++)
					if (DebugSettings.levels[w][i].equals(cn)) { DebugSettings.worldIndex = w; DebugSettings.levelIndex = i; }
			Gdx.input.setInputProcessor(null);
			r.game.setScreen(new GameScreen(r.game, (Level) Class.forName(cn).getDeclaredConstructor().newInstance()));
			return true;
		}).then(r -> (Integer) GameRun.field(GameScreen.class, r.screen(), "state") == 1).frames(5).then(r -> {
			if (Boolean.getBoolean("up")) {
				for (Object e : (com.badlogic.gdx.utils.Array<?>) GameRun.field(Level.class, Level.getCurrentLevel(), "entities"))
					if (e instanceof Upgrade) { com.badlogic.gdx.math.Vector2 u = ((Upgrade) e).getBody().getPosition();
						Player.getInstance().getBody().setTransform(u.x, u.y + 0.3f, 0);
						((com.badlogic.gdx.physics.box2d.Body) GameRun.field(Player.class, Player.getInstance(), "arm")).setTransform(u.x, u.y + 0.3f, 0); }
			}
			if (!pos.isEmpty()) {
				String[] xy = pos.split(",");
				Player.getInstance().getBody().setTransform(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0);
				((com.badlogic.gdx.physics.box2d.Body) GameRun.field(Player.class, Player.getInstance(), "arm")).setTransform(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0);
			}
			return true;
		});
		if (Boolean.getBoolean("full")) run.then(r -> {
			com.pelbevex.assets.CameraController cc = (com.pelbevex.assets.CameraController) GameRun.field(GameScreen.class, r.screen(), "cameraController");
			cc.setTarget(null);
			com.badlogic.gdx.graphics.OrthographicCamera cam = (com.badlogic.gdx.graphics.OrthographicCamera) GameRun.field(GameScreen.class, r.screen(), "worldCamera");
			com.badlogic.gdx.math.Vector2 size = new com.badlogic.gdx.math.Vector2();
			Level.getCurrentLevel().getMapSize(size);
			cam.zoom = Math.max(size.x / 25f, size.y / 15f);
			cam.position.set(size.x / 2, size.y / 2, 0);
			return true;
		});
		for (int i = 0; i < n; i++) {
			final int k = i;
			run.frames(gap).then(r -> { shot(lv + "-" + k); return true; });
			if (Boolean.getBoolean("enter")) run.then(r -> { Gdx.input.getInputProcessor().keyDown(com.badlogic.gdx.Input.Keys.ENTER); return true; });
		}
		if (Boolean.getBoolean("help")) {
			run.then(r -> { ((GameScreen) r.screen()).keyDown(com.badlogic.gdx.Input.Keys.M); return true; }).frames(5)
				.then(r -> com.pelbevex.db42.screens.ShotsAccess.tapHelp());
			for (int i = 0; i < 8; i++) {
				final int k = i;
				run.frames(20).then(r -> { shot(lv + "-help" + k); Gdx.input.getInputProcessor().keyDown(com.badlogic.gdx.Input.Keys.ENTER); return true; });
			}
		}
		}
		run.play();
	}
}
