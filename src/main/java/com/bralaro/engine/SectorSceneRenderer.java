/*
 * Builds a 10-unit sector grid over the scene's world box, fills it from one static model's
 * position and floor submeshes, and wraps it in a Collision object. Rendering skips invisible
 * top-level nodes.
 */
package com.bralaro.engine;

import java.util.HashMap;
import java.util.Map;

// Render the scene with sectors / rendering optimizations
public class SectorSceneRenderer extends SceneRenderer {
    private SceneSectors mSceneSectors = null;
    private Collision mCollision = null;

    public SectorSceneRenderer(SceneGraph scene, HashMap<String, Boolean> floorMats, HashMap<String, Boolean> nogos) {
        super(scene);
        mSceneSectors = new SceneSectors(mScene.getWorldBBox(), 10);

        // HashMap order is unspecified, and the loop stops at the first node that passes the class
        // check, so only one such node is sectorized.
        for (Map.Entry<String, SceneNode> entry : mScene.getNodes().entrySet() ) {
            if (entry.getValue().getClass().isAssignableFrom(StaticModel.class)) {
                StaticModel sm = (StaticModel)entry.getValue();
                mSceneSectors.addToSectors(sm);
                mSceneSectors.addFloorToSectors(sm, floorMats, nogos);
                break;
            }
        }

        mCollision = new Collision(mSceneSectors);
    }

    public Collision getCollision() {
        return mCollision;
    }

    // Renders only the visible scene nodes
    @Override
    public void render() {
        for (Map.Entry<String,SceneNode> node : mScene.getNodes().entrySet()) {
            // Only top-level nodes are checked here; the base SceneNode.render draws children
            // without checking their flags.
            if (node.getValue().visible()) {
                node.getValue().render();
            }
        }
    }
}
