/*
 * Scene node type whose empty dispose replaces the base one, so its children are never disposed
 * through it.
 */
package com.bralaro.engine;

public class OctreeNode extends SceneNode {
    public OctreeNode(String name) {
        super(name);
    }

    @Override
    public void dispose() {

    }
}
