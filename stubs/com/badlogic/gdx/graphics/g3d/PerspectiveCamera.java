// Stand-in for the early libGDX PerspectiveCamera: builds its matrices and projects points to the
// viewport.
package com.badlogic.gdx.graphics.g3d;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public class PerspectiveCamera {
    private final Vector3 position = new Vector3();
    private final Vector3 direction = new Vector3(0, 0, -1);
    private final Vector3 up = new Vector3(0, 1, 0);
    private float near = 1, far = 100, fov = 67;
    private float viewportWidth = 1, viewportHeight = 1;
    private final Matrix4 combined = new Matrix4();

    public Vector3 getPosition() { return position; }

    public Vector3 getDirection() { return direction; }

    public Vector3 getUp() { return up; }

    public void setNear(float near) { this.near = near; }

    public void setFar(float far) { this.far = far; }

    public void setFov(float fov) { this.fov = fov; }

    public void setViewport(float width, float height) {
        viewportWidth = width;
        viewportHeight = height;
    }

    public void setMatrices() {
        Matrix4 view = new Matrix4().setToLookAt(position, position.cpy().add(direction), up);
        combined.setToProjection(near, far, fov, viewportWidth / viewportHeight).mul(view);
    }

    /** World point to viewport pixels, y from the bottom. */
    public void project(Vector3 vec) {
        vec.prj(combined);
        vec.set(viewportWidth * (vec.x + 1) / 2, viewportHeight * (vec.y + 1) / 2, (vec.z + 1) / 2);
    }
}
