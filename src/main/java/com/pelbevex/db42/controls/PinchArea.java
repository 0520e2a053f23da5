/*
 * Tracks up to two touch pointers inside a rectangular control and turns them into one-finger pan,
 * two-finger pinch and double-tap readings. press admits a pointer only when it lies between
 * minCorner and maxCorner and fewer than two are held, while release and reset drop pointers.
 * Callers poll getPanDelta, getPinchScale and consumeDoubleTap, which compare each held pointer's
 * position with its previousPosition.
 */
package com.pelbevex.db42.controls;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public final class PinchArea extends ControlSprite {

    private Array<TouchPointer> touches;
    /**
     * Reused by every getPanDelta call, so a caller that keeps the value must copy it.
     */
    private Vector2 panDelta;
    private boolean doubleTapPending;
    private long lastTouchTime;

    public PinchArea(float width, float height, Vector2 pos) {
        super(width,height,pos);
        touches = new Array<TouchPointer>();
        // With releasable false, drag never drops a pointer that wanders outside, so it stays held
        // until release or reset.
        releasable = false;

        // little temp data
        panDelta = new Vector2();
    }

    @Override
    public final void press(TouchPointer point) {
        if (minCorner.x <= point.position.x
                && maxCorner.x >= point.position.x
                && minCorner.y <= point.position.y
                && maxCorner.y >= point.position.y) {
            if (touches.size < 2) {
                touches.add(point);
                this.touched = true;
                this.engaged = true;
            }
            // Only a press that leaves exactly one pointer held counts toward a double tap.
            // Example: a finger goes down at 1.00 s and down again at 1.20 s, a gap of 200,000,000
            // ns, so doubleTapPending is set; a second finger joining a held one never counts.
            if(touches.size==1) {
                long currentTime = Gdx.input.getCurrentEventTime();
                if(currentTime-lastTouchTime>0 && currentTime-lastTouchTime<250000000) { // 250ms to nanos
                    doubleTapPending = true;
                }
                lastTouchTime = currentTime;
            }
        }
    }

    @Override
    public final void drag(TouchPointer point) {
        if (touches.contains(point, true)) {
            if (this.contains(point)) {
                this.touched = true;
            } else {
                if (this.releasable) {
                    this.target = null;
                    this.touched = false;
                    this.engaged = false;
                    touches.removeValue(point, true);
                }
            }
        }
    }

    @Override
    public final void release(TouchPointer point) {
        if (touches.contains(point, true)) {
            touches.removeValue(point, true);
            this.touched = false;
            this.engaged = false;
        }
    }

    @Override
    public final void update() {
    }

    @Override
    public final void reset() {
        touches.clear();
        this.touched = false;
        this.engaged = false;
    }

    @Override
    public final boolean isPressed() {
        return touches.size > 0;
    }

    public final boolean consumeDoubleTap() {
        boolean result = doubleTapPending;
        doubleTapPending = false;
        return result;
    }

    public final boolean isSingleTouch() {
        return touches.size == 1;
    }

    public final boolean isPinching() {
        return touches.size > 1;
    }

    /**
     * A pan is reported only with one pointer held, as position minus previousPosition, so (5,3)
     * after (4,3) gives (1,0). position is then set back to previousPosition, so a repeat call
     * before the pointer moves returns zero.
     */
    public final Vector2 getPanDelta() {
        if(isSingleTouch()) {
            TouchPointer point = touches.get(0);
            panDelta.set(point.position.x,point.position.y).sub(point
                    .previousPosition.x ,point.previousPosition.y);
            point.position.set(point.previousPosition);
        } else {
            panDelta.set(0,0);
        }
        return panDelta;
    }

    /**
     * Ratio of current to previous finger distance: 3 apart now and 2 before gives 1.5. It returns
     * 1 with fewer than two pointers (1/1) or a zero previous distance; Vector3 dst counts z too.
     */
    public final float getPinchScale() {
        float dist1 = 1.0f;
        float dist2 = 1.0f;

        if(isPinching()) {
            TouchPointer point1 = touches.get(0);
            TouchPointer point2 = touches.get(1);

            dist1 = point1.position.dst(point2.position);
            dist2 = point1.previousPosition.dst(point2.previousPosition);
            if(dist2==0) return 1.0f;
        }

        return dist1/dist2;
    }

    public final Vector2 getMin() {
        return minCorner;
    }

    public final Vector2 getMax() {
        return maxCorner;
    }
}
