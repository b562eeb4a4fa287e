// Stand-in for the early libGDX MD5Mesh: 4 floats a vertex (u, v, first weight, weight count),
// 5 floats a weight (joint, bias, offset xyz), 3 indices a triangle. The shader keeps its quotes.
package com.badlogic.gdx.graphics.g3d.loaders.md5;

public class MD5Mesh {
    public String shader;
    public int numVertices;
    public int numTriangles;
    public int numWeights;
    public float[] vertices;
    public short[] indices;
    public float[] weights;

    public short[] getIndices() { return indices; }

    /** Native skinning in libGDX; no native code here, so it leaves the vertices as they are. */
    public void calculateVerticesJni(MD5Joints skeleton, float[] verts) {
    }
}
