// Stand-in for libGDX's TextureAtlas: parses the libGDX pack text (a page image name, then regions
// with "xy" and "size") and loads each page image.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads only each page's image name and each region's xy and size; filter, rotate, orig, offset
 * and index lines are ignored, unlike in libGDX.
 */
public class TextureAtlas {
    private static class Region {
        Texture page;
        int x, y, width, height;
    }

    private final HashMap<String, Region> regions = new HashMap<String, Region>();
    private final ArrayList<Texture> pages = new ArrayList<Texture>();

    public TextureAtlas(FileHandle packFile) {
        this(packFile, packFile.parent());
    }

    public TextureAtlas(FileHandle packFile, FileHandle imagesDir) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(packFile.read(), "UTF-8"))) {
            Texture page = null;
            Region region = null;
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String text = line.trim();
                if (text.isEmpty()) {
                    page = null;
                    region = null;
                } else if (page == null) {
                    page = Gdx.graphics.newTexture(imagesDir.child(text), null, null, null, null);
                    pages.add(page);
                } else if (!text.contains(":")) {
                    region = new Region();
                    region.page = page;
                    // A repeated name replaces the earlier region, whereas libGDX's createSprite
                    // returns the first match.
                    regions.put(text, region);
                } else if (region != null) {
                    String key = text.substring(0, text.indexOf(':')).trim();
                    String[] values = text.substring(text.indexOf(':') + 1).split(",");
                    if (key.equals("xy")) {
                        region.x = Integer.parseInt(values[0].trim());
                        region.y = Integer.parseInt(values[1].trim());
                    } else if (key.equals("size")) {
                        region.width = Integer.parseInt(values[0].trim());
                        region.height = Integer.parseInt(values[1].trim());
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            throw new GdxRuntimeException("Error reading pack file: " + packFile.path());
        }
    }

    /** Returns null for a region the atlas lacks. */
    public Sprite createSprite(String name) {
        Region r = regions.get(name);
        return r == null ? null : new Sprite(r.page, r.x, r.y, r.width, r.height);
    }

    public void dispose() {
        for (Texture page : pages) page.dispose();
    }
}
