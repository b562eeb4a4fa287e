// Stand-in for libGDX's Graphics: the screen size and frame time a host sets, a GL10 that draws
// nothing (no renderer here), and textures read from image files.
package com.badlogic.gdx;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;

public class Graphics {
    private int width;
    private int height;
    private float deltaTime;
    private GL10 gl = new GL10() {
        public void glEnable(int cap) { }
        public void glDisable(int cap) { }
        public void glColor4f(float r, float g, float b, float a) { }
        public void glBlendFunc(int sfactor, int dfactor) { }
        public void glFrontFace(int mode) { }
        public void glLightf(int light, int pname, float param) { }
        public void glLightfv(int light, int pname, float[] params, int offset) { }
        public void glMaterialfv(int face, int pname, float[] params, int offset) { }
        public void glLoadIdentity() { }
        public void glLoadMatrixf(float[] m, int offset) { }
        public void glMatrixMode(int mode) { }
    };

    public Graphics(int width, int height) {
        setSize(width, height);
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public float getDeltaTime() { return deltaTime; }

    public GL10 getGL10() { return gl; }

    /**
     * The filters and wraps are ignored here, while libGDX applies them to the texture.
     */
    public Texture newTexture(FileHandle file, Texture.TextureFilter minFilter, Texture.TextureFilter magFilter,
            Texture.TextureWrap uWrap, Texture.TextureWrap vWrap) {
        return new Texture(file);
    }

    /** Host side. */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Host side. */
    public void setDeltaTime(float deltaTime) { this.deltaTime = deltaTime; }

    /** Host side: the GL that getGL10 hands out. */
    public void setGL10(GL10 gl) { this.gl = gl; }
}
