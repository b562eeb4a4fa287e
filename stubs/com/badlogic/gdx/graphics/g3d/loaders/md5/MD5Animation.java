// Stand-in for the early libGDX MD5Animation: its name, frame count and frame rate, read and
// written as binary.
package com.badlogic.gdx.graphics.g3d.loaders.md5;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MD5Animation {
    public String name = "";
    public int numFrames;
    public float frameRate;

    public void write(DataOutputStream out) throws IOException {
        out.writeUTF(name);
        out.writeInt(numFrames);
        out.writeFloat(frameRate);
    }

    public void read(DataInputStream in) throws IOException {
        name = in.readUTF();
        numFrames = in.readInt();
        frameRate = in.readFloat();
    }
}
