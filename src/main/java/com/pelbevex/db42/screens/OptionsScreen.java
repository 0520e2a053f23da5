/*
 * Builds and runs the options menu: a column of five named buttons (vibration, sound, music,
 * reset, back) with volume sliders beside sound and music, all on one stage over a stretched
 * 800x480 view. The screen itself is the input processor, passing touch to the stage and handling
 * keys here, where one shared red focus button is moved between the menu buttons as a child actor.
 * Click and key paths both go through OptionsClickListener.handleAction, which writes back to
 * package-private fields such as state, activeDialog and the icons. update runs a small integer
 * state machine that waits on dialogs and leaves the screen.
 */
package com.pelbevex.db42.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.pelbevex.core.GameScreen;
import com.pelbevex.core.ScreenApp;
import com.pelbevex.assets.AudioManager;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.GameFlags;

public final class OptionsScreen extends GameScreen implements InputProcessor {
    private OrthographicCamera camera = new OrthographicCamera(800, 480);
    private Vector3 cameraCenter = new Vector3(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);
    private Stage stage;
    private Stage inputStage;
    private OptionsClickListener clickHandler;
    /**
     * State values: 0 just built, 2 idle or waiting on a dialog, 1 leave for the gameplay screen,
     * 3 rebuild this screen after a reset; OptionsClickListener also sets it.
     */
    int state;
    /**
     * Non-null only while the reset confirmation is open; update ticks it and draw renders it over
     * the stage.
     */
    Dialog activeDialog;
    SpriteBatch batch;
    AudioManager soundPlayer;
    Button soundButton;
    Button musicButton;
    Button vibrationButton;
    /**
     * Shared focus highlight: it is never added to the stage itself but to one menu button at a
     * time, and is found again by its name "focus".
     */
    private Button focusButton;
    Image soundIcon;
    Image musicIcon;
    Image vibrationIcon;
    /**
     * Kept so LEFT and RIGHT keys can move the sliders; each value runs 0 to 10 in whole steps.
     */
    private Slider soundSlider;
    private Slider musicSlider;

    public OptionsScreen(ScreenApp owner) {
        super(owner);
        this.camera.position.set(this.cameraCenter);
        this.camera.update();

        // get the state variables
        this.state = 0;

        // get shared batch
        this.batch = this.owner.batch;

        // get shared sound player
        this.soundPlayer = this.owner.audio;

        // setup the stages
        this.stage = new Stage(new StretchViewport(this.camera.viewportWidth, this.camera.viewportHeight), this.batch);
        // inputStage is the drawn stage, so the touch methods below reach the same actors that are
        // shown.
        this.inputStage = this.stage;
        // This screen, not the stage, takes input so key presses reach keyDown; catching the back
        // key makes the Android back key arrive as a key event.
        Gdx.input.setInputProcessor(this);
        Gdx.input.setCatchBackKey(true);

        // save click listener object
        this.clickHandler = new OptionsClickListener(this);

        // setup menu button
        Button button = new TextButton("VIBRATION", GameAssets.uiSkin.get("default-menu-rivet-grey", TextButton.TextButtonStyle.class));
        button.setName("vibe");
        button.setWidth(350);
        button.setHeight(70);
        button.addListener(this.clickHandler);
        // x is 200 - 350/2 = 25, so every button spans x 25 to 375 and the sliders start at x 400;
        // the buttons step down by 75 from y 405 to 105, the order UP and DOWN walk.
        button.setX(200 - (button.getWidth() / 2));
        button.setY(405);
        this.stage.addActor(button);
        this.vibrationButton = button;

        button = new TextButton("SOUND", GameAssets.uiSkin.get("default-menu-rivet-grey", TextButton.TextButtonStyle.class));
        button.setName("sound");
        button.setWidth(350);
        button.setHeight(70);
        button.addListener(this.clickHandler);
        button.setX(200 - (button.getWidth() / 2));
        button.setY(330);
        this.stage.addActor(button);
        this.soundButton = button;

        button = new TextButton("MUSIC", GameAssets.uiSkin.get("default-menu-rivet-grey", TextButton.TextButtonStyle.class));
        button.setName("music");
        button.setWidth(350);
        button.setHeight(70);
        button.addListener(this.clickHandler);
        button.setX(200 - (button.getWidth() / 2));
        button.setY(255);
        this.stage.addActor(button);
        this.musicButton = button;

        button = new TextButton("RESET", GameAssets.uiSkin.get("default-menu-rivet-grey", TextButton.TextButtonStyle.class));
        button.setName("reset");
        button.setWidth(350);
        button.setHeight(70);
        button.addListener(this.clickHandler);
        button.setX(200 - (button.getWidth() / 2));
        button.setY(180);
        this.stage.addActor(button);

        button = new TextButton("BACK", GameAssets.uiSkin.get("default-menu-rivet-grey", TextButton.TextButtonStyle.class));
        button.setName("back");
        button.setWidth(350);
        button.setHeight(70);
        button.addListener(this.clickHandler);
        button.setX(200 - (button.getWidth() / 2));
        button.setY(105);
        this.stage.addActor(button);

        // there is a single focus button, moved between the menu buttons
        button = new Button(GameAssets.uiSkin.get("default-round-red", Button.ButtonStyle.class)); button.setName("focus");
        // Not touchable, so a tap on the highlight still reaches the menu button it sits in.
        button.setTouchable(Touchable.disabled);
        this.focusButton = button;

        // stage sub items
        Image icon = new Image(new TextureRegionDrawable(GameAssets.disabledRegion), Scaling.stretch);
        icon.setWidth(GameAssets.disabledRegion.getRegionWidth() / 2);
        icon.setHeight(GameAssets.disabledRegion.getRegionHeight() / 2);
        icon.setX((soundButton.getWidth() / 2) - (icon.getWidth() / 2));
        icon.setY((soundButton.getHeight() / 2) - (icon.getHeight() / 2));
        icon.setTouchable(Touchable.disabled);
        this.soundIcon = icon;
        // Added only while the setting is off, the same rule the toggles in OptionsClickListener
        // keep.
        if (!GameFlags.soundEnabled) {
            soundButton.addActor(soundIcon);
        }

        icon = new Image(new TextureRegionDrawable(GameAssets.disabledRegion), Scaling.stretch);
        icon.setWidth(GameAssets.disabledRegion.getRegionWidth() / 2);
        icon.setHeight(GameAssets.disabledRegion.getRegionHeight() / 2);
        icon.setX((musicButton.getWidth() / 2) - (icon.getWidth() / 2));
        icon.setY((musicButton.getHeight() / 2) - (icon.getHeight() / 2));
        icon.setTouchable(Touchable.disabled);
        this.musicIcon = icon;
        if (!GameFlags.musicEnabled) {
            musicButton.addActor(musicIcon);
        }

        icon = new Image(new TextureRegionDrawable(GameAssets.disabledRegion), Scaling.stretch);
        icon.setWidth(GameAssets.disabledRegion.getRegionWidth() / 2);
        icon.setHeight(GameAssets.disabledRegion.getRegionHeight() / 2);
        icon.setX((vibrationButton.getWidth() / 2) - (icon.getWidth() / 2));
        icon.setY((vibrationButton.getHeight() / 2) - (icon.getHeight() / 2));
        icon.setTouchable(Touchable.disabled);
        this.vibrationIcon = icon;
        if (!GameFlags.vibrationEnabled) {
            vibrationButton.addActor(this.vibrationIcon);
        }
        
        // One listener serves both sliders and tells them apart by their names.
        final VolumeSliderListener volumeListener = new VolumeSliderListener(this);
        Slider slider = new Slider(0, 10, 1, false, GameAssets.uiSkin.get("default", Slider.SliderStyle.class));
        slider.setName("soundslider");
        slider.setWidth(350);
        slider.setHeight(70);
        // y 342 and 267 place the sliders beside the sound button at 330 and the music button at
        // 255.
        slider.setX(400);
        slider.setY(342);
        // Volume 0 to 1 maps to slider steps, e.g. 0.7 starts the thumb at 7.
        slider.setValue(GameFlags.soundVolume * 10);
        slider.addListener(volumeListener);
        this.stage.addActor(slider);
        this.soundSlider = slider;

        slider = new Slider(0, 10, 1, false, GameAssets.uiSkin.get("default", Slider.SliderStyle.class));
        slider.setName("musicslider");
        slider.setWidth(350);
        slider.setHeight(70);
        slider.setX(400);
        slider.setY(267);
        slider.setValue(GameFlags.musicVolume * 10);
        slider.addListener(volumeListener);
        this.stage.addActor(slider);
        this.musicSlider = slider;
    }

    @Override
    public void show() { }

    @Override
    public void update(float delta) {
        // Outside debug mode the highlight is put back on the top button whenever no button holds
        // it; in debug mode it is taken off on each update.
        if (!GameAssets.debugFlag) {
            // if no focus item exists, make the item on the top be the focus item
            final Actor focus = this.stage.getRoot().findActor("focus");
            if (focus == null) {
                this.focusButton.setWidth(this.vibrationButton.getWidth());
                this.focusButton.setHeight(this.vibrationButton.getHeight());
                this.vibrationButton.addActor(this.focusButton);
            }
        } else {
            // remove the focus actor
            final Actor focus = this.stage.getRoot().findActor("focus");
            if (focus != null) {
                focus.getParent().removeActor(focus);
            }
        }

        switch (this.state) {
            // State 0 lasts a single update before settling into 2.
            case 0:
                this.state = 2;
                break;

            case 1:
                // Input and back-key catching are released before switching, since this screen no
                // longer handles them.
                Gdx.input.setInputProcessor(null);
                Gdx.input.setCatchBackKey(false);

                // save the state of the options
                GameFlags.flush();

                this.owner.setScreen(new GameplayScreen(this.owner));
                break;

            case 2:
                if (this.activeDialog != null) {
                    this.activeDialog.tick();

                    // update the state of the dialog
                    if (this.activeDialog.isFinished()) {
                        // The dialog is closed and dropped whatever the answer; only a result of 1
                        // resets the flags.
                        this.activeDialog.close();
                        if (this.activeDialog.getResult() == 1) {
                            // reset all game flags to default value
                            GameFlags.reset();
                            // Pushed to the scheduler here because the reset changes
                            // GameFlags.musicVolume without going through the slider listener.
                            this.owner.scheduler.setVolume(GameFlags.musicVolume);
                            // State 3 rebuilds the screen, so fresh buttons, icons and sliders
                            // read the reset flags.
                            this.state = 3;
                        }

                        this.activeDialog = null;
                    }
                }
                break;

            case 3:
                Gdx.input.setInputProcessor(null);
                Gdx.input.setCatchBackKey(false);

                // save the state of the options
                GameFlags.flush();

                // done
                this.owner.setScreen(new OptionsScreen(this.owner));
                break;
        }
    }

    @Override
    public void draw(float delta) {
        // determine the upperlimit of the delta value (we want to limit the low speed to 30 FPS)
        delta = Math.min(delta, 1 / 30f);

        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // With the cap, a 0.05 s frame at 20 FPS advances stage actions by only about 0.033 s.
        this.stage.act(delta);

        // render the background
        this.batch.setProjectionMatrix(this.camera.combined);
        if (GameAssets.backgroundRegion != null) {
            this.batch.begin();
            // The background fills the whole 800x480 view, so it is drawn opaque; blending is
            // switched back on before the stage draws.
            this.batch.disableBlending();
            this.batch.draw(GameAssets.backgroundRegion, 0, 0, 800, 480);
            this.batch.end();
        }

        // render menu or active dialog
        batch.enableBlending();
        this.stage.draw();

        // render any active sub-state (mostly dialogs)
        if (this.activeDialog != null) {
            // Drawn after the stage so the dialog sits over the menu.
            this.activeDialog.draw(delta);
        }
    }

    @Override
    public void hide() { }

    @Override
    public void dispose() {
        // Only the stage is disposed; the batch and audio player come from owner and are left
        // alone.
        this.stage.dispose();
    }

    // -- InputProcessor Member Methods --
    @Override
    public boolean keyDown(int keycode) {
        // Stays false for keys not handled, and for LEFT and RIGHT.
        boolean result = false;

        switch (keycode) {
            // Any of these three keys leaves through state 1, with the same tick the BACK button
            // plays.
            case Input.Keys.BACK:
            case Input.Keys.X:
            case Input.Keys.BUTTON_CIRCLE:
                this.soundPlayer.play(GameAssets.tickFlimboSound);
                this.state = 1;
                result = true;
                break;

            case Input.Keys.UP:
            case Input.Keys.DOWN:
                // findActor searches the stage's whole tree, so it finds the highlight inside
                // whichever button holds it.
                final Actor focus = this.stage.getRoot().findActor("focus");
                if (focus != null) {
                    final Group focusParent = focus.getParent();
                    if (focusParent != null) {
                        Group nextFocus = null;

                        // Only top-level buttons qualify (the sliders are not groups). DOWN picks
                        // the highest button below the current one, UP the lowest above. At either
                        // end nothing qualifies, so the focus stays and no tick plays.
                        for (int i = 0; i < this.stage.getActors().size; ++i) {
                            final Group candidate = this.stage.getActors().get(i) instanceof Group ? (Group) this.stage.getActors().get(i) : null;
                            if (candidate instanceof Button) {
                                // E.g. with focus on SOUND at y 330, DOWN considers MUSIC 255,
                                // RESET 180 and BACK 105 and keeps the highest, MUSIC.
                                if ((keycode == Input.Keys.DOWN) && (candidate.getY() < focusParent.getY())) {
                                    if (nextFocus == null) {
                                        nextFocus = candidate;
                                    } else if (nextFocus.getY() < candidate.getY()) {
                                        nextFocus = candidate;
                                    }
                                }
                                if ((keycode == Input.Keys.UP) && (candidate.getY() > focusParent.getY())) {
                                    if (nextFocus == null) {
                                        nextFocus = candidate;
                                    } else if (nextFocus.getY() > candidate.getY()) {
                                        nextFocus = candidate;
                                    }
                                }
                            }
                        }
                        if (nextFocus != null) {
                            // bring up the next highlight item
                            this.soundPlayer.play(GameAssets.tickFlimboSound);
                            // The highlight moves by changing parent and takes the new button's
                            // size; its position stays 0,0 inside the parent, so it covers that
                            // button.
                            focusParent.removeActor(focus);
                            this.focusButton.setWidth(nextFocus.getWidth());
                            this.focusButton.setHeight(nextFocus.getHeight());
                            nextFocus.addActor(this.focusButton);
                        }
                    }
                } else {
                    // With no highlight yet, the first UP or DOWN places it on VIBRATION instead
                    // of moving it.
                    this.focusButton.setWidth(this.vibrationButton.getWidth());
                    this.focusButton.setHeight(this.vibrationButton.getHeight());
                    this.vibrationButton.addActor(this.focusButton);
                }
                result = true;
                break;

            case Input.Keys.LEFT:
                final Actor leftFocus = this.stage.getRoot().findActor("focus");
                if (leftFocus != null) {
                    final Group leftFocusParent = leftFocus.getParent();
                    // Only the sound and music buttons adjust a slider, one tenth of volume per
                    // press: 0.5 becomes slider value 4, and the slider's change event lets
                    // VolumeSliderListener store 0.4.
                    if (leftFocusParent == soundButton) {
                        soundSlider.setValue(Math.max(0, (GameFlags.soundVolume * 10) - 1));
                    } else if (leftFocusParent == musicButton) {
                        musicSlider.setValue(Math.max(0, (GameFlags.musicVolume * 10) - 1));
                    }
                }
                break;
                
            case Input.Keys.RIGHT:
                final Actor rightFocus = this.stage.getRoot().findActor("focus");
                if (rightFocus != null) {
                    final Group rightFocusParent = rightFocus.getParent();
                    if (rightFocusParent == soundButton) {
                        // Clamped at 10, so at full volume RIGHT changes nothing.
                        soundSlider.setValue(Math.min(10, (GameFlags.soundVolume * 10) + 1));
                    } else if (rightFocusParent == musicButton) {
                        musicSlider.setValue(Math.min(10, (GameFlags.musicVolume * 10) + 1));
                    }
                }
                break;

            case Input.Keys.DPAD_CENTER:
            case Input.Keys.ENTER:
                final Actor enterFocus = this.stage.getRoot().findActor("focus");
                if (enterFocus != null) {
                    // Acts on the button holding the highlight, e.g. ENTER on MUSIC toggles music.
                    this.clickHandler.handleAction(enterFocus.getParent().getName());
                }
                result = true;
                break;
        }

        return result;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Touch and mouse events go to the stage, which maps screen coordinates into the 800x480
        // view.
        return this.inputStage.touchDown(x, y, pointer, button);
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        return this.inputStage.touchUp(x, y, pointer, button);
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return this.inputStage.touchDragged(x, y, pointer);
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        return this.inputStage.mouseMoved(x, y);
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return this.inputStage.scrolled(amountX, amountY);
    }
}
