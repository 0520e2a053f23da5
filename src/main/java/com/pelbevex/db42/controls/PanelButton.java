/*
 * Adds to ControlSprite the slot number that ControlPanel searches by, plus the down and enabled
 * flags the panel combines to decide drawing and input. It also adds a separate position for
 * drawState, which draws the idle image at half the touch-box size in the panel's bottom row.
 */
package com.pelbevex.db42.controls;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

final class PanelButton extends ControlSprite{
    /**
     * Stays null unless ControlPanel assigns it; drawState dereferences it.
     */
    public Vector2 position;
    int slot;
    private boolean down = false;
    private boolean enabled;
    final ControlPanel panel;
    
    public PanelButton(ControlPanel panel, Vector2 pos, float width, float height, TextureRegion active, TextureRegion idle){
        super(pos, width, height, active,idle);
        this.panel = panel;
    }

    public final boolean isDown() {
        return down;
    }

    public final void setDown(boolean down) {
        this.down = down;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void drawState(SpriteBatch sb, boolean shadow) {
        if(idleRegion != null){
            if(shadow)
            {
                sb.setColor(ControlPanel.shadow);
            }
            else{
                 sb.setColor(idleTint);
            }
            sb.draw(idleRegion, this.position.x, this.position.y, this.size.x / 2.0f, this.size.y / 2.0f);
        }
    }
}
