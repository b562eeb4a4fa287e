// Stand-in for libGDX's Sprite: a texture region with position, origin, scale and flips; drawing
// goes to the SpriteBatch, which draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

/**
 * setRotation and setColor discard their arguments, unlike libGDX's Sprite, so rotation and tint
 * never reach the batch.
 */
public class Sprite {
    private final Texture texture;
    private final int srcX, srcY, srcWidth, srcHeight;
    private float x, y, originX, originY, scale = 1;
    private boolean flipX, flipY;

    public Sprite(Texture texture) {
        this(texture, 0, 0, texture.getWidth(), texture.getHeight());
    }

    public Sprite(Texture texture, int srcX, int srcY, int srcWidth, int srcHeight) {
        this.texture = texture;
        this.srcX = srcX;
        this.srcY = srcY;
        this.srcWidth = srcWidth;
        this.srcHeight = srcHeight;
        originX = srcWidth / 2f;
        originY = srcHeight / 2f;
    }

    public float getWidth() { return srcWidth; }

    public float getHeight() { return srcHeight; }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setOrigin(float originX, float originY) {
        this.originX = originX;
        this.originY = originY;
    }

    public void setScale(float scale) { this.scale = scale; }

    public void setRotation(float degrees) {
    }

    public void setColor(float r, float g, float b, float a) {
    }

    public void flip(boolean x, boolean y) {
        flipX ^= x;
        flipY ^= y;
    }

    public void draw(SpriteBatch batch) {
        float w = srcWidth * scale, h = srcHeight * scale;
        batch.draw(texture, x + originX - originX * scale, y + originY - originY * scale, w, h, srcX, srcY,
                srcWidth, srcHeight, flipX, flipY);
    }
}
