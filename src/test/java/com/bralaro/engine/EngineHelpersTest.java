/*
 * Tests small engine helpers under Headless: Strings loaded from text and XML, MusicManager
 * through a recording Audio, the date stamp from Locales, GLStateCache's filtering of repeated GL
 * calls, and Debug's text map and cross drawing. The GL checks count entries in Headless.gl, which
 * records every call on the proxy GL and is cleared by start in setUp. Counts therefore start at
 * zero in each test.
 */
package com.bralaro.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GLStateCache;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class EngineHelpersTest {
    @Before
    public void setUp() {
        Headless.start(480, 800);
    }

    @Test
    public void stringsLoadFromTextAndXml() throws Exception {
        // Each line splits at its first '=', so "a=b" stays whole as the value, and a line without
        // '=' adds no key.
        Headless.write("data/test/strings.txt", "hello=Hello\nequation=a=b\nno pair here\n");
        assertTrue(Strings.loadFromText("data/test/strings.txt"));
        assertEquals("Hello", Strings.get("hello"));
        assertEquals("a=b", Strings.get("equation"));
        assertFalse(Strings.exists("no pair here"));
        assertEquals("<no string!>", Strings.get("missing"));

        Headless.write("data/test/strings.xml", "<strings><string name=\"bye\">Goodbye</string><string name=\"blank\"/></strings>");
        // Loading XML replaces the whole table, so the key from the text file is gone, and an
        // empty element gives "". A failed parse also leaves the table empty, so bye is gone after
        // broken.xml.
        assertTrue(Strings.loadFromXml("data/test/strings.xml"));
        assertEquals("Goodbye", Strings.get("bye"));
        assertEquals("", Strings.get("blank"));
        assertFalse(Strings.exists("hello"));
        Headless.write("data/test/broken.xml", "<strings>");
        assertFalse(Strings.loadFromXml("data/test/broken.xml"));
        assertFalse(Strings.exists("bye"));
    }

    @Test
    public void musicManagerPlaysOneTrackAtATime() {
        List<String> calls = new ArrayList<String>();
        // The fake Audio logs each music creation and each volume, play and stop call, in order.
        Gdx.audio = new Audio() {
            public Music newMusic(FileHandle file) {
                calls.add("new " + file.path());
                return new Music(file) {
                    public void setVolume(float volume) { calls.add("volume " + volume); }

                    public void play() { calls.add("play"); }

                    public void stop() { calls.add("stop"); }
                };
            }
        };
        // The expected log shows the second play stopping the first track before creating the new
        // one. Nothing is logged for the new track's playback or for the final stop.
        MusicManager.play("music.mp3", 0.5f, true);
        MusicManager.play("missing.mp3", true);
        MusicManager.stop();
        assertEquals("[new data/music/music.mp3, volume 0.5, play, stop, new data/music/missing.mp3]", calls.toString());
    }

    @Test
    public void theDateStampIsTheShortTimeThenTheShortDate() {
        String stamp = Locales.getDateStamp();
        // Only the date part is compared, since the time in front may change between the call and
        // the check.
        assertTrue(stamp, stamp.endsWith(", " + DateFormat.getDateInstance(DateFormat.SHORT).format(new Date())));
    }

    @Test
    public void glStateCacheForwardsOnlyChanges() throws Exception {
        // Only five of the nine calls reach GL: each repeat with the same arguments is dropped.
        // The disable after an enable is a change, so it passes.
        GLStateCache.init(Gdx.graphics.getGL10());
        GLStateCache.color4f(1, 1, 1, 1);
        GLStateCache.color4f(1, 1, 1, 1);
        GLStateCache.enable(GL10.GL_LIGHTING);
        GLStateCache.enable(GL10.GL_LIGHTING);
        GLStateCache.disable(GL10.GL_LIGHTING);
        GLStateCache.blendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        GLStateCache.blendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        GLStateCache.materialfv(GL10.GL_FRONT, GL10.GL_AMBIENT, 1, 0, 0, 1, 0);
        GLStateCache.materialfv(GL10.GL_FRONT, GL10.GL_AMBIENT, 1, 0, 0, 1, 0);
        assertEquals(5, Headless.gl.size());

        // Clearing the private static cache flag by reflection makes the next two calls go
        // straight to GL even though they repeat cached state, giving 7. The flag is set back on
        // because it outlives this test.
        Field cache = GLStateCache.class.getDeclaredField("cache");
        cache.setAccessible(true);
        cache.set(null, false);
        GLStateCache.color4f(1, 1, 1, 1);
        GLStateCache.disable(GL10.GL_LIGHTING);
        assertEquals(7, Headless.gl.size());
        cache.set(null, true);
    }

    @Test
    public void debugKeepsTextOnlyWhileOnAndDrawsCrossesAsLines() throws Exception {
        // The private text map is read by reflection. Text is stored only while Debug.debug is on,
        // and textClear empties it.
        Field field = Debug.class.getDeclaredField("sDebugText");
        field.setAccessible(true);
        Map<?, ?> text = (Map<?, ?>) field.get(null);
        Debug.text("fps", "60");
        assertTrue(text.isEmpty());
        Debug.debug = true;
        Debug.text("fps", "60");
        assertEquals(1, text.size());
        Debug.textClear();
        assertTrue(text.isEmpty());
        Debug.debug = false;

        // A cross at a point takes 18 GL calls, beginning with turning off texturing; a cross from
        // a matrix takes another 18.
        Debug.drawCross(new Vector3(1, 2, 3), new Color(1, 0, 0, 1));
        assertEquals(18, Headless.gl.size());
        assertEquals("glDisable[" + GL10.GL_TEXTURE_2D + "]", Headless.gl.get(0));
        Debug.drawCross(new Matrix4(), new Color(1, 0, 0, 1));
        assertEquals(36, Headless.gl.size());
    }
}
