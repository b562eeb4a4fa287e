/*
 * Drives World loading and updating through a subclass that loads a fixed level scene and turns a
 * "lights" element into a Locator of Light children. The first test records which music files are
 * opened and checks the animation registry and its binary cache. It then projects a point through
 * the world camera, and a second load reads the cache back. The second test checks that update
 * reaches a nested node and that setLighting issues the expected GL light calls, read from the
 * recording kept in Headless.gl.
 */
package com.bralaro.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.Vector3;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WorldTest {
    /** A game's world: the level scene and a "lights" node of Lights. */
    static class TestWorld extends World {
        @Override
        public boolean loadScene(Element node) {
            try {
                // The element's ref attribute picks the scene. An IOException makes loadScene
                // return false instead of throwing.
                mScene = DeledSceneLoader.load(node.getAttribute("ref"), "data/world/level_scene.xml", "data/world/level.obj",
                        "data/world/level.mtl", new ArrayList<String>(), 1f);
            } catch (IOException e) {
                return false;
            }
            return true;
        }

        @Override
        protected boolean loadNode(Element node) {
            // Any other element goes to World's own handling, so this override only adds the
            // lights case.
            if (!node.getNodeName().equals("lights")) return super.loadNode(node);
            Locator lights = new Locator("lights");
            NodeList list = node.getChildNodes();
            for (int i = 0; i < list.getLength(); i++) {
                // Only element children become lights, so whitespace text nodes between them are
                // skipped.
                if (list.item(i).getNodeType() == Node.ELEMENT_NODE) lights.addChild(Light.load((Element) list.item(i)));
            }
            // This uses mScene, so it relies on loadScene having set it before a lights element is
            // reached.
            mScene.addNode(lights);
            return true;
        }
    }

    @After
    public void tearDown() {
        // The Debug flags are static and would otherwise make later tests write or read animation
        // bins.
        Debug.writeBins = Debug.readBins = false;
    }

    @Test
    public void loadSetsUpTheCameraMusicAndAnimationsOnceEach() throws Exception {
        Headless.start(480, 800);
        List<String> music = new ArrayList<String>();
        // Gdx.audio is replaced by a recorder that notes each path and still returns the Music
        // built by the base Audio.
        Gdx.audio = new Audio() {
            public Music newMusic(FileHandle file) {
                music.add(file.path());
                return super.newMusic(file);
            }
        };
        World world = new TestWorld();
        Animations.clear();
        // With writeBins set, loading also writes the animation cache that is checked at walk.bin
        // below.
        Debug.writeBins = true;
        assertTrue(world.load("testworld"));
        assertEquals("[data/music/music.mp3]", music.toString());
        assertEquals(2, Animations.size());
        assertEquals(12, Animations.get("walk").numFrames);
        assertTrue(new File("data/anims/walk.bin").exists());

        Vector3 top = new Vector3(0, 10, -10);
        world.getCamera().getCamera().setMatrices();
        world.getCamera().getCamera().project(top);
        // 240 is half the 480 screen width and 800 is the full height, so the point lands at the
        // top centre of the screen.
        assertEquals(240f, top.x, 0.01f);
        assertEquals(800f, top.y, 0.01f);

        // The registry is emptied and readBins is set, so the walk frame rate below must come from
        // the bin written by the first load.
        Animations.clear();
        Debug.writeBins = false;
        Debug.readBins = true;
        new TestWorld().load("testworld");
        assertEquals(24f, Animations.get("walk").frameRate, 0f);
    }

    @Test
    public void updateReachesNestedNodesAndSetLightingEnablesEachLight() throws Exception {
        Headless.start(480, 800);
        World world = new TestWorld();
        world.load("testworld");
        List<Float> updates = new ArrayList<Float>();
        Locator group = new Locator("group");
        // The child sits one level below the scene. A single 0.5 entry shows that update recurses
        // into groups and calls each node once.
        group.addChild(new Locator("child") {
            public void update(float dt) { updates.add(dt); }
        });
        world.getScene().addNode(group);
        world.update(0.5f);
        assertEquals("[0.5]", updates.toString());

        // Headless.gl collects GL calls as strings. Clearing it first makes the indices below
        // count from setLighting's first call.
        Headless.gl.clear();
        world.setLighting();
        List<String> gl = Headless.gl;
        assertEquals("glEnable[" + GL10.GL_LIGHTING + "]", gl.get(0));
        assertEquals("glEnable[" + GL10.GL_LIGHT0 + "]", gl.get(2));
        // Index 1 is not checked. The first light's ambient colour comes right after its enable.
        assertEquals("glLightfv[" + GL10.GL_LIGHT0 + ", " + GL10.GL_AMBIENT + ", [0.1, 0.2, 0.3, 1.0], 0]", gl.get(3));
        assertTrue(gl.contains("glLightfv[" + GL10.GL_LIGHT0 + ", " + GL10.GL_POSITION + ", [-3.0, 2.0, 5.0, 1.0], 0]"));
        assertTrue(gl.contains("glLightfv[" + GL10.GL_LIGHT0 + ", " + GL10.GL_SPOT_DIRECTION + ", [0.0, -1.0, 0.0, 0.0], 0]"));
        assertTrue(gl.contains("glLightf[" + GL10.GL_LIGHT0 + ", " + GL10.GL_SPOT_CUTOFF + ", 45.0]"));
        assertTrue(gl.contains("glEnable[" + (GL10.GL_LIGHT0 + 1) + "]"));
        assertTrue(gl.contains("glLightfv[" + (GL10.GL_LIGHT0 + 1) + ", " + GL10.GL_DIFFUSE + ", [0.5, 0.5, 0.5, 1.0], 0]"));
        // A w of 0 in GL_POSITION makes this second light directional. The first light, with w 1
        // plus a spot direction and cutoff, is a positional spot light.
        assertTrue(gl.contains("glLightfv[" + (GL10.GL_LIGHT0 + 1) + ", " + GL10.GL_POSITION + ", [-1.0, 2.0, -0.5, 0.0], 0]"));
    }
}
