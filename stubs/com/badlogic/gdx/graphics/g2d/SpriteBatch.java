// Stand-in for libGDX's SpriteBatch: keeps its colour and projection and draws nothing (no
// renderer here).
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;

public class SpriteBatch {
    private final Matrix4 projection = new Matrix4();
    private final Color color = new Color(1, 1, 1, 1);

    public Matrix4 getProjectionMatrix() { return projection; }

    public void begin() {
    }

    public void end() {
    }

    public void setColor(Color tint) { setColor(tint.r, tint.g, tint.b, tint.a); }

    public void setColor(float r, float g, float b, float a) {
        color.r = r;
        color.g = g;
        color.b = b;
        color.a = a;
    }

    public void draw(Texture texture, float x, float y, float width, float height, int srcX, int srcY,
            int srcWidth, int srcHeight, boolean flipX, boolean flipY) {
    }
}
