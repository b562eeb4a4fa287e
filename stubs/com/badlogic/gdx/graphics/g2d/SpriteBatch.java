// Stand-in for libGDX's SpriteBatch: keeps its projection and draws nothing (no renderer here).
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;

/**
 * Unlike libGDX, begin and end never throw when misordered.
 */
public class SpriteBatch {
    private final Matrix4 projection = new Matrix4();

    public Matrix4 getProjectionMatrix() { return projection; }

    public void begin() {
    }

    public void end() {
    }

    public void setColor(Color tint) {
    }

    public void setColor(float r, float g, float b, float a) {
    }

    public void draw(Texture texture, float x, float y, float width, float height, int srcX, int srcY,
            int srcWidth, int srcHeight, boolean flipX, boolean flipY) {
    }
}
