/*
 * Stores slider changes in GameFlags as volumes from 0 to 1, telling the sound and music sliders
 * apart by name. A sound change plays a tick only when the stored value moves; a music change goes
 * to the owner's scheduler at once. Both save straight away.
 */
package com.pelbevex.db42.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.GameFlags;

final class VolumeSliderListener extends ChangeListener {
    private final OptionsScreen screen;

    VolumeSliderListener(OptionsScreen screen) {
        this.screen = screen;
    }
    
    @Override public void changed(ChangeEvent event, Actor actor) { changed((Slider) actor, ((Slider) actor).getValue()); }
    public void changed(Slider slider, float value) {
        if (slider.getName().equalsIgnoreCase("soundslider")) {
            final float oldValue = GameFlags.soundVolume;
            // Slider steps become tenths, clamped at both ends: 7 gives 0.7, and 10 or more gives
            // 1.
            if (value >= 10) {
                GameFlags.soundVolume = 1.0f;
            } else if (value <= 0.0f) {
                GameFlags.soundVolume = 0.0f;
            } else {
                GameFlags.soundVolume = value / 10;
            }
            
            // No tick when the stored volume is unchanged.
            if (oldValue != GameFlags.soundVolume) {
                this.screen.soundPlayer.play(GameAssets.tickFlimboSound);
            }
            GameFlags.save();
            
        } else if (slider.getName().equalsIgnoreCase("musicslider")) {
            if (value >= 10) {
                GameFlags.musicVolume = 1.0f;
            } else if (value <= 0.0f) {
                GameFlags.musicVolume = 0.0f;
            } else {
                GameFlags.musicVolume = value / 10;
            }
            
            // Applied at once so a music change is heard while the slider moves.
            this.screen.owner.scheduler.setVolume(GameFlags.musicVolume);
            GameFlags.save();
        }
    }
}
