/*
 * Scene renderer that adds a list of octree nodes but still draws through the inherited
 * SceneRenderer.render.
 */
package com.bralaro.engine;

import java.util.ArrayList;

public class OctreeSceneRenderer extends SceneRenderer {
    ArrayList <OctreeNode> mNodes = new ArrayList();

    public OctreeSceneRenderer(SceneGraph scene) {
        super(scene);

    }

    public void generateOctree(String levelMesh) {

    }
}
