// Stand-in for the early libGDX TextureDict: caches textures by path.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.Gdx;

import java.util.HashMap;

public class TextureDict {
    private static final HashMap<String, TextureRef> sTextures = new HashMap<String, TextureRef>();

    public static TextureRef loadTexture(String path) {
        return loadTexture(path, Texture.TextureFilter.MipMap, Texture.TextureFilter.Linear,
                Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.ClampToEdge);
    }

    public static TextureRef loadTexture(String path, Texture.TextureFilter minFilter, Texture.TextureFilter magFilter,
            Texture.TextureWrap uWrap, Texture.TextureWrap vWrap) {
        TextureRef ref = sTextures.get(path);
        if (ref != null) {
            ref.refCount++;
            return ref;
        }
        ref = new TextureRef(path, Gdx.graphics.newTexture(Gdx.files.internal(path), minFilter, magFilter, uWrap, vWrap));
        sTextures.put(path, ref);
        return ref;
    }

    static void remove(TextureRef ref) {
        sTextures.remove(ref.path);
    }

    public static void unloadAll() {
        for (TextureRef ref : sTextures.values()) ref.get().dispose();
        sTextures.clear();
    }
}
