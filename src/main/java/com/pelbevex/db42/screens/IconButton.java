/*
 * Builds a transparent Button holding two untouchable images: the orange disc at half its region
 * size, which also sets the button's own size, and the icon centred on it at half its region size.
 * Because the images take no touches, a tap anywhere on the disc reaches the button, and the name
 * set here is what click handlers read to tell buttons apart.
 */
package com.pelbevex.db42.screens;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.pelbevex.assets.GameAssets;

/** An icon on the orange disc, both at half their region sizes: the round button of the menus. */
final class IconButton extends Button {
    IconButton(String name, TextureRegion icon, float x, float y) {
        super(GameAssets.uiSkin.get("default-transparent", Button.ButtonStyle.class));
        setName(name);
        Image disc = new Image(GameAssets.orangeButtonRegion);
        disc.setSize(GameAssets.orangeButtonRegion.getRegionWidth() / 2, GameAssets.orangeButtonRegion.getRegionHeight() / 2);
        disc.setTouchable(Touchable.disabled);
        addActor(disc);
        setBounds(x, y, disc.getWidth(), disc.getHeight());
        Image image = new Image(icon);
        image.setSize(icon.getRegionWidth() / 2, icon.getRegionHeight() / 2);
        // E.g. a 120x120 disc region gives a 60x60 button, and a 64x64 icon becomes 32x32 at
        // (14,14).
        image.setPosition((getWidth() - image.getWidth()) / 2, (getHeight() - image.getHeight()) / 2);
        image.setTouchable(Touchable.disabled);
        addActor(image);
    }
}
