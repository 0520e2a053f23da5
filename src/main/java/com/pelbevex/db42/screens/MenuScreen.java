/*
 * Builds a dimmed 800x480 overlay with a title and five stacked text buttons, and turns a click, a
 * back-like key or Enter on the focused button into a numeric result. show() moves input into the
 * stage, update moves the focus marker and advances the stage, and draw renders it. The caller
 * polls isFinished and then reads getResult. choose is the single exit: it plays a tick, maps the
 * button index through RESULTS and restores the saved input processor.
 */
package com.pelbevex.db42.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.pelbevex.assets.AudioManager;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.core.ScreenApp;

/**
 * The in-game menu, drawn over the paused level. Its result is 0 to resume, 1 to quit (game over),
 * 2 to restart, 3 for help and 4 for the main menu. GameScreen never takes the input back, so
 * show() saves the current input processor and a choice restores it.
 */
public final class MenuScreen {
    private static final String[] LABELS = { "RESUME", "RESTART", "HELP", "MAIN MENU", "QUIT" };
    /**
     * Parallel to LABELS, so the button at index i yields RESULTS[i]: QUIT at index 4 gives 1 and
     * RESTART at index 1 gives 2. Both arrays must keep the same length and order.
     */
    private static final int[] RESULTS = { 0, 2, 3, 4, 1 };

    private final Stage stage;
    private final Array<Button> buttons = new Array<Button>();
    private final FocusMarker focusButton = new FocusMarker();
    /**
     * Holds the processor that was active when show() ran; choose puts it back.
     */
    private InputProcessor savedInput;
    /**
     * Makes choose ignore a second click or key in the same showing until show() clears it.
     */
    private boolean finished;
    private int result;
    /**
     * Holds a button index, not a result code; the arrow keys move it, and update and Enter read
     * it.
     */
    private int focus;

    public MenuScreen(ScreenApp owner, SpriteBatch batch) {
        this.stage = new Stage(new StretchViewport(800, 480), batch);

        Image shade = new Image(GameAssets.uiSkin.getDrawable("white"));
        shade.setBounds(0, 0, 800, 480);
        shade.setColor(0, 0, 0, 0.6f);
        this.stage.addActor(shade);

        Label title = new Label("MENU", GameAssets.uiSkin.get("menu", Label.LabelStyle.class));
        title.setFontScale(2);
        title.setAlignment(Align.center);
        title.setBounds(0, 420, 800, 40);
        this.stage.addActor(title);

        for (int i = 0; i < LABELS.length; i++) {
            // Copied into a final local so each listener captures its own index.
            final int choice = i;
            Button button = new TextButton(LABELS[i], GameAssets.uiSkin.get("default-menu-rivet-grey", TextButton.TextButtonStyle.class));
            // Buttons step down 75 units from y=335, so index 4 sits at y=35 and its 65-unit
            // height ends at 100.
            button.setBounds(225, 335 - i * 75, 350, 65);
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    choose(choice);
                }
            });
            this.buttons.add(button);
            this.stage.addActor(button);
        }

        this.stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                switch (keycode) {
                    case Keys.M:
                    case Keys.MENU:
                    case Keys.BUTTON_START:
                    case Keys.BACK:
                    case Keys.ESCAPE:
                        // Every menu or back key acts as RESUME, whose index 0 maps to result 0.
                        choose(0);
                        break;
                    case Keys.UP:
                        // Adding size-1 before the modulo wraps upward without going negative:
                        // from 0 with five buttons, (0+4)%5 gives 4.
                        focus = (focus + buttons.size - 1) % buttons.size;
                        break;
                    case Keys.DOWN:
                        focus = (focus + 1) % buttons.size;
                        break;
                    case Keys.ENTER:
                    case Keys.DPAD_CENTER:
                    case Keys.BUTTON_CIRCLE:
                        choose(focus);
                        break;
                    default:
                        // Unhandled keys return false so the stage lets other listeners see them.
                        return false;
                }
                return true;
            }
        });
    }

    /** Opens the menu with RESUME in focus, taking the input until a choice is made. */
    public void show() {
        this.finished = false;
        this.result = 0;
        this.focus = 0;
        // Saved before the swap so choose can hand input back to whatever had it.
        this.savedInput = Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(this.stage);
    }

    void choose(int index) {
        if (this.finished) {
            return;
        }
        AudioManager.getInstance().play(GameAssets.tickFlimboSound);
        // index is a button position, and RESULTS turns it into the caller's code.
        this.result = RESULTS[index];
        this.finished = true;
        Gdx.input.setInputProcessor(this.savedInput);
    }

    public void update(float delta) {
        // The marker is repositioned every frame so it tracks focus after key presses.
        this.focusButton.follow(this.buttons.get(this.focus));
        this.stage.act(delta);
    }

    public boolean isFinished() {
        return this.finished;
    }

    public int getResult() {
        return this.result;
    }

    /**
     * delta is unused here because update already advanced the stage.
     */
    public void draw(float delta) {
        this.stage.draw();
    }

    public void dispose() {
        this.stage.dispose();
    }
}
