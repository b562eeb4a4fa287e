// Stand-in for libGDX's BoundingBox: an axis-aligned box that starts empty and grows by ext.
package com.badlogic.gdx.math.collision;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public class BoundingBox {
    public final Vector3 min = new Vector3();
    public final Vector3 max = new Vector3();

    public BoundingBox() {
        clr();
    }

    public BoundingBox clr() {
        min.set(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY);
        max.set(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        return this;
    }

    private boolean isValid() { return min.x <= max.x && min.y <= max.y && min.z <= max.z; }

    public BoundingBox set(BoundingBox box) {
        min.set(box.min);
        max.set(box.max);
        return this;
    }

    public BoundingBox set(Vector3 a, Vector3 b) {
        clr();
        return ext(a).ext(b);
    }

    public BoundingBox ext(float x, float y, float z) {
        min.set(Math.min(min.x, x), Math.min(min.y, y), Math.min(min.z, z));
        max.set(Math.max(max.x, x), Math.max(max.y, y), Math.max(max.z, z));
        return this;
    }

    public BoundingBox ext(Vector3 point) { return ext(point.x, point.y, point.z); }

    public BoundingBox ext(BoundingBox box) {
        return box.isValid() ? ext(box.min).ext(box.max) : this;
    }

    public Vector3 getDimensions() { return max.cpy().sub(min); }

    /** Transforms the eight corners and takes the box around them. */
    public BoundingBox mul(Matrix4 m) {
        if (!isValid()) return this;
        Vector3 lo = min.cpy(), hi = max.cpy();
        clr();
        for (int i = 0; i < 8; i++) {
            ext(new Vector3((i & 1) == 0 ? lo.x : hi.x, (i & 2) == 0 ? lo.y : hi.y, (i & 4) == 0 ? lo.z : hi.z).mul(m));
        }
        return this;
    }

    /** Whether the two boxes overlap. */
    public boolean contains(BoundingBox b) {
        // Gives true when the two boxes only overlap, and false when either box is empty; libGDX's
        // contains instead asks whether b lies wholly inside this box.
        return isValid() && b.isValid() && min.x <= b.max.x && max.x >= b.min.x && min.y <= b.max.y
                && max.y >= b.min.y && min.z <= b.max.z && max.z >= b.min.z;
    }
}
