/*
 * Models a fixed, axis-aligned touch box around a centre point that captures at most one
 * TouchPointer at a time. press captures a pointer whose touch-down point lies inside. drag keeps
 * it touched while its latest point stays inside and, when releasable, drops it once it leaves;
 * release drops it when that pointer lifts. draw renders the active or idle region with its tint,
 * depending on whether the box is touched.
 */
package com.pelbevex.db42.controls;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class ControlSprite {

    /**
     * The captured pointer, matched by reference in drag and release; null when nothing is held.
     */
    protected TouchPointer target;
    protected float width;
    protected float height;   
    protected TextureRegion idleRegion;
    protected TextureRegion activeRegion;
    protected Vector3 size;
    private Vector2 center;
    /**
     * Corners are computed once in the constructor from the centre and size, so the box never
     * moves afterwards.
     */
    protected Vector2 minCorner;
    protected Vector2 maxCorner;
    
    protected float speed;
    protected float angle;
    /**
     * Set true by the constructor; when false, a captured pointer dragged outside stays captured
     * and touched.
     */
    protected boolean releasable;
    protected boolean touched;
    protected boolean engaged;
    protected boolean locked;
        
    private Vector2 pivot;
    private Vector2 scratch;
    private Vector2 scratch2;
    protected float maxReach;
    private float[] sectorAngles;
    
    /**
     * Both tints start as opaque white, which draws the regions with their own colours;
     * ControlPanel replaces them.
     */
    public Color activeTint;
    public Color idleTint;

    /**
     * pos is the bottom-left corner and is converted to a centre: width 40 and height 20 at (10,
     * 10) give centre (30, 20) and corners (10, 10) to (50, 30). No regions are passed, so draw
     * renders nothing.
     */
    public ControlSprite(float width, float height, Vector2 pos){
        this(new Vector2(pos.x+width/2.0f,pos.y+height/2.0f), width, height, null, null);
    }

    public ControlSprite(Vector2 center, float width, float height, TextureRegion active, TextureRegion idle){
        this.center = center;
        this.pivot = null;
        sectorAngles = new float[4];
        this.width = width;
        this.height = height;
        // The regions are copied into new TextureRegion objects, so the sprite does not share
        // region objects with the caller.
        if(idle != null){
            this.idleRegion = new TextureRegion(idle);
        }
        if(active != null){
            this.activeRegion = new TextureRegion(active);
        }
        this.size = new Vector3(this.width, this.height, 0.0f);
        this.minCorner = new Vector2(this.center.x - this.width/2.0f, this.center.y - this.height/2.0f);
        this.maxCorner = new Vector2(this.center.x + this.width/2.0f, this.center.y + this.height/2.0f);
        if(this.pivot != null){
            scratch = new Vector2();
            scratch2 = new Vector2();
            //precalculate sector boundries
            // 1   0
            // 2   3
            scratch.set(maxCorner).sub(pivot.x, pivot.y);
            sectorAngles[0] = scratch.angle();
            scratch.set(minCorner.x, maxCorner.y).sub(pivot);
            sectorAngles[1] = scratch.angle();
            scratch.set(minCorner).sub(pivot);
            sectorAngles[2] = scratch.angle();
            scratch.set(maxCorner.x, minCorner.y).sub(pivot);
            sectorAngles[3] = scratch.angle();
            //precalc maximum length bound
            scratch.set(maxCorner).sub(pivot);
            maxReach = scratch.len();
            scratch.set(minCorner).sub(pivot);
            if(scratch.len() > maxReach)
                maxReach = scratch.len();
            scratch.set(minCorner.x, maxCorner.y).sub(pivot);
            if(scratch.len() > maxReach)
                maxReach = scratch.len();
            scratch.set(maxCorner.x, minCorner.y).sub(pivot);
            if(scratch.len() > maxReach)
                maxReach = scratch.len();
       }
        this.target = null;
        this.releasable = true;
        this.activeTint = new Color(1.0f, 1.0f, 1.0f, 1.0f);
        this.idleTint = new Color(1.0f,1.0f, 1.0f,1.0f);
    }
    
    /**
     * Edges count as inside. Unlike press, this tests previousPosition, the pointer's latest
     * point.
     */
    protected final boolean contains(TouchPointer tp){
        return (
                (minCorner.x <= tp.previousPosition.x) && (maxCorner.x >= tp.previousPosition.x) &&
                (minCorner.y <= tp.previousPosition.y) && (maxCorner.y >= tp.previousPosition.y)
                );
    }

    /**
     * Tests position, the touch-down point. A second pointer pressing inside replaces the captured
     * one, after which lifting the first pointer no longer releases the box.
     */
    public void press(TouchPointer tp) {       
        if((minCorner.x <= tp.position.x) && (maxCorner.x >= tp.position.x) &&
                (minCorner.y <= tp.position.y) && (maxCorner.y >= tp.position.y)){
            this.target = tp;
            this.touched = true;
            engaged = true;
        }
    }

    /**
     * Once a releasable box has dropped a pointer, moving back inside does not recapture it; only
     * a new press does.
     */
    public void drag(TouchPointer tp) {
        if(tp == target){
            if(contains(tp)){
                this.touched = true;
            }
            else if(this.releasable){
                this.target = null;
                this.touched = false;
                engaged = false;
            }
        }
    }

    /**
     * Only the captured pointer releases the box; lifting any other pointer is ignored.
     */
    public void release(TouchPointer tp) {
        if(tp == target){
            this.target = null;
            this.touched = false;
            engaged = false;
        }
    }
    
    public boolean isPressed(){
        return (this.target != null) ? this.touched : false;
    }

    public void update() {
        float x = 0.0f;
        float y = 0.0f;
        if(pivot != null && target != null){
            scratch.set(target.previousPosition.x,target.previousPosition.y).sub(pivot);
            if(!locked && (target.previousPosition.x > maxCorner.x 
                    || target.previousPosition.y > maxCorner.y
                    || target.previousPosition.x < minCorner.x
                     || target.previousPosition.y < minCorner.y)){
                float angle = scratch.angle();
                if(angle > sectorAngles[3]){
                    //right side  
                    x = maxCorner.x - pivot.x;
                    y = (scratch.x != 0.0f) ? scratch.y*x/scratch.x : 0.0f;
                }
                else if(angle > sectorAngles[2]){
                    //bottom                    
                    y = minCorner.y - pivot.y;
                    x = (scratch.y != 0.0f) ? scratch.x*y/scratch.y : 0.0f;
                }
                else if(angle > sectorAngles[1]){
                    //left side                    
                    x = minCorner.x - pivot.x;
                    y = (scratch.x != 0.0f) ? scratch.y*x/scratch.x : 0.0f;
                }
                else if(angle > sectorAngles[0]){
                    //top                    
                    y = maxCorner.y - pivot.y;
                    x = (scratch.y != 0.0f) ? scratch.x*y/scratch.y : 0.0f;
                }
                else{
                    //right side                   
                     x = maxCorner.x - pivot.x;
                     y = (scratch.x != 0.0f) ? scratch.y*x/scratch.x : 0.0f;
                }
                scratch.set(x,y);
            }
            scratch2.set(scratch);
            speed = scratch2.len();
            angle = scratch2.angle();
        }
    }

    /**
     * SpriteBatch keeps the colour set here for later draws until another colour is set.
     */
    public final void draw(SpriteBatch sb) {
        if(this.touched){
            if(this.activeRegion != null){
                sb.setColor(activeTint);
                sb.draw(this.activeRegion, (this.minCorner.x),
                        (this.minCorner.y), this.size.x, this.size.y);
            }
        }
        else{
            if(this.idleRegion != null){
                sb.setColor(idleTint);
                sb.draw(this.idleRegion, (this.minCorner.x),
                        (this.minCorner.y), this.size.x, this.size.y);
            }
        }
    }
    
    /**
     * Drops capture without going through release; ControlPanel calls it on show, hide, enable and
     * disable and in resetButtons.
     */
    public void reset(){
        target = null;
        touched = false;
        engaged = false;
    }
    
    
}
