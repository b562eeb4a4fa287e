// Stand-in for libGDX's Quaternion.
package com.badlogic.gdx.math;

public class Quaternion {
    public float x, y, z, w;

    public Quaternion(float x, float y, float z, float w) {
        set(x, y, z, w);
    }

    public Quaternion set(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
        return this;
    }

    /** A rotation of the given degrees about the axis. */
    public Quaternion set(Vector3 axis, float degrees) {
        Vector3 a = axis.cpy().nor();
        double half = Math.toRadians(degrees) / 2;
        float s = (float) Math.sin(half);
        return set(a.x * s, a.y * s, a.z * s, (float) Math.cos(half));
    }
}
