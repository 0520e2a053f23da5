/*
 * Builds the main menu on the StageScreen stage: a mountain backdrop, four title letters, a bottom
 * bar, two round host buttons and two text buttons. Every button gets the same kind of click
 * listener, which passes the clicked button to act; act tells buttons apart only by name, plays
 * the tick sound, and either calls the host or releases input and moves to level select or
 * options. The constructor and show both hand input to this stage, and the constructor also turns
 * the host's ads on, so every return to the menu shows them.
 */
package com.pelbevex.db42.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.pelbevex.assets.AudioManager;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.core.ScreenApp;

/**
 * The main menu: the title, and the buttons that lead to the other screens and to the host's
 * sign-in and leaderboards. The ad banner shows while it is up.
 */
public final class GameplayScreen extends StageScreen {
    private final AudioManager soundPlayer;

    public GameplayScreen(ScreenApp owner) {
        super(owner, 0.55f, 0.75f, 0.95f);
        this.soundPlayer = owner.audio;

        Image mountains = new Image(GameAssets.mountainsRegion);
        mountains.setBounds(0, 60, 800, 200);
        this.stage.addActor(mountains);

        // the title letters
        TextureRegion[] title = { GameAssets.dRegion, GameAssets.bRegion, GameAssets.fourRegion, GameAssets.twoRegion };
        // The row starts at 400 - 4 * 45 = 220, so the 80-wide letters sit at x 220, 310, 400 and
        // 490.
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

        // The names signin and leaderboards are the keys act checks; the text buttons' names
        // choose the next screen.
        addButton(new IconButton("signin", GameAssets.swarmIconRegion, 25, 15));
        addButton(new IconButton("leaderboards", GameAssets.swarmHeadRegion, 130, 15));
        addTextButton("OPTIONS", "options").setBounds(525, 13, 250, 70);
        addTextButton("PLAY", "play").setBounds(275, 200, 250, 80);

        Gdx.input.setInputProcessor(this.stage);
        Gdx.input.setCatchBackKey(true);
        // Runs each time the menu is built, including on returns from game over and level select,
        // which both create a new GameplayScreen.
        owner.host.showAds(true);
    }

    /** Adds a button whose click goes to act. */
    private Button addButton(Button button) {
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // getListenerActor is the button the listener was added to, not the label or image
                // inside it that was hit.
                act(event.getListenerActor());
            }
        });
        this.stage.addActor(button);
        return button;
    }

    private Button addTextButton(String text, String name) {
        Button button = new TextButton(text, GameAssets.uiSkin.get("default-menu-rivet-grey", TextButton.TextButtonStyle.class));
        button.setName(name);
        return addButton(button);
    }

    void act(Actor button) {
        this.soundPlayer.play(GameAssets.tickFlimboSound);
        if ("signin".equals(button.getName())) {
            // Host calls leave the menu on screen and keep its input.
            this.owner.host.signIn();
        } else if ("leaderboards".equals(button.getName())) {
            this.owner.host.showLeaderboards();
        } else {
            // The next screen takes the input in its constructor, so the input is released first,
            // as every screen switch does.
            Gdx.input.setInputProcessor(null);
            Gdx.input.setCatchBackKey(false);
            // Any name other than play, including options, leads to OptionsScreen.
            this.owner.setScreen("play".equals(button.getName()) ? new LevelSelectScreen(this.owner) : new OptionsScreen(this.owner));
        }
    }

    @Override
    public void show() {
        // Takes input back when this screen is shown again, since other screens replace or clear
        // it.
        Gdx.input.setInputProcessor(this.stage);
    }
}
