/*
 * Base for full-screen menus: keeps one 800x480 stretched stage on the owner's shared batch, plus
 * a clear colour fixed at construction. update advances the stage, and draw clears the colour
 * buffer to that colour at full alpha before drawing the stage. dispose releases the stage, and
 * show and hide do nothing.
 */
package com.pelbevex.db42.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.pelbevex.core.GameScreen;
import com.pelbevex.core.ScreenApp;

/**
 * A menu screen: one 800x480 stage drawn over a plain background. Each subclass adds the actors
 * and takes the input in its constructor.
 */
abstract class StageScreen extends GameScreen {
    /**
     * Package-visible so subclasses can add actors and pass the stage as the input processor.
     */
    final Stage stage;
    private final float red, green, blue;

    StageScreen(ScreenApp owner, float red, float green, float blue) {
        super(owner);
        this.stage = new Stage(new StretchViewport(800, 480), owner.batch);
        this.red = red;
        this.green = green;
        this.blue = blue;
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
        // Clearing first keeps the previous frame from showing behind the actors.
        Gdx.gl.glClearColor(this.red, this.green, this.blue, 1);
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
