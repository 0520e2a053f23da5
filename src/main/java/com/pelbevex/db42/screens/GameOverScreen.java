/*
 * Shows GAME OVER with a hint on a black screen and then moves to the main menu. The input adapter
 * installed by the constructor only sets leaving on a key or touch press; update adds up the time
 * shown and, once leaving is set or SHOW_TIME has passed, releases input and the back key and
 * switches screen. Catching the back key lets BACK count as a press here instead of reaching the
 * system.
 */
package com.pelbevex.db42.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.core.ScreenApp;

/**
 * Shown after a level is quit: GAME OVER, then the main menu (which shows the ad again) after a
 * tap, a key or a few seconds. Presses, not releases, leave, so the release of the key that quit
 * the level does not skip this screen.
 */
public final class GameOverScreen extends StageScreen {
    /**
     * Seconds the screen stays up without input.
     */
    private static final float SHOW_TIME = 4;

    private float shownTime;
    private boolean leaving;

    public GameOverScreen(ScreenApp owner) {
        super(owner, 0, 0, 0);
        Label title = new Label("GAME OVER", GameAssets.uiSkin.get("menu", Label.LabelStyle.class));
        // Three times the menu font's normal size.
        title.setFontScale(3);
        title.setColor(1, 0.2f, 0.2f, 1);
        title.setAlignment(Align.center);
        title.setBounds(0, 220, 800, 60);
        this.stage.addActor(title);
        Label hint = new Label("TAP TO CONTINUE", GameAssets.uiSkin.get("menu", Label.LabelStyle.class));
        hint.setAlignment(Align.center);
        hint.setBounds(0, 120, 800, 30);
        this.stage.addActor(hint);

        Gdx.input.setInputProcessor(new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                leaving = true;
                return true;
            }

            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                leaving = true;
                return true;
            }
        });
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void update(float delta) {
        this.shownTime += delta;
        // E.g. with no input, shownTime passes 4 after about four seconds of frames and the screen
        // switches.
        if (this.leaving || this.shownTime >= SHOW_TIME) {
            // Released before switching, because GameplayScreen's constructor installs its own
            // stage as the processor.
            Gdx.input.setInputProcessor(null);
            Gdx.input.setCatchBackKey(false);
            // The switch takes place at the end of this frame, so this runs once.
            this.owner.setScreen(new GameplayScreen(this.owner));
        }
        // The stage still acts on the frame that switches, after setScreen has been called.
        this.stage.act(delta);
    }
}
