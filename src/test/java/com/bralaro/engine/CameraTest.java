/*
 * Checks the engine cameras and billboards under Headless, using a camera read from a small XML
 * file written in setUp: near 1, far 100, fov 90, angle 10, dist 10. The first test follows a
 * target in the follow camera's two modes and turns its direction. The second projects billboards
 * through the camera's matrices, steps sprite frames, and moves a billboard toward a destination.
 * A SpriteBatch subclass records the flip used for each draw.
 */
package com.bralaro.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.PerspectiveCamera;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;

public class CameraTest {
    Element node;

    @Before
    public void setUp() throws Exception {
        Headless.start(480, 800);
        Headless.write("data/test/camera.xml", "<camera near=\"1\" far=\"100\" fov=\"90\" angle=\"10\" dist=\"10\"/>");
        node = Utils.loadXml("data/test/camera.xml");
    }

    @Test
    public void aFollowCameraTrailsItsTargetInBothModes() {
        FollowCamera cam = (FollowCamera) FollowCamera.create(node);
        cam.setTarget(new Vector3(1, 0, 1));
        Vector3 dir = cam.getDir().cpy();
        Vector3 pos = cam.getCamera().getPosition();

        cam.setMode(FollowCamera.CameraMode.Centered); // 1.3 closer and 10 degrees flatter: level, 8.7 back
        cam.update();
        assertEquals(1 - dir.x * 8.7f, pos.x, 1e-4f);
        assertEquals(0f, pos.y, 1e-4f);

        cam.setMode(FollowCamera.CameraMode.Decentered); // pitched 10 degrees, then pushed 3.5 along the view
        cam.update();
        // With numbers: y is -10 × sin 10° ≈ -1.736, and the distance back along x is cos 10° ×
        // 6.5 ≈ 6.401.
        assertEquals(-10 * Math.sin(Math.toRadians(10)), pos.y, 1e-4f);
        float back = (float) (Math.cos(Math.toRadians(10)) * (10 - 3.5));
        assertEquals(1 - dir.x * back, pos.x, 1e-4f);

        // After turning to 90 the asserts expect the direction's x unchanged and its z mirrored.
        cam.updateDirFromAngle(90);
        assertEquals(dir.x, cam.getDir().x, 1e-5f);
        assertEquals(-dir.z, cam.getDir().z, 1e-5f);
    }

    @Test
    public void billboardsArePlacedByTheCamerasProjection() throws Exception {
        PerspectiveCamera cam = Camera.create(node).getCamera();
        cam.setViewport(480, 800);
        cam.setMatrices();
        // The atlas text gives one 64-pixel star region and two 8-pixel regions, sparkA and
        // sparkB. A billboard made with true collects the regions sharing its name as frames, so
        // spark gets 2.
        Headless.write("data/test_effects.txt", "\nicons.png\nformat: RGBA8888\n"
                + "star\n  xy: 84, 0\n  size: 64, 64\nsparkA\n  xy: 0, 0\n  size: 8, 8\nsparkB\n  xy: 8, 0\n  size: 8, 8\n");
        Icons.loadAtlas("effects", "data/test_effects.txt");
        List<Boolean> flips = new ArrayList<Boolean>();
        // The batch draws nothing and only records each call's flipX, so the last entry tells how
        // the latest billboard was drawn.
        SpriteBatch sb = new SpriteBatch() {
            public void draw(Texture t, float x, float y, float w, float h, int sx, int sy, int sw, int sh, boolean flipX, boolean flipY) {
                flips.add(flipX);
            }
        };

        Billboard star = new Billboard("star", false);
        star.setPosition(0, 10, -10);
        star.render(cam, sb, 0.1f);
        // Seen from the camera, the point (0, 10, -10) is as far up as it is ahead, so y/z = 1 =
        // tan 45°, exactly half of the 90-degree field of view. It therefore projects to the top
        // edge, centred across: (240, 800).
        assertEquals(240f, star.mScreenPos.x, 0.01f);
        assertEquals(800f, star.mScreenPos.y, 0.01f);

        Billboard spark = new Billboard("spark", true);
        assertEquals(2, spark.mFrames.size());
        // Each 0.1 s render advances the frame, so with two frames the index goes 0 to 1 and then
        // wraps to 0.
        spark.render(cam, sb, 0.1f);
        assertEquals(1, spark.mFrameIdx);
        spark.render(cam, sb, 0.1f);
        assertEquals(0, spark.mFrameIdx);

        MovingBillboard mover = new MovingBillboard("star", false);
        mover.setPosition(0, 0, -10);
        // The destination is 1 unit to the left at speed 5, so each 0.1 s update moves 0.5: x is
        // -0.5 after one update and the move is finished after the second. Moving left makes it
        // draw flipped.
        mover.setDest(new Vector3(-1, 0, -10), 5);
        mover.calcFacing(cam);
        mover.render(cam, sb, 0.1f);
        assertTrue(flips.get(flips.size() - 1));
        mover.update(0.1f);
        assertEquals(-0.5f, mover.getPosition().x, 1e-5f);
        mover.update(0.1f);
        assertTrue(mover.finished());
    }
}
