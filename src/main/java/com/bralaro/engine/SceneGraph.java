/*
 * Name-keyed registry of top-level scene nodes, with a world bounding box that grows as nodes are
 * added.
 */
package com.bralaro.engine;

import com.badlogic.gdx.math.collision.BoundingBox;

import java.util.HashMap;
import java.util.Map;

public class SceneGraph {
    protected HashMap<String,SceneNode> mNodes = new HashMap();
    protected String mName;
    protected BoundingBox mWorldBBox = new BoundingBox();

    public SceneGraph(String name) {
        mName = name;
    }

    public BoundingBox getWorldBBox() { return mWorldBBox; }

    public void addNode(SceneNode node) {
        // Reading the node's world box rebuilds its matrix if it is dirty. The scene box only ever
        // grows, so neither removals nor a duplicate name replacing an entry shrink it.
        mWorldBBox.ext(node.getWorldBBox());
        mNodes.put(node.getName(), node);
    }

    public SceneNode getNode(String name) { return mNodes.get(name); }

    public void removeNode(SceneNode node) {
        node.dispose();
        mNodes.remove(node.getName());
    }

    public HashMap<String,SceneNode> getNodes() { return mNodes; }

    public void dispose() {
        for (Map.Entry<String,SceneNode> e : mNodes.entrySet()) {
            e.getValue().dispose();
        }
    }
}
