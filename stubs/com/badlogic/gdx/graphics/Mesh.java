// Stand-in for libGDX's Mesh: keeps its vertices and indices; the vertex size comes from its
// attributes; rendering draws nothing (no renderer here).
package com.badlogic.gdx.graphics;

import java.nio.FloatBuffer;

public class Mesh {
    private final int vertexSize;
    private FloatBuffer vertices = FloatBuffer.allocate(0);
    private short[] indices = new short[0];

    public Mesh(boolean isStatic, int maxVertices, int maxIndices, VertexAttribute... attributes) {
        int floats = 0;
        for (VertexAttribute a : attributes) floats += a.numComponents;
        vertexSize = floats * 4;
    }

    public void setVertices(float[] vertices) { this.vertices = FloatBuffer.wrap(vertices.clone()); }

    public void setIndices(short[] indices) { this.indices = indices.clone(); }

    /** Size of one vertex in bytes. */
    public int getVertexSize() { return vertexSize; }

    public int getNumVertices() { return vertices.limit() * 4 / vertexSize; }

    public int getNumIndices() { return indices.length; }

    public FloatBuffer getVerticesBuffer() { return vertices; }

    public void render(int primitiveType) {
    }

    public void render(int primitiveType, int offset, int count) {
    }

    public void dispose() {
    }
}
