package com.pelbevex.db42.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.pelbevex.assets.AudioManager;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.core.GameScreen;
import com.pelbevex.core.ScreenApp;

/**
 * The main menu: the title, and the buttons that lead to the other screens and to the host's
 * sign-in and leaderboards. The ad banner shows while it is up.
 */
public final class GameplayScreen extends GameScreen {
    final Stage stage;
    private final AudioManager soundPlayer;

    public GameplayScreen(ScreenApp owner) {
        super(owner);
        this.soundPlayer = owner.audio;
        this.stage = new Stage(new StretchViewport(800, 480), owner.batch);

        Image mountains = new Image(GameAssets.mountainsRegion);
        mountains.setBounds(0, 60, 800, 200);
        this.stage.addActor(mountains);

        // the title letters
        TextureRegion[] title = { GameAssets.dRegion, GameAssets.bRegion, GameAssets.fourRegion, GameAssets.twoRegion };
        float x = 400 - title.length * 45;
        for (TextureRegion letter : title) {
            Image image = new Image(letter);
            image.setBounds(x, 370, 80, 90);
            this.stage.addActor(image);
            x += 90;
        }

        Image bottomBar = new Image(GameAssets.bottomBarRegion);
        bottomBar.setBounds(0, 0, 800, 96);
        this.stage.addActor(bottomBar);

        addIconButton("signin", GameAssets.swarmIconRegion, 25);
        addIconButton("leaderboards", GameAssets.swarmHeadRegion, 130);

        Button options = new TextButton("OPTIONS", GameAssets.uiSkin.get("default-menu-rivet-grey", TextButton.TextButtonStyle.class));
        options.setName("options");
        options.setBounds(525, 13, 250, 70);
        options.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                act(event.getListenerActor());
            }
        });
        this.stage.addActor(options);

        Button play = new TextButton("PLAY", GameAssets.uiSkin.get("default-menu-rivet-grey", TextButton.TextButtonStyle.class));
        play.setName("play");
        play.setBounds(275, 200, 250, 80);
        play.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                act(event.getListenerActor());
            }
        });
        this.stage.addActor(play);

        Gdx.input.setInputProcessor(this.stage);
        Gdx.input.setCatchBackKey(true);
        owner.host.setEnabled(true);
    }

    /** An icon on the orange disc, at half their region sizes, on the bottom bar. */
    private Button addIconButton(String name, TextureRegion icon, float x) {
        Button button = new Button(GameAssets.uiSkin.get("default-transparent", Button.ButtonStyle.class));
        button.setName(name);
        Image disc = new Image(GameAssets.orangeButtonRegion);
        disc.setSize(GameAssets.orangeButtonRegion.getRegionWidth() / 2, GameAssets.orangeButtonRegion.getRegionHeight() / 2);
        disc.setTouchable(Touchable.disabled);
        button.addActor(disc);
        button.setBounds(x, 15, disc.getWidth(), disc.getHeight());
        Image image = new Image(icon);
        image.setSize(icon.getRegionWidth() / 2, icon.getRegionHeight() / 2);
        image.setPosition((button.getWidth() - image.getWidth()) / 2, (button.getHeight() - image.getHeight()) / 2);
        image.setTouchable(Touchable.disabled);
        button.addActor(image);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                act(event.getListenerActor());
            }
        });
        this.stage.addActor(button);
        return button;
    }

    void act(Actor button) {
        this.soundPlayer.play(GameAssets.tickFlimboSound);
        if ("signin".equals(button.getName())) {
            this.owner.host.start();
        } else if ("leaderboards".equals(button.getName())) {
            this.owner.host.stop();
        } else if ("play".equals(button.getName())) {
            // The level select, too, takes the input in its constructor.
            Gdx.input.setInputProcessor(null);
            Gdx.input.setCatchBackKey(false);
            this.owner.setScreen(new LevelSelectScreen(this.owner));
        } else if ("options".equals(button.getName())) {
            // OptionsScreen takes the input in its constructor, so the input is released before
            // it is built rather than through leave().
            Gdx.input.setInputProcessor(null);
            Gdx.input.setCatchBackKey(false);
            this.owner.setScreen(new OptionsScreen(this.owner));
        }
    }

    /** Leaves for another screen; input is released first, as every screen switch does. */
    void leave(GameScreen next) {
        Gdx.input.setInputProcessor(null);
        Gdx.input.setCatchBackKey(false);
        this.owner.setScreen(next);
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(this.stage);
    }

    @Override
    public void update(float delta) {
        this.stage.act(delta);
    }

    @Override
    public void draw(float delta) {
        Gdx.gl.glClearColor(0.55f, 0.75f, 0.95f, 1);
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
