/*
 * Loads the Deled test level from its scene XML, OBJ mesh and material file with the "wall"
 * material hidden, and checks the spawn points and level model both fresh and read back from the
 * binary cache files. It also loads the OBJ straight into a StaticModel and checks the parse error
 * for a bad vertex. Finally it round-trips a SpawnPoint tree through DataOutputStream and
 * DataInputStream. Debug.writeBins and readBins are static switches reset in tearDown.
 */
package com.bralaro.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.math.collision.BoundingBox;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SceneLoadingTest {
    static SceneGraph loadLevel() throws Exception {
        // The list names the materials whose submeshes are loaded but marked NoDraw, as
        // assertScene checks.
        return DeledSceneLoader.load("level", "data/world/level_scene.xml", "data/world/level.obj", "data/world/level.mtl",
                new ArrayList<String>(Arrays.asList("wall")), 0.5f);
    }

    @Before
    public void setUp() {
        Headless.start(480, 800);
    }

    @After
    public void tearDown() {
        Debug.writeBins = Debug.readBins = false;
    }

    /**
     * Used on both the fresh and the cached load, so both must give the same two spawn points, the
     * orc's condition and rotation, and three textured submeshes hidden only for wall.
     */
    static void assertScene(SceneGraph scene) {
        SpawnPoint spawns = (SpawnPoint) scene.getNode("spawns");
        assertEquals(2, spawns.getNumChildren());
        SpawnPoint orc = (SpawnPoint) spawns.getChild("spawn_orc");
        assertEquals("orc", orc.SpawnTemplate);
        assertTrue(orc.SpawnOnLoad);
        assertEquals("1.0,0.0,2.0", orc.getPosition().toString());
        assertEquals(-90f, orc.getRotation().y, 0.001f);
        assertEquals("door", orc.Condition.Id);
        assertTrue(orc.Condition.Equals);
        assertEquals("open", orc.Condition.State);
        SpawnPoint bat = (SpawnPoint) spawns.getChild("spawn_bat");
        assertFalse(bat.SpawnOnLoad);
        assertNull(bat.Condition);

        StaticModel level = (StaticModel) scene.getNode("level");
        assertEquals(3, level.getSubMeshes().size());
        for (SubMesh m : level.getSubMeshes()) {
            assertEquals(m.Mat.Name.equals("wall"), m.NoDraw);
            assertNotNull(m.Mat.Texture);
        }
    }

    @Test
    public void aDeledSceneLoadsSpawnPointsAndTheMaskedLevelAndComesBackFromBins() throws Exception {
        SceneGraph scene = loadLevel();
        assertScene(scene);
        SceneNode orc = scene.getNode("spawns").getChild("spawn_orc");
        // A copy of the values is kept so the comparison sees the matrix from before
        // setYRotationFromVec turned the node to face +x.
        float[] facingZ = orc.getWorldMatrix().getValues().clone();
        orc.setYRotationFromVec(1, 0, 0);
        assertFalse(Arrays.equals(facingZ, orc.getWorldMatrix().getValues()));

        // writeBins writes level.bin for the scene and level_model.bin for the model; with
        // readBins on, the third load comes from those files.
        Debug.writeBins = true;
        loadLevel();
        assertTrue(new File("data/world/level.bin").exists());
        assertTrue(new File("data/world/level_model.bin").exists());
        Debug.writeBins = false;
        Debug.readBins = true;
        assertScene(loadLevel());
    }

    @Test
    public void anObjLevelHasAMaterialAndASubmeshPerGroup() throws Exception {
        StaticModel m = new StaticModel("lvl");
        // Each material is keyed by the model name, an underscore and the material name, giving
        // three keys. Wall blends with source alpha, floor with GL_ZERO.
        assertTrue(m.loadMesh("data/world/level.obj", "data/world/level.mtl", "data/textures_wld/", true));
        assertEquals(new TreeSet<String>(Arrays.asList("lvl_floor", "lvl_nogo", "lvl_wall")), m.getMaterials().keySet());
        assertEquals(GL10.GL_SRC_ALPHA, m.getMaterials().get("lvl_wall").BlendSourceFactor);
        assertEquals(GL10.GL_ZERO, m.getMaterials().get("lvl_floor").BlendSourceFactor);
        // Submeshes lie back to back in the index list, 6 indices each, starting at 0, 6 and 12.
        // Their 18 indices make the 6 triangles counted below.
        int start = 0;
        for (SubMesh sm : m.getSubMeshes()) {
            assertEquals(start, sm.StartIndex);
            assertEquals(6, sm.Offset);
            start += 6;
        }
        assertEquals(6, m.getNumPolys());
        BoundingBox box = m.getLocalBBox();
        assertEquals("0.0,0.0,0.0 30.0,5.0,20.0", box.min + " " + box.max);

        try {
            MatObjLoader.loadObjFromString("v 0 0 0\nv 1 x 0\n", "bad", new HashMap<>(), new ArrayList<SubMesh>(), new BoundingBox());
        } catch (GdxRuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("Parse error at line 1"));
            // Returning here passes the test; reaching the throw after the try means no parse
            // error was raised.
            return;
        }
        throw new AssertionError("no parse error");
    }

    @Test
    public void spawnPointsWriteAndReadBackWithTheirChildren() throws Exception {
        SpawnPoint group = new SpawnPoint("spawns");
        group.setPosition(1, 2, 3);
        SpawnPoint p = new SpawnPoint("spawn_orc");
        p.SpawnTemplate = "orc";
        p.SpawnOnLoad = false;
        // A "!=" condition parses to Equals false with State "open", as the read-back asserts
        // confirm.
        p.parseCondition("door != open");
        p.setRotation(0, 45, 0);
        group.addChild(p);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // write stores the group together with its children; reading into an empty-named
        // SpawnPoint restores the name, position and child.
        group.write(new DataOutputStream(bytes));

        SpawnPoint back = new SpawnPoint("");
        back.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals("spawns", back.getName());
        assertEquals("1.0,2.0,3.0", back.getPosition().toString());
        SpawnPoint child = (SpawnPoint) back.getChild("spawn_orc");
        assertEquals("orc", child.SpawnTemplate);
        assertFalse(child.SpawnOnLoad);
        assertEquals(45f, child.getRotation().y, 0f);
        assertFalse(child.Condition.Equals);
        assertEquals("open", child.Condition.State);
    }
}
