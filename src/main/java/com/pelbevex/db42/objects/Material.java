/*
 * One material, DEFAULT, with density 1, friction 0.5 and restitution 0.2; the accessors only
 * return these fixed values.
 */
package com.pelbevex.db42.objects;

/**
 * Physical materials of movable objects.
 */
public enum Material {
    DEFAULT(1f, 0.5f, 0.2f);

    private final float density;
    private final float friction;
    private final float restitution;

    Material(float density, float friction, float restitution) {
        this.density = density;
        this.friction = friction;
        this.restitution = restitution;
    }

    public float density() {
        return density;
    }

    public float friction() {
        return friction;
    }

    public float restitution() {
        return restitution;
    }
}
