/*
 * Plain holder whose public fields Dialog reads when it lays out a page. A null title, text or
 * picture leaves that part out, and a page counts as a question only when both confirmLabel and
 * cancelLabel are set.
 */
package com.pelbevex.db42.screens;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * One page of a Dialog. A picture alone goes in region2 (the middle); two pictures go in region1
 * and region3 (left and right); all three fill the row. A page with confirmLabel and cancelLabel
 * asks a question with those two buttons; a page without them is a help page.
 */
public final class HelpEntry {
    public String title;
    public String text;
    public String confirmLabel;
    public String cancelLabel;
    public TextureRegion region1;
    public TextureRegion region2;
    public TextureRegion region3;
}
