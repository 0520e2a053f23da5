/*
 * Builds on-screen control buttons and two PinchArea pads, all sized from the camera viewport, and
 * turns touch pointers and keyboard keys into input queries. Touch callbacks unproject screen
 * coordinates into camera space. They hand the shared two-slot TouchPointer array to the buttons
 * and to whichever pad is active. update() must run every frame: it refreshes buttons and pad,
 * then turns held fire, up, down and pause inputs into latched one-shot events, which consumeEvent
 * reads and clears. isActionPressed and getDirection report inputs held right now.
 * GameAssets.debugFlag selects touch mode, which decides the active pad, whether touches press
 * buttons and how draw lays the buttons out.
 */
package com.pelbevex.db42.controls;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.pelbevex.assets.GameAssets;
import com.pelbevex.assets.GameFlags;
import com.pelbevex.db42.objects.ButtonColors;

public final class ControlPanel {
    
    /**
     * Shared instance slot; the constructor never fills it, so getInstance returns null until
     * setInstance is called.
     */
    private static ControlPanel instance;

    public static final Color yellow = new Color(1f, 1f, 0f, 1.0f);
    public static final Color orange = new Color(1f, 0.5f, 0f, 1.0f);
    public static final Color cyan = new Color(0f, 1f, 1f, 1.0f);
    public static final Color teal = new Color(0f, 0.5f, 0.5f, 1.0f);
    /**
     * Half-transparent grey that PanelButton.drawState uses instead of the idle tint for
     * bottom-row buttons that are hidden or disabled.
     */
    public static final Color shadow = new Color(0.25f, 0.25f, 0.25f, 0.5f);

    //flags
    private boolean fireEvent;
    /**
     * Each xEvent flag is a latched one-shot that update sets when its input goes from released to
     * held, and that consumeEvent clears; each xPrev flag remembers that the input was held at the
     * last update.
     */
    private boolean firePrev;
    private boolean upEvent;
    private boolean upPrev;
    private boolean downEvent;
    private boolean downPrev;
    private boolean pauseEvent;
    private boolean pausePrev;
    /**
     * Only pointer indices 0 and 1 are tracked. Each index reuses one TouchPointer object, which
     * ControlSprite relies on because it matches its captured pointer by reference.
     */
    private TouchPointer pointers[] = new TouchPointer[2];
    private OrthographicCamera camera;
    private int fireKey;
    private int pauseKey;
    private Array<PanelButton> buttons;
    private PanelButton upButton;
    private PanelButton selectButton;
    private PanelButton downButton;
    private PanelButton leftButton;
    private PanelButton rightButton;
    private PanelButton fireButton;
    private PanelButton skillButton1;
    private PanelButton skillButton2;
    private PanelButton skillButton3;
    private PanelButton skillButton4;
    private PinchArea touchPad;
    private PinchArea keyPad;
    private boolean touchMode;

    private PinchArea activePad;
    
    private SpriteBatch batch;
    
    
    public ControlPanel(OrthographicCamera camera, SpriteBatch batch) {
        this.camera = camera;
        
        // Layout is computed once from the viewport size, so the camera must be configured before
        // construction.
        float W = this.camera.viewportWidth;
        float H = this.camera.viewportHeight;
        
        float sc, xp, yp;
        
         /**
         * GFX Settings
         */
                
        //Setup Button Remapping
        if(GameFlags.mirrorLayout){
            // Compared with the default, mirroring moves pause to BUTTON_B, and rotating swaps
            // fire and pause between CENTER and BUTTON_CIRCLE.
            fireKey = Keys.CENTER;
            pauseKey = Keys.BUTTON_B;
        }
        else if(GameFlags.rotatedLayout){
            pauseKey = Keys.CENTER;
            fireKey = Keys.BUTTON_CIRCLE;
        }
        else {
            pauseKey = Keys.BUTTON_CIRCLE;
            fireKey = Keys.CENTER;
        }

        float buttonPadding = 16.0f;
        float buttonArea, joyArea;
        float padHeight;
        Vector2 joyB = new Vector2(0,0);
        float joyPadding = 16.0f;
        
        // On viewports at least 800 wide, the right-hand button column scales with width. At W =
        // 1600, sc = 2 and the column is twice the portal region width plus its 16 padding, with
        // xp at its centre.
        if(W/800.0f >= 1.0f)
        {
            sc = W/800.0f;
            buttonArea = (GameAssets.joyPortalButtonRegion.getRegionWidth() + buttonPadding)*sc;
            joyArea = W - buttonArea;
            xp = W-buttonArea/2.0f;
        }
        else {
            // Narrower viewports give the column a fixed 0.1875 (6/32) of the width and scale the
            // art to fit it. At W = 640 the column spans 520 to 640, and xp = 640 * 29/32 = 580 is
            // its centre.
            sc = 0.1875f*W/(GameAssets.joyPortalButtonRegion.getRegionWidth() + buttonPadding);
            buttonArea = 0.1875f*W;
            joyArea = W - buttonArea;
            xp = W * 29.0f/32.0f;
        }
        // Column rows are centred at 14, 11, 8, 5 and 2 sixteenths of H, because yp drops by yfh =
        // 3H/16 after each row; at H = 480 that gives 420, 330, 240, 150 and 60.
        yp = 14.0f* H/16.0f;
        float yfh = 3.0f * H/16.0f;
        // bw is half the scaled portal width, which is the width drawState draws a portal-sized
        // button at. The bottom-row positions put five such images side by side starting at W/2 -
        // 2.5bw, so the row is centred. At W = 800 with bw = 40, x runs 300 (fire), 340, 380, 420
        // and 460 (up).
        float bw = GameAssets.joyPortalButtonRegion.getRegionWidth()*sc/2.0f;
        
        buttons = new Array<PanelButton>();
        PanelButton b;
        
        // delta buttons
        b = new PanelButton(this, new Vector2(xp, yp),
                GameAssets.joyPortalButtonRegion.getRegionWidth()*sc,
                GameAssets.joyPortalButtonRegion.getRegionHeight()*sc,
                GameAssets.joyPortalButtonRegion,
                GameAssets.joyPortalButtonRegion);
        
        b.idleTint = ButtonColors.upIdle;
        b.activeTint = ButtonColors.upActive;
        b.setDown(true);
        b.setEnabled(GameFlags.upEnabled);
        b.slot = 2;
        b.position = new Vector2(W/2.0f - 5.0f * bw/2.0f + 4.0f*bw, 0.0f);
        buttons.add(b);
        upButton = b;
               
        // The select button sits at the same centre as the up button because yp is lowered only
        // after it. It gets no bottom-row position, and it starts not down.
        b = new PanelButton(this, new Vector2(xp, yp),
                GameAssets.joyVaporizeButtonRegion.getRegionWidth()*sc,
                GameAssets.joyVaporizeButtonRegion.getRegionHeight()*sc,
                GameAssets.joyVaporizeButtonRegion,
                GameAssets.joyVaporizeButtonRegion);
        
        b.idleTint = cyan;
        b.activeTint = teal;

        b.setDown(false);
        b.setEnabled(GameFlags.selectEnabled);
        b.slot = 6;
        buttons.add(b);
        selectButton = b;
        selectButton.setDown(false);
        
        
        yp -= yfh;
        
        b = new PanelButton(this, new Vector2(xp, yp),
                GameAssets.joyPortalButtonRegion.getRegionWidth()*sc,
                GameAssets.joyPortalButtonRegion.getRegionHeight()*sc,
                GameAssets.joyPortalButtonRegion,
                GameAssets.joyPortalButtonRegion);
        b.idleTint = ButtonColors.downIdle;
        b.activeTint = ButtonColors.downActive;
        b.setDown(true);
        b.setEnabled(GameFlags.downEnabled);
        b.position = new Vector2(W/2.0f - 5.0f * bw/2.0f + 3.0f*bw, 0.0f);
        b.slot = 3;
        buttons.add(b);
        downButton = b;

        yp -= yfh;
        
        b = new PanelButton(this, new Vector2(xp, yp),
                 GameAssets.joyGrappleButtonRegion.getRegionWidth()*sc,
                GameAssets.joyGrappleButtonRegion.getRegionHeight()*sc,
                GameAssets.joyGrappleButtonRegion,
                GameAssets.joyGrappleButtonRegion);
        // Copies the static yellow before changing alpha; writing alpha directly onto the shared
        // constant would alter ControlPanel.yellow for every other user.
        b.idleTint = new Color(yellow);
        b.idleTint.a = GameFlags.buttonAlpha;
        b.activeTint = new Color(1f, 0.75f, 0f, GameFlags.buttonAlpha);
        b.setDown(true);
        b.setEnabled(GameFlags.leftEnabled);
        b.position = new Vector2(W/2.0f - 5.0f * bw/2.0f + 2.0f*bw, 0.0f);
        b.slot = 4;
        buttons.add(b);
        leftButton = b;

        yp -= yfh;
        
        b = new PanelButton(this, new Vector2(xp, yp),
                GameAssets.joyRepelButtonRegion.getRegionWidth()*sc,
                GameAssets.joyRepelButtonRegion.getRegionHeight()*sc,
                GameAssets.joyRepelButtonRegion,
                GameAssets.joyRepelButtonRegion);
        b.idleTint = new Color(orange);
        b.idleTint.a = GameFlags.buttonAlpha;
        b.activeTint = new Color(1f, 0.25f, 0f, GameFlags.buttonAlpha);
        b.setDown(true);
        b.setEnabled(GameFlags.rightEnabled);
        b.position = new Vector2(W/2.0f - 5.0f * bw/2.0f + 1.0f*bw, 0.0f);
        b.slot = 5;
        buttons.add(b);
        rightButton = b;

        yp -= yfh;
        
        b = new PanelButton(this, new Vector2(xp, yp),
                GameAssets.joyJumpButtonRegion.getRegionWidth()*sc,
                GameAssets.joyJumpButtonRegion.getRegionHeight()*sc,
                GameAssets.joyJumpButtonRegion,
                GameAssets.joyJumpButtonRegion);
        b.idleTint = new Color(1f, 0f, 1f, GameFlags.buttonAlpha);
        b.activeTint = new Color(0.75f, 0f, 1f, GameFlags.buttonAlpha);
        b.setDown(true);
        b.setEnabled(true);
        b.position = new Vector2(W/2.0f - 5.0f * bw/2.0f + 0.0f*bw, 0.0f);
        b.slot = 9;
        buttons.add(b);
        fireButton = b;
        
        /**
         * Joystick Buttons
         */

        float j_w = W/5.0f;
        float y = H/8.0f;

        // On viewports at least 480 tall, the bottom strip is the left-arrow region height plus
        // 16, scaled by H/480, and the buttons are centred in it. At H = 960, sc = 2, so a 64-high
        // region gives a strip of 160, y = 80 and padHeight = 800.
        if(H/480.0f >= 1.0f)
        {
            sc = H/480.0f;
            padHeight = (GameAssets.joyLeftButtonRegion.getRegionHeight()+joyPadding)*sc;
            joyB.y = padHeight;
            y = padHeight/2.0f;
            padHeight = H-padHeight;
            
        }
        else    
        {
            // Shorter viewports fix the strip at a quarter of H and keep y at H/8, its middle. At
            // H = 320 the strip is 80 high, the buttons sit at y = 40 and the pad gets 240.
            sc = 2.0f*H/8.0f/(GameAssets.joyLeftButtonRegion.getRegionHeight()+joyPadding);
            joyB.y = 2.0f*H/8.0f;
            padHeight = H-(2.0f*H/8.0f);
        }
        
        //Joystick Buttons
        b = new PanelButton(this, new Vector2(j_w *1/2.0f, y),
                        GameAssets.joyLeftButtonRegion.getRegionWidth()*sc, 
                        GameAssets.joyLeftButtonRegion.getRegionHeight()*sc, 
                        GameAssets.joyLeftButtonRegion,
                        GameAssets.joyLeftButtonRegion);
        b.idleTint = new Color(1f, 0.611764705882353f, 0f, GameFlags.buttonAlpha);
        b.activeTint = new Color(0.764705882352941f, 0.466666666666667f, 0f, GameFlags.buttonAlpha);
        b.setDown(true);
        b.setEnabled(true);
        b.slot = 7;
        buttons.add(b);
        skillButton1 = b;
        
        
        b = new PanelButton(this, new Vector2(j_w *3/2.0f, y),
                        GameAssets.joyLeftButtonRegion.getRegionWidth()*sc, 
                        GameAssets.joyLeftButtonRegion.getRegionHeight()*sc,
                        GameAssets.joyLeftButtonFlipped,
                        GameAssets.joyLeftButtonFlipped);
        b.idleTint = new Color(1f, 0.611764705882353f, 0f, GameFlags.buttonAlpha);
        b.activeTint = new Color(0.764705882352941f, 0.466666666666667f, 0f, GameFlags.buttonAlpha);
        b.setDown(true);
        b.setEnabled(true);
        b.slot = 8;
        buttons.add(b);
        skillButton2 = b;
        
        b = new PanelButton(this, new Vector2(j_w *5/2.0f, y),
                        GameAssets.joyCCWButtonRegion.getRegionWidth()*sc, 
                        GameAssets.joyCCWButtonRegion.getRegionHeight()*sc, 
                        GameAssets.joyCCWButtonRegion,
                        GameAssets.joyCCWButtonRegion);
        b.idleTint = new Color(0f, 1f, 0f, GameFlags.buttonAlpha);
        b.activeTint = new Color(0f, 0.5f, 0f, GameFlags.buttonAlpha);
        b.setDown(true);
        b.setEnabled(true);
        b.slot = 0;
        buttons.add(b);
        skillButton3 = b;
        
        // Math.abs keeps the box size non-negative whatever the flipped region reports, so
        // minCorner stays at or below maxCorner.
        b = new PanelButton(this, new Vector2(j_w *7/2.0f, y),
                        Math.abs(GameAssets.joyCCWButtonFlipped.getRegionWidth())*sc, 
                        Math.abs(GameAssets.joyCCWButtonFlipped.getRegionHeight())*sc,
                        GameAssets.joyCCWButtonFlipped,
                        GameAssets.joyCCWButtonFlipped);
        b.idleTint = new Color(0f, 1f, 0f, GameFlags.buttonAlpha);
        b.activeTint = new Color(0f, 0.5f, 0f, GameFlags.buttonAlpha);
        b.setDown(true);
        b.setEnabled(true);
        b.slot = 1;
        buttons.add(b);
        skillButton4 = b;
        
        // The touch pad gets the width left of the right column, the height above the bottom
        // strip, and a vector whose y is the strip height; the key pad gets the whole viewport
        // from the origin.
        touchPad = new PinchArea(joyArea, padHeight, joyB);
        keyPad = new PinchArea(W, H, new Vector2(0,0));
        if(GameAssets.debugFlag)
        {
            activePad = touchPad;
        }
        else {
            activePad = keyPad;
        }
        touchMode = GameAssets.debugFlag;        

        /**
         * Initialization
         */
        pointers[0] = new TouchPointer();
        pointers[1] = new TouchPointer();

        this.batch = batch;
    }
    
    public static ControlPanel getInstance()
    {
        return instance;
    }
    
    public static void setInstance(ControlPanel cp)
    {
        instance = cp;
    }
    
    /**
     * Finds the first button with this slot and clears its down flag. The ten slots set in the
     * constructor (0 to 9) are distinct, so at most one matches, and an unknown slot does nothing.
     * reset() drops any captured pointer.
     */
    public final void hideButton(int slot)
    {
        for(int i =0; i < buttons.size; ++i)
        {
            PanelButton n = buttons.get(i);
            if(n.slot == slot)
            {
                n.setDown(false);
                n.reset();
                break;
            }
        }
    }
    
    public final void showButton(int slot)
    {
        for(int i =0; i < buttons.size; ++i)
        {
            PanelButton n = buttons.get(i);
            if(n.slot == slot)
            {
                n.setDown(true);
                n.reset();
                break;
            }
        }
    }
    
    /**
     * Changes only the enabled flag; since drawing needs both flags, an enabled button that is not
     * down stays invisible.
     */
    public final void enableButton(int slot)
    {
        for(int i =0; i < buttons.size; ++i)
        {
            PanelButton n = buttons.get(i);
            if(n.slot == slot)
            {
                n.setEnabled(true);
                n.reset();
                break;
            }
        }
    }
    
    public final void disableButton(int slot)
    {
        for(int i =0; i < buttons.size; ++i)
        {
            PanelButton n = buttons.get(i);
            if(n.slot == slot)
            {
                n.setEnabled(false);
                n.reset();
                break;
            }
        }
    }
    
    /**
     * Setting every xPrev to true means an input still held at the reset must be released before
     * it raises a new event. With disable true, each button's down flag is re-derived from its
     * enabled flag; with false, down flags are left untouched.
     */
    public final void resetButtons(boolean disable){
        this.fireEvent = false;
        this.firePrev = true;
        this.upEvent = false;
        this.upPrev = true;
        this.downEvent = false;
        this.downPrev = true;
        this.pauseEvent = false;
        this.pausePrev = true;
        for(int i =0; i < buttons.size; ++i){
            buttons.get(i).reset();
            
            if(disable)
            {
            	// the select button (slot 6) is never shown here
            	if(buttons.get(i).isEnabled() && (buttons.get(i).slot != 6))
            	{
            		buttons.get(i).setDown(true);
            	}
            	else
            	{
            		buttons.get(i).setDown(false);
            	}
            }
        }
        activePad.reset();
    }
    
    public final void resetAll(){
    	resetButtons(true);
    }
    
    public final boolean touchDown(int screenX, int screenY, int pointer){
        if(pointer < pointers.length){
            // Unprojecting converts screen coordinates to camera space in place. The result is
            // copied into position, which keeps the touch-down point that ControlSprite.press
            // tests, while later callbacks update only previousPosition.
            pointers[pointer].previousPosition.set(screenX, screenY, 0);
            camera.unproject(pointers[pointer].previousPosition);
            pointers[pointer].position.set(pointers[pointer].previousPosition);
            pointers[pointer].pointerId = pointer;
            // Buttons are pressed only in touch mode and only while down. Otherwise touches reach
            // the pad alone, and the button loops in touchDragged and touchUp find no captured
            // pointer.
            if(GameAssets.debugFlag){
                for(int j= 0; j < buttons.size; ++j){
                    if(buttons.get(j).isDown())
                        buttons.get(j).press(pointers[pointer]);
                }
            }
            activePad.press(pointers[pointer]);
        }
        return true;
    }
    public final boolean touchDragged(int screenX, int screenY, int pointer){
        if(pointer < pointers.length){
            pointers[pointer].previousPosition.set(screenX, screenY, 0);
            camera.unproject(pointers[pointer].previousPosition);
            // Every button gets the drag, but only the one whose captured pointer is this same
            // object reacts.
            for(int j= 0; j < buttons.size; ++j){
                buttons.get(j).drag(pointers[pointer]);
            }
            activePad.drag(pointers[pointer]);
        }
        return true;
    }
    public final boolean touchUp(int screenX, int screenY, int pointer){
        if(pointer < pointers.length){
            pointers[pointer].previousPosition.set(screenX, screenY, 0);
            camera.unproject(pointers[pointer].previousPosition);
            for(int j= 0; j < buttons.size; ++j){
                buttons.get(j).release(pointers[pointer]);
            }
            activePad.release(pointers[pointer]);
        }
        return true;
    }
    
    /**
     * Returns 1 for left (first skill button or LEFT key), 2 for right (second skill button or
     * RIGHT key), and 0 for neither; when both are held, left wins.
     */
    public final int getDirection()
    {
        if(skillButton1.isPressed() || Gdx.input.isKeyPressed(Keys.LEFT))
        {
            return 1;
        }
        else if(skillButton2.isPressed() || Gdx.input.isKeyPressed(Keys.RIGHT))
        {
            return 2;
        }
        return 0;
    }
    
    // returns whether the one-shot event was raised since the last call, and clears it
    public final boolean consumeEvent(int event){
        boolean flag = false;
        // Codes 9, 2 and 3 match the fire, up and down button slots, and 10 means pause. Any other
        // code returns false and clears nothing, and a second call before the next edge returns
        // false.
        switch(event){
            case 9:
                flag = fireEvent;
                fireEvent = false;
                break;
            case 2:
                flag = upEvent;
                upEvent = false;
                break;
            case 3:
                flag = downEvent;
                downEvent = false;
                break; 
            case 10:
                flag = pauseEvent;
                pauseEvent = false;
                break;
        }
        return flag;
    }
    
    /**
     * Reports inputs held right now rather than latched events. Codes match slots: 0 and 1 are the
     * third and fourth skill buttons or A/L1 and D/R1, 4 and 5 are left and right or Q/X and E/Y,
     * and 6 is select. Left, right and select count only while enabled, keys included.
     */
    public final boolean isActionPressed(int event){
        boolean flag = false;
        switch(event){
            case 1:
                flag = (skillButton4.isPressed() ||                        
                        Gdx.input.isKeyPressed(Keys.D) || 
                        Gdx.input.isKeyPressed(Keys.BUTTON_R1));
                break;
            case 0:
                flag = (skillButton3.isPressed()||                        
                        Gdx.input.isKeyPressed(Keys.A) ||
                        Gdx.input.isKeyPressed(Keys.BUTTON_L1));
                break;
            case 4:
                flag = (leftButton.isEnabled() && 
                        (leftButton.isPressed() || 
                        Gdx.input.isKeyPressed(Keys.Q) ||
                        Gdx.input.isKeyPressed(Keys.BUTTON_X)));
                break; 
             case 5:
                flag = (rightButton.isEnabled() && 
                        (rightButton.isPressed() || 
                        Gdx.input.isKeyPressed(Keys.E) ||
                        Gdx.input.isKeyPressed(Keys.BUTTON_Y)));
                break;                 
             case 6:
                flag = (selectButton.isEnabled() && 
                        (selectButton.isPressed()));
                break;                 
        }
        return flag;
    }


    public final void draw(){

        // Outside touch mode only slots 2, 3, 4, 5 and 9 are drawn, as the centred bottom row at
        // each button's position field. These are the only buttons whose position is set, so a
        // slot added here also needs a position, or drawState dereferences null.
        if(!GameAssets.debugFlag){

            batch.setProjectionMatrix(this.camera.combined);
            batch.begin();
                batch.enableBlending();
            for(int i =0; i < buttons.size; ++i){
                PanelButton n = buttons.get(i);
                if(n.slot == 2 || n.slot == 3
                		|| n.slot == 9 
                		|| n.slot == 5 || n.slot == 4 )
                {
	                // Buttons that are not both down and enabled are drawn as grey shadows rather
	                // than skipped, so the row keeps its shape.
	                if(n.isDown() && n.isEnabled())
	                    n.drawState(batch,false);
	                else
	                	n.drawState(batch,true);
               
                }
            }
            batch.end();
        }

        else {
            batch.setProjectionMatrix(this.camera.combined);
            batch.begin();
            batch.enableBlending();
            for(int i =0; i < buttons.size; ++i){
                PanelButton n = buttons.get(i);
                if(n.isDown() && n.isEnabled())
                    n.draw(batch);
            }
            batch.end();
        }
        
    }
    
    

    /**
     * Only drops the reference, without calling dispose on the batch; draw after this throws a
     * NullPointerException.
     */
    public final void dispose(){
        batch = null;
    }

    /**
     * A debugFlag change is handled first by switching pads and fully resetting, then buttons and
     * pad update, then each input is checked for a released-to-held edge.
     */
    public final void update() {
        
        if(touchMode != GameAssets.debugFlag){
            touchMode = GameAssets.debugFlag;
            if(GameAssets.debugFlag){
                activePad = touchPad;
            }
            else{
                activePad = keyPad;
            }
            resetButtons(true);
        }
        for(int i =0; i < buttons.size; ++i){
            buttons.get(i).update();
        }
        activePad.update();
        
        // Example: W held over three updates sets fireEvent on the first only. Releasing clears
        // firePrev, so the next press raises it again. An event left unconsumed just stays true,
        // so two presses between consumeEvent calls count once.
        if(fireButton.isPressed() 
                || Gdx.input.isKeyPressed(Keys.W)
                || Gdx.input.isKeyPressed(fireKey)

               ){
        	if(firePrev == false){
	        	fireEvent = true;
	        	firePrev = true;
	        }
        }
        else{
        	firePrev = false;
        }
        // While up is disabled its input is treated as released, so upPrev goes false; enabling it
        // while R or UP is held raises an event on the next update.
        if(upButton.isEnabled() && (upButton.isPressed() 
                || Gdx.input.isKeyPressed(Keys.R)
                || Gdx.input.isKeyPressed(Keys.UP)
                
               )){
        	if(upPrev == false){
	        	upEvent = true;
	        	upPrev = true;
	        }
        }
        else{
        	upPrev = false;
        }
         if(downButton.isEnabled() && (downButton.isPressed() 
                 || Gdx.input.isKeyPressed(Keys.F)
                 || Gdx.input.isKeyPressed(Keys.DOWN)
                 
                )){
         	if(downPrev == false){
	        	downEvent = true;
	        	downPrev = true;
	        }
        }
        else{
        	downPrev = false;
        }
         
        // Pause has no on-screen button; only the mapped key raises it.
        if(Gdx.input.isKeyPressed(pauseKey)){
        	if(pausePrev == false){
	        	pauseEvent = true;
	        	pausePrev = true;
	        }
        }
        else{
        	pausePrev = false;
        }
    }

    /**
     * The returned object changes when update sees debugFlag flip, so a reference kept across
     * frames may point at the inactive pad.
     */
    public final PinchArea getPad()
    {
        return activePad;
    }
    
}
