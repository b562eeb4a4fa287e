// Stand-in for the early libGDX MD5Joints: 8 floats a joint (parent, position xyz, orientation
// xyzw).
package com.badlogic.gdx.graphics.g3d.loaders.md5;

public class MD5Joints {
    public String[] names;
    public int numJoints;
    public float[] joints;
}
