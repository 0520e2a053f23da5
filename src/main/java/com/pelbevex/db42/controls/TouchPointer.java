/*
 * Holds a pointer's id with its current and previous positions, each allocated once.
 */
package com.pelbevex.db42.controls;

import com.badlogic.gdx.math.Vector3;

public final class TouchPointer {
    public Vector3 position;
    public Vector3 previousPosition;
    public int pointerId;

    public TouchPointer() {
        position = new Vector3();
        previousPosition = new Vector3();
    }

}
