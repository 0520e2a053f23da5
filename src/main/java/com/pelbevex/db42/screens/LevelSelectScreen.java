/*
 * Shows one world's levels as a five-column grid, with world paging, a score line and a home
 * button along the bottom. showWorld rebuilds the grid group from DebugSettings.levels for a world
 * index and records it in world, which act and start then read. act handles prev, next and home by
 * name, whether they come from the icon buttons or from LEFT, RIGHT, BACK and ESCAPE. start looks
 * up the level's class name, builds it by reflection, records worldIndex and levelIndex in
 * DebugSettings, and hands it to a new GameScreen.
 */
package com.pelbevex.db42.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.pelbevex.assets.AudioManager;
import com.pelbevex.assets.DebugSettings;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.GameFlags;
import com.pelbevex.core.ScreenApp;
import com.pelbevex.db42.levels.Level;

/**
 * The level select of the main menu: one world's levels at a time, paged with prev and next.
 * A locked level shows a padlock and does not start; a played one shows its stars and best time.
 * Home, BACK or ESCAPE lead back to GameplayScreen.
 */
public final class LevelSelectScreen extends StageScreen {
    /**
     * Cells per row: level i sits in column i % 5 and row i / 5.
     */
    private static final int COLUMNS = 5;

    /**
     * Holds only the current world's cells, stars and times, so showWorld can clear it without
     * touching the rest of the stage.
     */
    private final Group grid = new Group();
    private final Label worldLabel;
    private final AudioManager soundPlayer;
    /**
     * Index into DebugSettings.levels of the world on show.
     */
    private int world;

    public LevelSelectScreen(ScreenApp owner) {
        super(owner, 0.55f, 0.75f, 0.95f);
        this.soundPlayer = owner.audio;

        Image mountains = new Image(GameAssets.mountainsRegion);
        mountains.setBounds(0, 60, 800, 200);
        this.stage.addActor(mountains);
        this.worldLabel = new Label("", GameAssets.uiSkin.get("menu", Label.LabelStyle.class));
        this.worldLabel.setFontScale(2);
        this.worldLabel.setAlignment(Align.center);
        this.worldLabel.setBounds(0, 420, 800, 40);
        this.stage.addActor(this.worldLabel);
        this.stage.addActor(this.grid);

        Image bottomBar = new Image(GameAssets.bottomBarRegion);
        bottomBar.setBounds(0, 0, 800, 96);
        this.stage.addActor(bottomBar);
        // Read once when the screen is built, so it does not change while paging.
        Label score = new Label("GAME SCORE: " + DebugSettings.getScore() + "   STARS: " + DebugSettings.getCollected(),
                GameAssets.uiSkin.get("menu", Label.LabelStyle.class));
        score.setAlignment(Align.center);
        score.setBounds(130, 33, 460, 30);
        this.stage.addActor(score);
        ClickListener clicks = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                act(event.getListenerActor().getName());
            }
        };
        this.stage.addActor(new IconButton("home", GameAssets.homeRegion, 25, 15));
        this.stage.addActor(new IconButton("prev", GameAssets.prevRegion, 606, 15));
        this.stage.addActor(new IconButton("next", GameAssets.nextRegion, 711, 15));
        // At this point the only IconButtons on the stage are home, prev and next, so they share
        // the one listener; the grid's cells are not IconButtons.
        for (Actor actor : this.stage.getActors()) {
            if (actor instanceof IconButton) {
                actor.addListener(clicks);
            }
        }
        // Added to the stage root, which receives key events whenever no actor holds keyboard
        // focus.
        this.stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (keycode == Keys.LEFT || keycode == Keys.RIGHT) {
                    act(keycode == Keys.LEFT ? "prev" : "next");
                } else if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
                    act("home");
                } else {
                    return false;
                }
                return true;
            }
        });

        // Opens on DebugSettings.worldIndex, which start sets when a level begins, so the menu
        // returns to the last world played.
        showWorld(DebugSettings.worldIndex);
        Gdx.input.setInputProcessor(this.stage);
        Gdx.input.setCatchBackKey(true);
    }

    /** Lays out the cells of one world: its number, or a padlock, with stars and best time once played. */
    void showWorld(int index) {
        this.world = index;
        this.worldLabel.setText("WORLD " + (index + 1));
        this.grid.clearChildren();
        // Each world is an array of level class names; the name is also what the unlock, star and
        // best-time lookups take.
        String[] levels = DebugSettings.levels[index];
        for (int i = 0; i < levels.length; i++) {
            // E.g. the seventh level (i = 6) is in column 1, row 1: x = 40 + 148 = 188 and y = 330
            // - 95 = 235.
            float x = 40 + (i % COLUMNS) * 148;
            float y = 330 - (i / COLUMNS) * 95;
            boolean unlocked = DebugSettings.isUnlocked(levels[i]);
            // A locked cell shows no number; the padlock added below takes its place.
            Button cell = new TextButton(unlocked ? String.valueOf(i + 1) : "",
                    GameAssets.uiSkin.get("default-menu-rivet-grey", TextButton.TextButtonStyle.class));
            cell.setName(String.valueOf(i));
            cell.setDisabled(!unlocked);
            cell.setBounds(x, y, 128, 56);
            // Copied into a final local so each cell's listener keeps its own index.
            final int level = i;
            cell.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    start(level);
                }
            });
            this.grid.addActor(cell);
            if (!unlocked) {
                Image padlock = new Image(GameAssets.padlockRegion);
                // In the cell's own coordinates: a 40x40 padlock at (44, 8) sits centred in the
                // 128x56 cell.
                padlock.setBounds(44, 8, 40, 40);
                padlock.setTouchable(Touchable.disabled);
                cell.addActor(padlock);
            } else if (DebugSettings.getBestTime(levels[i]) > 0) {
                int stars = DebugSettings.getStars(levels[i]);
                for (int s = 0; s < 3; s++) {
                    Image star = new Image(s < stars ? GameAssets.goldStarRegion : GameAssets.blackStarRegion);
                    // Stars are grid children placed just under the cell; e.g. 2 stars give two
                    // gold and one black star at x, x + 22 and x + 44.
                    star.setBounds(x + s * 22, y - 24, 20, 20);
                    this.grid.addActor(star);
                }
                Label time = new Label(DebugSettings.getBestTime(levels[i]) + "s", GameAssets.uiSkin.get("menu", Label.LabelStyle.class));
                time.setAlignment(Align.right);
                // Right-aligned in a 60-wide box that ends at the cell's right edge, x + 128.
                time.setBounds(x + 68, y - 26, 60, 24);
                this.grid.addActor(time);
            }
        }
    }

    void act(String name) {
        this.soundPlayer.play(GameAssets.tickFlimboSound);
        if ("prev".equals(name)) {
            // Adding levels.length before taking one keeps the remainder non-negative: with 3
            // worlds, prev from world 0 gives (0 + 3 - 1) % 3 = 2.
            showWorld((this.world + DebugSettings.levels.length - 1) % DebugSettings.levels.length);
        } else if ("next".equals(name)) {
            // Wraps from the last world back to world 0.
            showWorld((this.world + 1) % DebugSettings.levels.length);
        } else if ("home".equals(name)) {
            Gdx.input.setInputProcessor(null);
            Gdx.input.setCatchBackKey(false);
            // Input is released first because GameplayScreen's constructor installs its own stage.
            this.owner.setScreen(new GameplayScreen(this.owner));
        }
    }

    /** Starts an unlocked level as GameScreen starts the next one; a locked one stays shut. */
    void start(int level) {
        // Uses the world currently shown, which showWorld set, together with the cell's index.
        String name = DebugSettings.levels[this.world][level];
        // The lock is checked again here, so a locked level never starts however the click
        // arrives.
        if (!DebugSettings.isUnlocked(name)) {
            return;
        }
        this.soundPlayer.play(GameAssets.tickFlimboSound);
        try {
            // A level left through the menu kept the abilities it switched off; the new level
            // starts with all of them and switches off its own.
            GameFlags.resetAbilities();
            // The stored name is used as a class name and built through its no-argument
            // constructor; if that throws, the indices below are not recorded and this screen
            // stays up.
            Level instance = (Level) Class.forName(name).newInstance();
            // Recorded before the switch, so this screen reopens on the same world afterwards.
            DebugSettings.worldIndex = this.world;
            DebugSettings.levelIndex = level;
            Gdx.input.setInputProcessor(null);
            Gdx.input.setCatchBackKey(false);
            this.owner.setScreen(new GameScreen(this.owner, instance));
        } catch (ReflectiveOperationException ex) {
            // A level class that cannot be found or made.
            System.err.println(ex);
        }
    }

    @Override
    public void show() {
        // Takes input back when this screen is shown again.
        Gdx.input.setInputProcessor(this.stage);
    }
}
