/*
 * Shows a centred logo on a white screen while the shared game assets load, then hands over to the
 * gameplay screen. update moves through the SplashPhase values in order, one step per call,
 * loading assets during one whole update and holding the logo until more than two seconds have
 * passed since construction. draw only renders the logo, and dispose releases the texture loaded
 * in the constructor.
 */
package com.pelbevex.db42.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.pelbevex.core.GameScreen;
import com.pelbevex.core.ScreenApp;
import com.pelbevex.assets.GameAssets;

public final class SplashScreen extends GameScreen {
    private OrthographicCamera camera;
    private Vector3 cameraCenter;
    private SpriteBatch batch;
    private SplashPhase phase;
    private Texture logoTexture;
    private TextureRegion logoRegion;
    private float elapsed;

    public SplashScreen(ScreenApp owner) {
        super(owner);

        // setup camera
        this.camera = new OrthographicCamera(800, 480);
        this.cameraCenter = new Vector3(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);
        this.camera.position.set(this.cameraCenter);
        this.camera.update();

        // get the state variables
        this.batch = this.owner.batch;
        this.phase = SplashPhase.PRE_ASSETS_LOAD;
        
        // load the texture
        this.logoTexture = GameAssets.loadTexture("data/gushiku256.png");
        this.logoRegion = new TextureRegion(this.logoTexture, 0, 0, 256, 256);
        this.elapsed = 0.0f;
    }

    @Override
    public void show() { }

    @Override
    public void update(float delta) {
        // increment elapsed time
        this.elapsed += delta;

        switch (this.phase) {
            case PRE_ASSETS_LOAD:
                // Loading is put off by one update, so it starts on the second call rather than
                // the first.
                this.phase = SplashPhase.ASSETS_LOAD;
                break;

            case ASSETS_LOAD:
                // loadAssets runs within a single update, and the next delta, which takes in that
                // time, adds to elapsed.
                GameAssets.loadAssets();
                this.phase = SplashPhase.POST_ASSETS_LOAD;
                break;

            case POST_ASSETS_LOAD:
                // elapsed counts from construction and takes in load time, so a load longer than
                // two seconds moves on at the next update.
                if (this.elapsed > 2.0f) {
                    // keep the splash up for at least two seconds
                    this.elapsed = 0f;
                    this.phase = SplashPhase.SPLASH_END;
                }
                break;

            case SPLASH_END:
                // The sign-in prompt is requested before switching to GameplayScreen.
                owner.host.promptSignIn();
                owner.setScreen(new GameplayScreen(owner));
                break;

            default:
                // restart
                this.phase = SplashPhase.PRE_ASSETS_LOAD;
                break;
        }
    }

    @Override
    public void draw(float delta) {
        GL20 gl = Gdx.gl;
        gl.glClearColor(1, 1, 1, 1);
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();

        this.batch.setProjectionMatrix(this.camera.combined);

        batch.enableBlending();

        //
        // show the loading graphic
        //
        this.batch.begin();
        // The 256x256 region is centred: (800 - 256) / 2 = 272 and (480 - 256) / 2 = 112.
        this.batch.draw(this.logoRegion,
                (this.camera.viewportWidth - this.logoRegion.getRegionWidth()) / 2,
                (this.camera.viewportHeight - this.logoRegion.getRegionHeight()) / 2);
        this.batch.end();
    }

    @Override
    public void hide() { }

    @Override
    public void dispose() {
        // This screen loaded the texture, so it releases it here.
        this.logoTexture.dispose();
    }
}
