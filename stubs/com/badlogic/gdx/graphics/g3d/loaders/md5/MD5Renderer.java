// Stand-in for the early libGDX MD5Renderer (no renderer here): keeps the model and skeleton it is
// given; its box spans the skeleton's joints.
package com.badlogic.gdx.graphics.g3d.loaders.md5;

import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.math.collision.BoundingBox;

public class MD5Renderer {
    private MD5Joints skeleton;

    public MD5Renderer(MD5Model model, boolean useJni, boolean useNormals) {
        this.skeleton = model.baseSkeleton;
    }

    public void setSkeleton(MD5Joints skeleton) { this.skeleton = skeleton; }

    public void calculateNormals(MD5Joints bindPoseSkeleton) {
    }

    public BoundingBox getBBox() {
        BoundingBox box = new BoundingBox();
        if (skeleton != null) {
            for (int i = 0; i < skeleton.numJoints; i++) {
                box.ext(skeleton.joints[i * 8 + 1], skeleton.joints[i * 8 + 2], skeleton.joints[i * 8 + 3]);
            }
        }
        return box;
    }

    /**
     * Draws nothing here; libGDX's MD5Renderer draws the skinned meshes.
     */
    public void render(Material[] materials) {
    }

    public void dispose() {
    }
}
