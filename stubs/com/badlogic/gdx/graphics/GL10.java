// Stand-in for libGDX's GL10 (OpenGL ES 1.x): the calls the code makes, constants with OpenGL's
// values.
package com.badlogic.gdx.graphics;

/**
 * Declares only the calls this program makes, while libGDX's GL10 carries the whole OpenGL ES 1.x
 * call set.
 */
public interface GL10 {
    int GL_ZERO = 0;
    int GL_TRIANGLES = 0x0004;
    int GL_TRIANGLE_STRIP = 0x0005;
    int GL_SRC_ALPHA = 0x0302;
    int GL_ONE_MINUS_SRC_ALPHA = 0x0303;
    int GL_FRONT = 0x0404;
    int GL_CW = 0x0900;
    int GL_CCW = 0x0901;
    int GL_CULL_FACE = 0x0B44;
    int GL_LIGHTING = 0x0B50;
    int GL_COLOR_MATERIAL = 0x0B57;
    int GL_DEPTH_TEST = 0x0B71;
    int GL_TEXTURE_2D = 0x0DE1;
    int GL_AMBIENT = 0x1200;
    int GL_DIFFUSE = 0x1201;
    int GL_SPECULAR = 0x1202;
    int GL_POSITION = 0x1203;
    int GL_SPOT_DIRECTION = 0x1204;
    int GL_SPOT_CUTOFF = 0x1206;
    int GL_EMISSION = 0x1600;
    int GL_MODELVIEW = 0x1700;
    int GL_LIGHT0 = 0x4000;

    void glEnable(int cap);

    void glDisable(int cap);

    void glColor4f(float r, float g, float b, float a);

    void glBlendFunc(int sfactor, int dfactor);

    void glFrontFace(int mode);

    void glLightf(int light, int pname, float param);

    void glLightfv(int light, int pname, float[] params, int offset);

    void glMaterialfv(int face, int pname, float[] params, int offset);

    void glLoadIdentity();

    void glLoadMatrixf(float[] m, int offset);

    void glMatrixMode(int mode);
}
