// Stand-in for libGDX's Texture: reads its width and height from the image file and fails on a
// missing file as libGDX did; binding draws nothing (no renderer here).
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class Texture {
    public enum TextureFilter {
        Nearest, Linear, MipMap, MipMapLinearNearest
    }

    public enum TextureWrap {
        ClampToEdge, Repeat
    }

    private final int width;
    private final int height;

    public Texture(FileHandle file) {
        BufferedImage image;
        try (InputStream in = file.read()) {
            image = ImageIO.read(in);
        } catch (IOException e) {
            image = null;
        }
        if (image == null) throw new GdxRuntimeException("Couldn't load texture " + file.path());
        width = image.getWidth();
        height = image.getHeight();
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public void bind() {
    }

    public void dispose() {
    }
}
