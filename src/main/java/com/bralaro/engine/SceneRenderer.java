/*
 * Draws a scene by calling render on every top-level node of its SceneGraph, in HashMap iteration
 * order, with no visibility check.
 */
package com.bralaro.engine;

import java.util.Map;

public class SceneRenderer {
    protected SceneGraph mScene;

    public SceneRenderer(SceneGraph scene) {
        mScene = scene;
    }


    public void render() {
        for (Map.Entry<String,SceneNode> node : mScene.getNodes().entrySet()) {
            node.getValue().render();
        }
    }
}
