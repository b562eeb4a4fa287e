/*
 * Checks two rendering paths under the headless host. The first builds a terrain from a texture
 * name, pins its vertex, index and polygon counts, then draws it. The second takes an MD5 model's
 * mesh, skins it to the bind pose with face normals through both the bind path and the per-frame
 * Java path, then draws it through a renderer. Each test restarts the host at 480 by 800 first.
 */
package com.bralaro.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Loader;
import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Mesh;
import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Model;

import org.junit.Before;
import org.junit.Test;

public class TerrainTest {
    @Before
    public void setUp() {
        Headless.start(480, 800);
    }

    @Test
    public void terrainIsAGridDrawnAsOneStrip() {
        Terrain terrain = new Terrain(1, "ui_outline_2");
        assertTrue(terrain.generate());
        // The counts fit a 30 by 30 vertex grid. That gives 900 vertices. The indices are 29 rows
        // of 60 strip indices plus 2 joining indices at each of the 28 row changes, which is 1796.
        // The polygons are 29 × 29 cells of two triangles, which is 1682; the joining indices add
        // none.
        assertEquals(900, terrain.mMesh.getNumVertices());
        assertEquals(1796, terrain.mMesh.getNumIndices());
        assertEquals(1682, terrain.getNumPolys());
        assertTrue(terrain.render());
    }

    @Test
    public void anMd5MeshIsSkinnedToItsBindPoseWithFaceNormals() {
        MD5Model model = MD5Loader.loadModel(Gdx.files.internal("data/models/guy.md5mesh").read(), true);
        MD5Mesh mesh = model.meshes[0];
        float[] verts = new float[mesh.numVertices * TexturedMeshRenderer.VANstride];
        TexturedMeshRenderer.calculateNormalsBind(model.baseSkeleton, mesh.weights, mesh.vertices, mesh.indices, verts);
        // weights: (0, 0, 1) and (1, 0, 0) on the root at the origin, (0, 1, 0) on the hand at (1, 2, 0);
        // the face's front is clockwise (GL_CW), so its normal is (v2 - v0) x (v1 - v0), normalised
        float n = (float) -Math.sqrt(0.5);
        // Each vertex takes eight floats here: position, two zeros, then the normal. The third
        // vertex is the hand at (1, 2, 0) plus (0, 1, 0), which is (1, 3, 0). The cross product
        // (1, 3, -1) x (1, 0, -1) is (-3, 0, -3), and it normalises to (n, 0, n) for all three
        // vertices.
        float[] bind = { 0, 0, 1, 0, 0, n, 0, n, 1, 0, 0, 0, 0, n, 0, n, 1, 3, 0, 0, 0, n, 0, n };
        assertArrayEquals(bind, verts, 1e-6f);
        // the Java skinning path writes the same positions and keeps the normals
        TexturedMeshRenderer.calculateVerticesN(model.baseSkeleton, mesh.weights, mesh.vertices, verts);
        assertArrayEquals(bind, verts, 1e-6f);

        TexturedMeshRenderer renderer = new TexturedMeshRenderer(Gdx.graphics, model, false, false);
        renderer.calculateNormals(model.baseSkeleton);
        renderer.setSkeleton(model.baseSkeleton);
        // Texture[2] holds two null entries, and nothing is asserted here, so these calls pass as
        // long as they return without throwing.
        renderer.render(new Texture[2]);
    }
}
