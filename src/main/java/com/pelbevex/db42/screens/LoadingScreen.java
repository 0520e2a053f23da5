package com.pelbevex.db42.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.core.GameScreen;
import com.pelbevex.core.ScreenApp;

/**
 * The overlay shown while the game is suspended. A tap or a key resumes the game; this happens in
 * the input callback, because resumeGame disposes this screen and ScreenApp draws it right after
 * its update.
 */
public final class LoadingScreen extends GameScreen {
    private final Stage stage;

    public LoadingScreen(ScreenApp owner) {
        super(owner);
        this.stage = new Stage(new StretchViewport(800, 480), owner.batch);
        Label label = new Label("PAUSED\n\nTAP TO CONTINUE", GameAssets.uiSkin.get("menu", Label.LabelStyle.class));
        label.setAlignment(Align.center);
        label.setBounds(0, 0, 800, 480);
        this.stage.addActor(label);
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

    @Override
    public void show() {
    }

    @Override
    public void update(float delta) {
        this.stage.act(delta);
    }

    @Override
    public void draw(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        this.stage.draw();
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        this.stage.dispose();
    }
}
