/*
 * Lays out a dimmed panel with four text labels, a gold star beside the collected count, three
 * star images and a bottom bar with three icon buttons, and turns a click or key into a result
 * code. The caller fills the labels through the setters, calls tick to arm the board, calls update
 * to advance and draw it, and polls isDone and getResult. choose is the only place a result is
 * set: it maps button index 0..2 to result 1..3 and returns input to the processor saved when tick
 * armed the board. reset disarms it, so the next tick takes input again.
 */
package com.pelbevex.db42.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.pelbevex.assets.AudioManager;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.core.ScreenApp;

/**
 * The end-of-level results over the stopped level: title, message, game score, stars collected
 * and the level's stars, with quit (result 1), replay (2) and next (3, only while enabled).
 * tick() is the logic step and update(float) draws. The first tick after reset() takes the input,
 * and a choice gives it back, because GameScreen never takes it again itself.
 */
public final class Scoreboard {
    private final Stage stage;
    private final Label titleLabel;
    private final Label messageLabel;
    private final Label scoreLabel;
    private final Label coinsLabel;
    private final Image[] stars = new Image[3];
    private final Button[] buttons = new Button[3];
    private final FocusMarker focusButton = new FocusMarker();
    private InputProcessor savedInput;
    /**
     * Stays false until the first tick after construction or reset; choose ignores input while it
     * is false.
     */
    private boolean active;
    /**
     * Set by choose and cleared only by reset, so at most one choice counts per showing.
     */
    private boolean done;
    /**
     * Also caps how far the right arrow moves focus and blocks choose(2).
     */
    private boolean nextEnabled;
    private int result;
    /**
     * Holds a button index 0..2, not the result code.
     */
    private int focus;

    public Scoreboard(ScreenApp owner, SpriteBatch batch) {
        this.stage = new Stage(new StretchViewport(800, 480), batch);

        Image shade = new Image(GameAssets.uiSkin.getDrawable("white"));
        shade.setBounds(0, 0, 800, 480);
        shade.setColor(0, 0, 0, 0.6f);
        this.stage.addActor(shade);
        Image panel = new Image(GameAssets.uiSkin.getDrawable("window-bg"));
        panel.setBounds(130, 110, 540, 355);
        this.stage.addActor(panel);

        this.titleLabel = addLabel(415, 2);
        this.messageLabel = addLabel(365, 1.3f);
        this.scoreLabel = addLabel(330, 1.3f);
        this.coinsLabel = addLabel(160, 1.3f);
        // The count is left-aligned from x=402, so it starts just right of the 30-wide coin at
        // x=364 instead of being centred in the panel.
        this.coinsLabel.setAlignment(Align.left);
        this.coinsLabel.setX(402);
        Image coin = new Image(GameAssets.goldStarRegion);
        coin.setBounds(364, 160, 30, 30);
        this.stage.addActor(coin);

        for (int i = 0; i < 3; i++) {
            this.stars[i] = new Image(GameAssets.blackStarRegion);
            // Stars are 64 wide on a 72 step, so they span x=296 to 424 and centre on x=400.
            this.stars[i].setBounds(296 + i * 72, 225, 64, 64);
            this.stage.addActor(this.stars[i]);
        }

        Image bottomBar = new Image(GameAssets.bottomBarRegion);
        bottomBar.setBounds(0, 0, 800, 96);
        this.stage.addActor(bottomBar);
        // Indices 0, 1 and 2 must match the order choose and the keys assume: quit, replay, next.
        addButton(0, GameAssets.xRegion, 25);
        addButton(1, GameAssets.redoRegion, 368);
        addButton(2, GameAssets.nextRegion, 711);

        this.stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                switch (keycode) {
                    case Keys.BACK:
                    case Keys.ESCAPE:
                        // Back keys act as the quit button and give result 1.
                        choose(0);
                        break;
                    case Keys.LEFT:
                        // Left and right clamp instead of wrapping. With next disabled, right
                        // stops at 1, so focus never lands on the greyed button.
                        focus = Math.max(0, focus - 1);
                        break;
                    case Keys.RIGHT:
                        focus = Math.min(nextEnabled ? 2 : 1, focus + 1);
                        break;
                    case Keys.ENTER:
                    case Keys.DPAD_CENTER:
                    case Keys.BUTTON_CIRCLE:
                        choose(focus);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    private Label addLabel(float y, float scale) {
        Label label = new Label("", GameAssets.uiSkin.get("menu", Label.LabelStyle.class));
        label.setFontScale(scale);
        label.setAlignment(Align.center);
        label.setBounds(130, y, 540, 30);
        this.stage.addActor(label);
        return label;
    }

    private void addButton(final int index, TextureRegion icon, float x) {
        // The button's name is picked from index, and every button sits at y=15.
        this.buttons[index] = new IconButton(index == 0 ? "quit" : index == 1 ? "replay" : "next", icon, x, 15);
        this.buttons[index].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                choose(index);
            }
        });
        this.stage.addActor(this.buttons[index]);
    }

    void choose(int index) {
        // Rejects a repeat choice, a choice before tick has armed the board, and next while it is
        // disabled. A disabled next already ignores touch, but the keyboard path depends on this
        // check.
        if (this.done || !this.active || (index == 2 && !this.nextEnabled)) {
            return;
        }
        AudioManager.getInstance().play(GameAssets.tickFlimboSound);
        // Index 0 (quit) gives 1, replay gives 2 and next gives 3.
        this.result = index + 1;
        this.done = true;
        Gdx.input.setInputProcessor(this.savedInput);
    }

    public void setTitle(String title) {
        this.titleLabel.setText(title);
    }

    public void setMessage(String message) {
        this.messageLabel.setText(message);
    }

    public void setScore(String score) {
        this.scoreLabel.setText(score);
    }

    public void setCoins(String coins) {
        this.coinsLabel.setText(coins);
    }

    public void setStars(int count) {
        for (int i = 0; i < 3; i++) {
            // Makes a fresh drawable for each star on every call. A count of 2 gives two gold
            // stars and one black, a count of 0 or less gives all black, and 3 or more gives all
            // gold.
            this.stars[i].setDrawable(new TextureRegionDrawable(i < count ? GameAssets.goldStarRegion : GameAssets.blackStarRegion));
        }
    }

    /** True when the next level (or the ending) may be played. */
    public void setNextEnabled(boolean enabled) {
        this.nextEnabled = enabled;
        // A disabled button ignores touch and is drawn at 30% alpha.
        this.buttons[2].setTouchable(enabled ? Touchable.enabled : Touchable.disabled);
        this.buttons[2].getColor().a = enabled ? 1 : 0.3f;
    }

    public void tick() {
        if (!this.active) {
            this.active = true;
            // Initial focus goes to next if it can be played, otherwise to replay.
            this.focus = this.nextEnabled ? 2 : 1;
            // Taken once per showing, so choose restores the processor that was active before the
            // scoreboard.
            this.savedInput = Gdx.input.getInputProcessor();
            Gdx.input.setInputProcessor(this.stage);
        }
    }

    public boolean isDone() {
        return this.done;
    }

    /** Readies the next showing; the result stays readable. */
    public void reset() {
        // result is left as it was, so getResult still returns the last choice.
        this.active = false;
        this.done = false;
    }

    public int getResult() {
        return this.result;
    }

    public void update(float delta) {
        // Unlike MenuScreen, this both advances and draws the stage.
        this.focusButton.follow(this.buttons[this.focus]);
        this.stage.act(delta);
        this.stage.draw();
    }

    public void dispose() {
        this.stage.dispose();
    }
}
