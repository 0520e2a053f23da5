/*
 * Shows a centred pause message on a black stage and replaces the input processor with an adapter
 * whose tap release or key release calls the owner's resumeGame. Nothing else receives input while
 * this processor is installed. The super call with zeros makes StageScreen clear to black.
 */
package com.pelbevex.db42.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.core.ScreenApp;

/**
 * The overlay shown while the game is suspended. A tap or a key resumes the game; this happens in
 * the input callback, because resumeGame disposes this screen and ScreenApp draws it right after
 * its update.
 */
public final class LoadingScreen extends StageScreen {

    public LoadingScreen(ScreenApp owner) {
        super(owner, 0, 0, 0);
        Label label = new Label("PAUSED\n\nTAP TO CONTINUE", GameAssets.uiSkin.get("menu", Label.LabelStyle.class));
        label.setAlignment(Align.center);
        label.setBounds(0, 0, 800, 480);
        this.stage.addActor(label);
        // Both callbacks return true, so the event counts as handled and the release that resumes
        // the game is not passed on.
        Gdx.input.setInputProcessor(new InputAdapter() {
            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                LoadingScreen.this.owner.resumeGame();
                return true;
            }

            @Override
            public boolean keyUp(int keycode) {
                LoadingScreen.this.owner.resumeGame();
                return true;
            }
        });
    }
}
