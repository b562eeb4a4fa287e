// Stand-in for the early libGDX g3d Material: keeps its fields, sets them into GL and reads and
// writes them.
package com.badlogic.gdx.graphics.g3d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.TextureRef;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Material {
    public String Name;
    public TextureRef Texture = null;
    public String TexturePath = "";
    public Color Ambient = null;
    public Color Diffuse = null;
    public Color Specular = null;
    public Color Emissive = null;
    public int BlendSourceFactor = 0;
    public int BlendDestFactor = 0;

    public Material(String name) {
        Name = name;
    }

    public void set(int face) {
        GL10 gl = Gdx.graphics.getGL10();
        setColor(gl, face, GL10.GL_AMBIENT, Ambient);
        setColor(gl, face, GL10.GL_DIFFUSE, Diffuse);
        setColor(gl, face, GL10.GL_SPECULAR, Specular);
        setColor(gl, face, GL10.GL_EMISSION, Emissive);
        gl.glBlendFunc(BlendSourceFactor, BlendDestFactor);
    }

    private static void setColor(GL10 gl, int face, int pname, Color c) {
        if (c != null) gl.glMaterialfv(face, pname, new float[] { c.r, c.g, c.b, c.a }, 0);
    }

    public void write(DataOutputStream out) throws IOException {
        out.writeUTF(Name);
        out.writeUTF(TexturePath);
        for (Color c : new Color[] { Ambient, Diffuse, Specular, Emissive }) {
            out.writeBoolean(c != null);
            if (c != null) {
                out.writeFloat(c.r);
                out.writeFloat(c.g);
                out.writeFloat(c.b);
                out.writeFloat(c.a);
            }
        }
        out.writeInt(BlendSourceFactor);
        out.writeInt(BlendDestFactor);
    }

    public void read(DataInputStream in) throws IOException {
        Name = in.readUTF();
        TexturePath = in.readUTF();
        Ambient = readColor(in);
        Diffuse = readColor(in);
        Specular = readColor(in);
        Emissive = readColor(in);
        BlendSourceFactor = in.readInt();
        BlendDestFactor = in.readInt();
    }

    private static Color readColor(DataInputStream in) throws IOException {
        return in.readBoolean() ? new Color(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat()) : null;
    }
}
