/*
 * Turns options-menu activations into settings changes, chosen by the actor's name: back, sound,
 * music, vibe and reset. Scene2d clicks reach handleAction through clicked and click, while
 * OptionsScreen's keyboard handler calls handleAction directly with the focused button's name. The
 * toggles flip a GameFlags field, show or hide the button's overlay icon and save; reset opens a
 * confirmation Dialog that OptionsScreen's update loop then resolves.
 */
package com.pelbevex.db42.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.GameFlags;

final class OptionsClickListener extends ClickListener {
    private final OptionsScreen screen;

    OptionsClickListener(OptionsScreen screen) {
        this.screen = screen;
    }

    @Override public void clicked(InputEvent event, float x, float y) { click(event.getListenerActor()); }
    public void click(final Actor actor) {
        // The name comes from setName in OptionsScreen, so a renamed button no longer matches any
        // branch below.
        this.handleAction(actor.getName());

        // Only real clicks give the click feedback. The keyboard path calls handleAction directly.
        screen.owner.musicPlayer.notifyClick();
    }

    public void handleAction(final String tappedItem) {
        if (tappedItem.equalsIgnoreCase("back")) {
            // State 1 makes the screen's next update flush the flags and switch to GameplayScreen.
            this.screen.state = 1;

        } else if (tappedItem.equalsIgnoreCase("sound")) {
            boolean isEnabled = !GameFlags.soundEnabled;
            GameFlags.soundEnabled = isEnabled;
            // The overlay icon is a child of the button only while the setting is off: turning it
            // on removes the icon, turning it off adds it back.
            if (isEnabled) {
                this.screen.soundButton.removeActor(this.screen.soundIcon);
            } else {
                this.screen.soundButton.addActor(this.screen.soundIcon);
            }
            GameFlags.save();

        } else if (tappedItem.equalsIgnoreCase("music")) {
            boolean isEnabled = !GameFlags.musicEnabled;
            GameFlags.musicEnabled = isEnabled;
            if (isEnabled) {
                this.screen.musicButton.removeActor(this.screen.musicIcon);
            } else {
                this.screen.musicButton.addActor(this.screen.musicIcon);
            }
            GameFlags.save();

        } else if (tappedItem.equalsIgnoreCase("vibe")) {
            boolean isEnabled = !GameFlags.vibrationEnabled;
            GameFlags.vibrationEnabled = isEnabled;
            if (isEnabled) {
                this.screen.vibrationButton.removeActor(this.screen.vibrationIcon);
            } else {
                this.screen.vibrationButton.addActor(this.screen.vibrationIcon);
            }
            GameFlags.save();

        } else if (tappedItem.equalsIgnoreCase("reset")) {
            // Nothing changes until the player answers; OptionsScreen.update polls this dialog and
            // resets GameFlags only when its result is 1.
            Array<HelpEntry> activeItems = new Array<HelpEntry>();

            HelpEntry newItem = new HelpEntry();
            newItem.text = new String("-= WARNING!!! =-\n \nYou are about to RESET all settings!!!  You will lose ALL GAME PROGRESS!\n \n(Note: CLOUD STORAGE WILL BE ERASED!  On-line high scores and achievements will be unaffected.)\n \nAre you sure you want to continue?");
            newItem.confirmLabel = "YES";
            newItem.cancelLabel = "NO";
            activeItems.add(newItem);

            this.screen.activeDialog = new Dialog(this.screen.batch, activeItems);
        }

        // Every name plays the tick, even one matching no branch.
        this.screen.soundPlayer.play(GameAssets.tickFlimboSound);
    }
}
