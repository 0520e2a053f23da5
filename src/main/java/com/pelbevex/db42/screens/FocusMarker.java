/*
 * Holds one red marker that is moved onto whichever button keys and pads act on, or taken off
 * entirely while GameAssets.debugFlag is set.
 */
package com.pelbevex.db42.screens;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.pelbevex.assets.GameAssets;

/**
 * The red frame on the button that keys and pads act on, as EndingScreen's "focus" marker. It is
 * shown only while touch mode (GameAssets.debugFlag) is off.
 */
final class FocusMarker extends Button {
    FocusMarker() {
        super(GameAssets.uiSkin.get("default-round-red", Button.ButtonStyle.class));
        setName("focus");
        setTouchable(Touchable.disabled);
    }

    void follow(Button target) {
        if (GameAssets.debugFlag) {
            remove();
        } else if (getParent() != target) {
            // Bounds are in the target's own coordinates, so the marker covers the whole button.
            setBounds(0, 0, target.getWidth(), target.getHeight());
            target.addActor(this);
        }
    }
}
