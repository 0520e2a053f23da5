package com.pelbevex.db42.objects;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.physics.box2d.Body;
import com.pelbevex.GameRun;
import com.pelbevex.assets.DebugSettings;
import com.pelbevex.assets.GameFlags;
import com.pelbevex.assets.Progress;
import com.pelbevex.db42.levels.Level;
import com.pelbevex.db42.screens.GameScreen;
import com.pelbevex.db42.screens.GameplayScreen;

/** Scratch (developer TRAIN, not to be committed): achievements of levels. lv:x,y:id;... */
public class TrainAch {
	@Test
	public void ach() throws Throwable {
		String[] cases = System.getProperty("cases").split(";");
		GameRun run = new GameRun().until(GameplayScreen.class);
		for (String c : cases) {
			String[] f = c.split(":");
			String lv = f[0];
			String[] xy = f[1].split(",");
			int id = Integer.parseInt(f[2]);
			String obj = f.length > 3 ? f[3] : null;
			run.then(r -> {
				GameFlags.resetAbilities();
				String cn = lv.startsWith("Training") ? "com.pelbevex.db42.levels.training." + lv : "com.pelbevex.db42.levels." + lv;
				for (int w = 0; w < DebugSettings.levels.length; w++)
					for (int i = 0; i < DebugSettings.levels[w].length; i++)
						if (DebugSettings.levels[w][i].equals(cn)) { DebugSettings.worldIndex = w; DebugSettings.levelIndex = i; }
				Gdx.input.setInputProcessor(null);
				r.game.setScreen(new GameScreen(r.game, (Level) Class.forName(cn).getDeclaredConstructor().newInstance()));
				System.out.println("ACH " + lv + " " + id + " before " + Progress.isUnlocked(id));
				return true;
			}).then(r -> (Integer) GameRun.field(GameScreen.class, r.screen(), "state") == 1).frames(3).then(r -> {
				float x = Float.parseFloat(xy[0]), y = Float.parseFloat(xy[1]);
				Body b;
				if (obj != null) {
					Object o = GameRun.field(Level.getCurrentLevel().getClass(), Level.getCurrentLevel(), obj);
					b = ((GameObject) o).getBody();
				} else {
					b = Player.getInstance().getBody();
					((Body) GameRun.field(Player.class, Player.getInstance(), "arm")).setTransform(x, y, 0);
				}
				b.setTransform(x, y, 0);
				b.setLinearVelocity(0, 0);
				return true;
			}).frames(200).then(r -> {
				System.out.println("ACH " + lv + " " + id + " after " + Progress.isUnlocked(id));
				return true;
			});
		}
		run.play();
	}
}
