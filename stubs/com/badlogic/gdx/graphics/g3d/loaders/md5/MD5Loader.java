// Stand-in for the early libGDX MD5Loader: parses an md5mesh's joints and meshes, and an md5anim's
// frame count and rate, into the layouts of MD5Joints and MD5Mesh.
package com.badlogic.gdx.graphics.g3d.loaders.md5;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class MD5Loader {
    /** The line's tokens, with parentheses dropped. */
    private static String[] tokens(String line) {
        return line.replace('(', ' ').replace(')', ' ').trim().split("\\s+");
    }

    private static float f(String s) { return Float.parseFloat(s); }

    private static int i(String s) { return Integer.parseInt(s); }

    public static MD5Model loadModel(InputStream in, boolean allocateNormals) {
        MD5Model model = new MD5Model();
        ArrayList<MD5Mesh> meshes = new ArrayList<MD5Mesh>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            MD5Mesh mesh = null;
            String section = "";
            int joint = 0;
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                int comment = line.indexOf("//");
                String[] t = tokens(comment >= 0 ? line.substring(0, comment) : line);
                if (t[0].isEmpty()) continue;
                if (t[0].equals("numJoints")) {
                    MD5Joints s = model.baseSkeleton = new MD5Joints();
                    s.numJoints = i(t[1]);
                    s.names = new String[s.numJoints];
                    s.joints = new float[s.numJoints * 8];
                } else if (t[0].equals("joints") || t[0].equals("mesh")) {
                    section = t[0];
                    if (section.equals("mesh")) meshes.add(mesh = new MD5Mesh());
                } else if (t[0].equals("}")) {
                    section = "";
                } else if (section.equals("joints")) {
                    float[] j = model.baseSkeleton.joints;
                    int o = joint * 8;
                    model.baseSkeleton.names[joint++] = t[0];
                    j[o] = f(t[1]);
                    for (int k = 0; k < 6; k++) j[o + 1 + k] = f(t[2 + k]);
                    float w = 1 - j[o + 4] * j[o + 4] - j[o + 5] * j[o + 5] - j[o + 6] * j[o + 6];
                    j[o + 7] = w < 0 ? 0 : -(float) Math.sqrt(w);
                } else if (section.equals("mesh")) {
                    parseMeshLine(mesh, t);
                }
            }
        } catch (IOException | RuntimeException e) {
            throw new GdxRuntimeException("Couldn't load md5 model: " + e.getMessage());
        }
        model.meshes = meshes.toArray(new MD5Mesh[meshes.size()]);
        return model;
    }

    private static void parseMeshLine(MD5Mesh mesh, String[] t) {
        if (t[0].equals("shader")) {
            mesh.shader = t[1];
        } else if (t[0].equals("numverts")) {
            mesh.numVertices = i(t[1]);
            mesh.vertices = new float[mesh.numVertices * 4];
        } else if (t[0].equals("vert")) {
            int o = i(t[1]) * 4;
            for (int k = 0; k < 4; k++) mesh.vertices[o + k] = f(t[2 + k]);
        } else if (t[0].equals("numtris")) {
            mesh.numTriangles = i(t[1]);
            mesh.indices = new short[mesh.numTriangles * 3];
        } else if (t[0].equals("tri")) {
            int o = i(t[1]) * 3;
            for (int k = 0; k < 3; k++) mesh.indices[o + k] = (short) i(t[2 + k]);
        } else if (t[0].equals("numweights")) {
            mesh.numWeights = i(t[1]);
            mesh.weights = new float[mesh.numWeights * 5];
        } else if (t[0].equals("weight")) {
            int o = i(t[1]) * 5;
            for (int k = 0; k < 5; k++) mesh.weights[o + k] = f(t[2 + k]);
        }
    }

    public static MD5Animation loadAnimation(InputStream in) {
        MD5Animation anim = new MD5Animation();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] t = tokens(line);
                // Only these two values are read here; libGDX's loader also reads the hierarchy,
                // base frame and each frame's joints.
                if (t[0].equals("numFrames")) anim.numFrames = i(t[1]);
                else if (t[0].equals("frameRate")) anim.frameRate = f(t[1]);
            }
        } catch (IOException | RuntimeException e) {
            throw new GdxRuntimeException("Couldn't load md5 animation: " + e.getMessage());
        }
        return anim;
    }
}
