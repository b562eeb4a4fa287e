// Stand-in for the early libGDX TextureRef: a counted reference to a texture that TextureDict
// caches by path.
package com.badlogic.gdx.graphics;

public class TextureRef {
    final String path;
    private final Texture texture;
    int refCount = 1;

    TextureRef(String path, Texture texture) {
        this.path = path;
        this.texture = texture;
    }

    public Texture get() { return texture; }

    public void bind() { texture.bind(); }

    /** Drops one reference; the last one disposes the texture and leaves the cache. */
    public void unload() {
        if (--refCount <= 0) {
            TextureDict.remove(this);
            texture.dispose();
        }
    }
}
