/*
 * Deprecated holder for a named texture with pixel dimensions and optional UV coordinates.
 */
package com.bralaro.engine;

import com.badlogic.gdx.graphics.Texture;

@Deprecated
public class Sprite {
    public Texture mTexture = null;
    public float [] mUv = null;
    public int [] mDims = null;
    public String mName = "";

    public Sprite(String name, Texture texture, int tx, int ty) {
        init(name, texture);

        // This constructor leaves mUv null.
        mDims = new int[2];
        mDims[0] = tx;
        mDims[1] = ty;
    }

    public Sprite(String name, Texture texture, int [] dims, float [] uv) {
        init(name, texture);

        // The arrays are cloned, so later changes by the caller don't reach the sprite, and a null
        // argument leaves its field null. The texture itself is shared.
        if (dims != null) {
            mDims = dims.clone();
        }
        if (uv != null) {
            mUv = uv.clone();
        }
    }

    private void init(String name, Texture texture) {
        mName = name;
        mTexture = texture;
    }
}
