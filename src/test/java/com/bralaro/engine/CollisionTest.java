/*
 * Loads the test level through DeledSceneLoader under Headless and builds its collision with a
 * SectorSceneRenderer, using "floor" as the walkable material and "nogo" as the blocked one. The
 * tests check onFloor, which returns whether a move from the first point to the second stays on
 * the floor and writes the allowed position into its third argument. They also check a Trigger
 * built from the level's first submesh.
 */
package com.bralaro.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

public class CollisionTest {
    /**
     * Builds the one-entry material-name maps that SectorSceneRenderer takes for floor and nogo.
     */
    static HashMap<String, Boolean> set(String name) {
        HashMap<String, Boolean> map = new HashMap<String, Boolean>();
        map.put(name, true);
        return map;
    }

    /**
     * Kept static so the trigger test can reach the submeshes of the scene that collision()
     * loaded.
     */
    static StaticModel level;

    static Collision collision() throws Exception {
        Headless.start(480, 800);
        SceneGraph scene = DeledSceneLoader.load("level", "data/world/level_scene.xml", "data/world/level.obj",
                "data/world/level.mtl", new ArrayList<String>(), 1f);
        level = (StaticModel) scene.getNode("level");
        return new SectorSceneRenderer(scene, set("floor"), set("nogo")).getCollision();
    }

    @Test
    public void floorTrianglesHoldTheMoverAndClipMovesOffTheirEdge() throws Exception {
        Collision c = collision();
        Vector3 fp = new Vector3();
        assertFalse(c.onFloor(new Vector3(25, 0, 5), new Vector3(26, 0, 5), fp)); // nogo
        // The target's y of 1 is dropped: the allowed position comes back on the floor at y 0.
        assertTrue(c.onFloor(new Vector3(5, 0, 5), new Vector3(6, 1, 6), fp));
        assertEquals("6.0,0.0,6.0", fp.toString());
        assertTrue(c.onFloor(new Vector3(14, 0, 14), new Vector3(15, 0, 12), fp)); // the same triangles in the next sector
        assertTrue(c.onFloor(new Vector3(18, 0, 12), new Vector3(25, 0, 12), fp));
        assertEquals("15.0,0.0,12.0", fp.toString()); // pushed back from the edge at x = 20 by the 5 past it
        // A long move that ends off the level is refused.
        assertFalse(c.onFloor(new Vector3(15, 0, 12), new Vector3(60, 0, 50), fp));

        // The renderer marks every nogo submesh NoDraw and leaves the others drawn.
        for (SubMesh m : level.getSubMeshes()) assertEquals(m.Mat.Name.equals("nogo"), m.NoDraw);
    }

    @Test
    public void aTriggerCoversThePointsAboveItsFloor() throws Exception {
        collision();
        Trigger exit = new Trigger("exit", level.getSubMeshes().get(0), Trigger.Type.Exit);
        // A point counts while it is over the submesh and at most a little below its surface: -0.5
        // still hits, -2 does not, and x 25 is off it.
        assertTrue(exit.intersects(new Vector3(5, 0, 5)));
        assertTrue(exit.intersects(new Vector3(5, -0.5f, 5)));
        assertFalse(exit.intersects(new Vector3(5, -2, 5)));
        assertFalse(exit.intersects(new Vector3(25, 0, 5)));
    }
}
