// Stand-in for libGDX's BitmapFont: parses the AngelCode .fnt text (line height, each char's
// xadvance and height) and measures strings at the current scale; drawing draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * Width is the plain sum of xadvance values, without the kerning libGDX applies; the flip argument
 * is ignored.
 */
public class BitmapFont {
    public static class TextBounds {
        public int width;
        public int height;
    }

    private final HashMap<Character, Integer> advances = new HashMap<Character, Integer>();
    private float lineHeight;
    private float capHeight;
    private float scale = 1;
    private final TextBounds bounds = new TextBounds();

    public BitmapFont(FileHandle fontFile, boolean flip) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(fontFile.read(), "UTF-8"))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.startsWith("common ")) {
                    lineHeight = value(line, "lineHeight");
                } else if (line.startsWith("char ")) {
                    char c = (char) value(line, "id");
                    advances.put(c, value(line, "xadvance"));
                    if (c == 'X' || capHeight == 0) capHeight = value(line, "height");
                }
            }
        } catch (IOException | RuntimeException e) {
            throw new GdxRuntimeException("Error loading font file: " + fontFile.path());
        }
    }

    private static int value(String line, String key) {
        for (String token : line.split("\\s+")) {
            if (token.startsWith(key + "=")) return Integer.parseInt(token.substring(key.length() + 1));
        }
        throw new GdxRuntimeException("Missing " + key);
    }

    public float getLineHeight() { return lineHeight * scale; }

    public void setScale(float scale) { this.scale = scale; }

    public void setColor(Color tint) {
    }

    /** The bounds of one line of text at the current scale; the object is reused by the next call. */
    public TextBounds getBounds(CharSequence str) {
        int width = 0;
        for (int i = 0; i < str.length(); i++) {
            Integer advance = advances.get(str.charAt(i));
            if (advance != null) width += advance;
        }
        bounds.width = (int) (width * scale);
        bounds.height = (int) (capHeight * scale);
        return bounds;
    }

    public TextBounds draw(SpriteBatch batch, CharSequence str, float x, float y) {
        return getBounds(str);
    }

    /**
     * Unlike libGDX, which breaks the text at wrapWidth and reports the bounds of all lines, this
     * returns one line's bounds.
     */
    public TextBounds drawWrapped(SpriteBatch batch, CharSequence str, float x, float y, float wrapWidth) {
        return getBounds(str);
    }
}
