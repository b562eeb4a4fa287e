/*
 * Loads the MD5 model "guy" with the walk and idle clips registered in setUp, then checks loading,
 * the binary cache round trip, movement over the level's collision, and mounts and joint
 * attachment. Animation names go through an AnimationMap component, and movement through a Mover
 * component whose update sets mMoved and mPos before the model checks the move against collision.
 * Debug.writeBins and readBins are static switches, so tearDown resets them for later tests.
 */
package com.bralaro.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Animation;
import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Loader;
import com.badlogic.gdx.math.Vector3;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DynamicModelTest {
    /** A caller's mover: walks by the step it is given. */
    static class Walker extends Mover {
        /**
         * A null step means no move in this update, so mMoved is false and the model counts as
         * standing.
         */
        Vector3 step = null;

        @Override
        public void update(float delta) {
            mMoved = step != null;
            if (mMoved) mPos.add(step);
        }
    }

    /**
     * Reads its arguments as key, value, key, value; an odd count makes the last key reach past
     * the array and throw.
     */
    static HashMap<String, String> map(String... pairs) {
        HashMap<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
        return map;
    }

    /**
     * Every model here loads the "guy" assets whatever name it gets. "move" plays the walk clip,
     * and both "idle" and "mounted" play idle.
     */
    static DynamicModel model(String name) throws Exception {
        DynamicModel m = new DynamicModel(name);
        m.setAssets("guy", "");
        AnimationMap am = new AnimationMap();
        am.setData(map("move", "walk", "idle", "idle", "mounted", "idle"));
        m.addComponent(am);
        assertTrue(m.load());
        return m;
    }

    @Before
    public void setUp() {
        Headless.start(480, 800);
        for (String name : new String[] { "walk", "idle" }) {
            // Each clip's name is set before it is added, because the AnimationMap values refer to
            // clips by these names.
            MD5Animation anim = MD5Loader.loadAnimation(Gdx.files.internal("data/anims/" + name + ".md5anim").read());
            anim.name = name;
            Animations.add(anim);
        }
    }

    @After
    public void tearDown() {
        Debug.writeBins = Debug.readBins = false;
    }

    @Test
    public void anMd5ModelLoadsItsMaterialsAndKeyframesAndComesBackFromBins() throws Exception {
        // With writeBins on, loading also writes data/models/guy.bin. The second load, with
        // readBins on, comes from that file.
        Debug.writeBins = true;
        DynamicModel guy = model("guy");
        assertEquals(2, guy.getNumPolys());
        assertEquals(2, guy.mMaterials.length);
        assertNull(guy.mMaterials[0]); // its eyes mesh has no png
        assertTrue(guy.mMaterials[1].Texture != null);
        // "move" maps to walk, which is 0.5 s long; a name with no mapping, such as jump, gives 0.
        assertEquals(0.5f, guy.getAnimationLength("move"), 0f);
        assertEquals(0f, guy.getAnimationLength("jump"), 0f);
        guy.playAnimation("move", com.badlogic.gdx.graphics.g3d.Animator.WrapMode.Loop);
        assertTrue(new File("data/models/guy.bin").exists());

        Debug.writeBins = false;
        Debug.readBins = true;
        DynamicModel again = model("guy");
        assertEquals(2, again.getNumPolys());
        assertEquals(2, again.getBaseSkeleton().numJoints);
    }

    @Test
    public void aMoverWalksItOverTheFloorAndBlockedMovesAreHeldBack() throws Exception {
        SceneGraph scene = DeledSceneLoader.load("level", "data/world/level_scene.xml", "data/world/level.obj",
                "data/world/level.mtl", new ArrayList<String>(), 1f);
        HashMap<String, Boolean> floor = new HashMap<String, Boolean>(), nogo = new HashMap<String, Boolean>();
        floor.put("floor", true);
        nogo.put("nogo", true);
        DynamicModel guy = model("guy");
        Walker walker = new Walker();
        walker.setData(map("speed", "2", "floorcollide", "true"));
        guy.addComponent(walker);
        guy.setCollision(new SectorSceneRenderer(scene, floor, nogo).getCollision());
        guy.setPosition(5, 0, 5);

        // A step of (1, 1, 0) from (5, 0, 5) is kept on the floor at y 0, landing at (6, 0, 5) and
        // setting mMoving.
        walker.step = new Vector3(1, 1, 0);
        guy.update(0.1f);
        assertEquals("6.0,0.0,5.0", guy.getPosition().toString());
        assertTrue(guy.mMoving);

        walker.step = new Vector3(0, 0, 0);
        guy.setPosition(19, 0, 19);
        // A step of (40, 0, 40) from (19, 0, 19) would leave the floor, so the move is refused and
        // both the model and its mover stay at the start.
        walker.step = new Vector3(40, 0, 40);
        guy.update(0.1f);
        assertEquals("19.0,0.0,19.0", guy.getPosition().toString());
        assertEquals("19.0,0.0,19.0", walker.getPos().toString());

        walker.step = null;
        guy.update(0.1f);
        assertFalse(guy.mMoving);
    }

    @Test
    public void aModelRidesAMountAndCarriesAPartAtAJoint() throws Exception {
        DynamicModel guy = model("guy"), horse = model("horse");
        horse.setPosition(3, 0, 4);
        // Riding puts the rider at the mount's position. After that, moving the rider and
        // rendering the horse carries the horse to the rider's new spot.
        guy.ride(horse);
        assertEquals("3.0,0.0,4.0", guy.getPosition().toString());
        guy.setPosition(7, 0, 4);
        horse.render();
        assertEquals("7.0,0.0,4.0", horse.getPosition().toString());

        DynamicModel carrier = model("carrier");
        carrier.setPosition(10, 0, 0);
        StaticModel sword = new StaticModel("sword");
        // Index 1 picks the joint the sword hangs from, so its world matrix follows that joint and
        // the carrier's position.
        carrier.addChild(sword, 1);
        // the hand joint at (1, 2, 0), stood upright, then moved with the carrier
        Vector3 at = new Vector3().mul(sword.getWorldMatrix());
        assertEquals(11f, at.x, 1e-5f);
        assertEquals(0f, at.y, 1e-5f);
        assertEquals(-2f, at.z, 1e-5f);
    }
}
