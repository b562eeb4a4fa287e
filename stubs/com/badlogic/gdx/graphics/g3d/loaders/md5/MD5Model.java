// Stand-in for the early libGDX MD5Model: the base skeleton and meshes, read and written as binary.
package com.badlogic.gdx.graphics.g3d.loaders.md5;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MD5Model {
    public MD5Joints baseSkeleton;
    public MD5Mesh[] meshes;

    public void write(DataOutputStream out) throws IOException {
        out.writeInt(baseSkeleton.numJoints);
        for (String name : baseSkeleton.names) out.writeUTF(name);
        writeFloats(out, baseSkeleton.joints);
        out.writeInt(meshes.length);
        for (MD5Mesh m : meshes) {
            out.writeUTF(m.shader);
            out.writeInt(m.numVertices);
            out.writeInt(m.numTriangles);
            out.writeInt(m.numWeights);
            writeFloats(out, m.vertices);
            writeFloats(out, m.weights);
            out.writeInt(m.indices.length);
            for (short i : m.indices) out.writeShort(i);
        }
    }

    public void read(DataInputStream in) throws IOException {
        baseSkeleton = new MD5Joints();
        baseSkeleton.numJoints = in.readInt();
        baseSkeleton.names = new String[baseSkeleton.numJoints];
        for (int i = 0; i < baseSkeleton.numJoints; i++) baseSkeleton.names[i] = in.readUTF();
        baseSkeleton.joints = readFloats(in);
        meshes = new MD5Mesh[in.readInt()];
        for (int i = 0; i < meshes.length; i++) {
            MD5Mesh m = meshes[i] = new MD5Mesh();
            m.shader = in.readUTF();
            m.numVertices = in.readInt();
            m.numTriangles = in.readInt();
            m.numWeights = in.readInt();
            m.vertices = readFloats(in);
            m.weights = readFloats(in);
            m.indices = new short[in.readInt()];
            for (int k = 0; k < m.indices.length; k++) m.indices[k] = in.readShort();
        }
    }

    private static void writeFloats(DataOutputStream out, float[] values) throws IOException {
        out.writeInt(values.length);
        for (float f : values) out.writeFloat(f);
    }

    private static float[] readFloats(DataInputStream in) throws IOException {
        float[] values = new float[in.readInt()];
        for (int i = 0; i < values.length; i++) values[i] = in.readFloat();
        return values;
    }
}
