/*
 * Runs a modal, paged dialog on its own scene2d Stage, drawn over whatever the owner renders.
 * Construction builds the backdrop and panel, lays out the first page and installs an input
 * multiplexer that gives keys to keyDown before the stage's buttons see them. Key handlers and
 * click listeners only store a request; tick consumes it once per frame to change page or finish.
 * The owner calls tick and draw every frame, polls isFinished and getResult, then calls close to
 * restore input and dispose to free the stage.
 */
package com.pelbevex.db42.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.pelbevex.assets.AudioManager;
import com.pelbevex.assets.GameAssets;

/**
 * Pages of HelpEntry drawn over a dim backdrop, 800x480. A page with confirm and cancel labels
 * shows those two buttons and finishes with result 1 for confirm and 0 for cancel. Help pages page
 * forward with NEXT (ENTER, SPACE, RIGHT) and back with PREV (LEFT), and finish after the last one
 * with result 0; BACK or ESCAPE closes with result 0 on any page. Input and clicks only record a
 * request; tick() carries it out, so the owner sees the outcome in its own update. The dialog is
 * the input processor from construction until close(), which gives the input back.
 */
public final class Dialog {
    /**
     * Request codes held in request between an input and the next tick; NONE means nothing is
     * pending.
     */
    private static final int NONE = 0;
    private static final int NEXT = 1;
    private static final int PREV = 2;
    private static final int CONFIRM = 3;
    private static final int CANCEL = 4;

    private final Array<HelpEntry> entries;
    private final Stage stage;
    /**
     * Holds only the current page's actors, so showPage can clear and rebuild it without touching
     * the backdrop and panel.
     */
    private final Group page = new Group();
    /**
     * The processor active before the dialog took over; close puts it back.
     */
    private final InputProcessor savedInput;
    /**
     * A single marker moved between the two answer buttons; which button is its parent is how
     * keyDown knows the selected answer.
     */
    private final Button focusButton;
    /**
     * Set only when a question page is shown; on help pages they still refer to the last
     * question's buttons.
     */
    private Button confirmButton;
    private Button cancelButton;
    private int pageIndex;
    /**
     * Only the last input before a tick counts: several presses in one frame leave just the final
     * request.
     */
    private int request;
    private boolean finished;
    /**
     * Guards close so the saved processor is restored once, even if close is called again.
     */
    private boolean closed;
    private int result;

    public Dialog(SpriteBatch batch, Array<HelpEntry> entries) {
        this.entries = entries;
        // A fixed 800x480 virtual screen stretched to the window, so every bound below is in these
        // units.
        this.stage = new Stage(new StretchViewport(800, 480), batch);

        // The backdrop takes every touch, so nothing under the dialog can be pressed.
        Image backdrop = new Image(GameAssets.uiSkin.newDrawable("white", 0, 0, 0, 0.7f));
        backdrop.setBounds(0, 0, 800, 480);
        this.stage.addActor(backdrop);
        Image panel = new Image(GameAssets.uiSkin.getDrawable("window-bg"));
        panel.setBounds(40, 20, 720, 440);
        this.stage.addActor(panel);
        // Added after the panel so the page's actors draw over it.
        this.stage.addActor(this.page);

        this.focusButton = new Button(GameAssets.uiSkin.get("default-round-red", Button.ButtonStyle.class));
        // Not touchable, so touches pass through the marker to the answer button beneath it.
        this.focusButton.setTouchable(Touchable.disabled);

        // Reads entries.get(0), so entries must hold at least one page.
        showPage();

        // Read before it is replaced, so close can give it back.
        this.savedInput = Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(new InputMultiplexer(new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                // The adapter comes first in the multiplexer: keys it returns true for never reach
                // the stage, and any other key goes on to it.
                return Dialog.this.keyDown(keycode);
            }
        }, this.stage));
    }

    /** Logic step: carries out the request that input made since the last step. */
    public void tick() {
        // Read and cleared before anything else, so each request is carried out at most once, even
        // when it is then ignored.
        final int step = this.request;
        this.request = NONE;
        // Once finished, later requests are dropped and result no longer changes.
        if (step == NONE || this.finished) {
            return;
        }
        AudioManager.getInstance().play(GameAssets.tickFlimboSound);
        if (step == CONFIRM || step == CANCEL) {
            this.result = step == CONFIRM ? 1 : 0;
            this.finished = true;
        } else if (step == NEXT) {
            // With three entries, NEXT on index 1 shows index 2 and NEXT on index 2 finishes;
            // result stays 0 because only confirm sets it to 1.
            if (this.pageIndex + 1 < this.entries.size) {
                this.pageIndex++;
                showPage();
            } else {
                this.finished = true;
            }
        } else if (this.pageIndex > 0) {
            this.pageIndex--;
            showPage();
        }
    }

    /** Render step, after the owner has drawn what lies under the dialog. */
    public void draw(float delta) {
        // act lets the buttons update their pressed and hover states before the stage is drawn.
        this.stage.act(delta);
        this.stage.draw();
    }

    public boolean isFinished() {
        return this.finished;
    }

    /** 1 once the question was confirmed, else 0. */
    public int getResult() {
        return this.result;
    }

    /** Gives the input back to whoever had it before the dialog opened. */
    public void close() {
        if (!this.closed) {
            this.closed = true;
            Gdx.input.setInputProcessor(this.savedInput);
        }
    }

    public void dispose() {
        this.stage.dispose();
    }

    private boolean keyDown(int keycode) {
        // Worked out from the current entry on every press, so the same key pages on a help page
        // and chooses an answer on a question page.
        final boolean question = isQuestion(this.entries.get(this.pageIndex));
        switch (keycode) {
            // Cancel works on every page, question or not, and tick turns it into result 0.
            case Input.Keys.BACK:
            case Input.Keys.ESCAPE:
            case Input.Keys.BUTTON_CIRCLE:
                this.request = CANCEL;
                return true;
            case Input.Keys.LEFT:
            case Input.Keys.RIGHT:
                if (question) {
                    // the marker moves between the two answers
                    moveFocus(this.focusButton.getParent() == this.confirmButton ? this.cancelButton : this.confirmButton);
                } else {
                    this.request = keycode == Input.Keys.LEFT ? PREV : NEXT;
                }
                return true;
            case Input.Keys.ENTER:
            case Input.Keys.SPACE:
            case Input.Keys.DPAD_CENTER:
                if (question) {
                    // The answer under the marker decides, and each question page starts with the
                    // marker on cancel.
                    this.request = this.focusButton.getParent() == this.confirmButton ? CONFIRM : CANCEL;
                } else {
                    this.request = NEXT;
                }
                return true;
        }
        // Other keys are not handled here and go on to the stage.
        return false;
    }

    private static boolean isQuestion(HelpEntry entry) {
        return entry.confirmLabel != null && entry.cancelLabel != null;
    }

    /** Rebuilds the page group for the current entry. */
    private void showPage() {
        this.page.clearChildren();
        final HelpEntry entry = this.entries.get(this.pageIndex);
        final Label.LabelStyle style = GameAssets.uiSkin.get("menu", Label.LabelStyle.class);

        // Text top is 420, or 390 below a title, and 160 lower again when there are pictures; e.g.
        // a title and pictures give 230, so the text spans y 110 to 230.
        float textTop = 420;
        if (entry.title != null) {
            Label title = new Label(entry.title, style);
            title.setAlignment(Align.center);
            title.setBounds(60, 400, 680, 40);
            this.page.addActor(title);
            textTop = 390;
        }

        // one picture in the middle, two at the sides, or all three in a row
        final TextureRegion[] regions = { entry.region1, entry.region2, entry.region3 };
        boolean pictures = false;
        for (int i = 0; i < regions.length; ++i) {
            if (regions[i] != null) {
                Image image = new Image(regions[i]);
                image.setScaling(Scaling.fit);
                // Slot i sits at x 140, 330 or 520, each 170 wide, just below the text top; e.g.
                // textTop 390 puts the pictures at y 240 to 380.
                image.setBounds(140 + i * 190, textTop - 150, 170, 140);
                image.setTouchable(Touchable.disabled);
                this.page.addActor(image);
                pictures = true;
            }
        }
        if (pictures) {
            textTop -= 160;
        }

        if (entry.text != null) {
            Label text = new Label(entry.text, style);
            text.setWrap(true);
            text.setAlignment(Align.center);
            // The height textTop - 110 stays positive for every textTop above (420, 390, 260,
            // 230).
            text.setBounds(70, 110, 660, textTop - 110);
            this.page.addActor(text);
        }

        if (isQuestion(entry)) {
            this.confirmButton = addTextButton(entry.confirmLabel, CONFIRM, 160);
            this.cancelButton = addTextButton(entry.cancelLabel, CANCEL, 440);
            // The marker starts on cancel, so a stray ENTER does not confirm.
            moveFocus(this.cancelButton);
        } else {
            // The first page has no PREV button.
            if (this.pageIndex > 0) {
                addIconButton(GameAssets.prevRegion, PREV, 60);
            }
            // The disc is drawn at half its region width, so starting it at 740 minus that width
            // puts its right edge exactly at x 740; e.g. a 100-wide region gives a 50-wide button
            // from 690 to 740.
            addIconButton(GameAssets.nextRegion, NEXT, 740 - GameAssets.orangeButtonRegion.getRegionWidth() / 2);
            if (this.entries.size > 1) {
                // E.g. the second of three pages reads 2 / 3; a single page shows no count.
                Label count = new Label((this.pageIndex + 1) + " / " + this.entries.size, style);
                count.setAlignment(Align.center);
                count.setBounds(300, 40, 200, 40);
                this.page.addActor(count);
            }
        }
    }

    private Button addTextButton(String label, int action, float x) {
        Button button = new TextButton(label, GameAssets.uiSkin.get("default-menu-rivet-grey", TextButton.TextButtonStyle.class));
        // Both answers share one row at y 35, below the text area that ends at 110.
        button.setBounds(x, 35, 200, 60);
        button.addListener(requestOnClick(action));
        this.page.addActor(button);
        return button;
    }

    /** An icon on the orange disc, at half their region sizes, as the other screens draw them. */
    private void addIconButton(TextureRegion icon, int action, float x) {
        Button button = new Button(GameAssets.uiSkin.get("default-transparent", Button.ButtonStyle.class));
        Image disc = new Image(GameAssets.orangeButtonRegion);
        // Integer division halves the region sizes, so an odd size loses half a unit.
        disc.setSize(GameAssets.orangeButtonRegion.getRegionWidth() / 2, GameAssets.orangeButtonRegion.getRegionHeight() / 2);
        disc.setTouchable(Touchable.disabled);
        button.addActor(disc);
        // The button takes the disc's size, so the disc fills it and the icon can be centred on it
        // below.
        button.setBounds(x, 35, disc.getWidth(), disc.getHeight());
        Image image = new Image(icon);
        image.setSize(icon.getRegionWidth() / 2, icon.getRegionHeight() / 2);
        image.setPosition((button.getWidth() - image.getWidth()) / 2, (button.getHeight() - image.getHeight()) / 2);
        image.setTouchable(Touchable.disabled);
        button.addActor(image);
        button.addListener(requestOnClick(action));
        this.page.addActor(button);
    }

    private ClickListener requestOnClick(final int action) {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Dialog.this.request = action;
            }
        };
    }

    private void moveFocus(Button button) {
        // Sized to the target and added as its child, which scene2d takes off any previous parent
        // first, so only one answer ever carries the marker.
        this.focusButton.setSize(button.getWidth(), button.getHeight());
        button.addActor(this.focusButton);
    }
}
