// Stand-in for libGDX's Ray.
package com.badlogic.gdx.math.collision;

import com.badlogic.gdx.math.Vector3;

public class Ray {
    public final Vector3 origin = new Vector3();
    public final Vector3 direction = new Vector3();

    public Ray(Vector3 origin, Vector3 direction) {
        this.origin.set(origin);
        this.direction.set(direction).nor();
    }

    public Ray set(float x, float y, float z, float dx, float dy, float dz) {
        origin.set(x, y, z);
        direction.set(dx, dy, dz);
        return this;
    }
}
