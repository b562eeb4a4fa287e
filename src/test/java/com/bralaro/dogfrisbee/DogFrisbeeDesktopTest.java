/*
 * Launches the desktop build in this JVM and drives its window through Swing's event thread: await
 * polls GUI state and click sends synthetic mouse events to the canvas. The test checks the 480 by
 * 800 canvas, the root menu controls and loaded assets such as strings, fonts, icons, level count
 * and scores. It then goes to the levels page and back with clicks, and finally expects Escape to
 * dispose the frame.
 */
package com.bralaro.dogfrisbee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bralaro.engine.Strings;
import com.bralaro.engine.gui.GUISystem;
import com.bralaro.engine.gui.GUIWindow;
import com.bralaro.engine.gui.Rect;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class DogFrisbeeDesktopTest {
    /** Runs the check on the window's thread until it gives a value, for up to 20 s. */
    static <T> T await(Callable<T> check) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        for (int i = 0; i < 400 && result.get() == null; i++) {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result.set(check.call());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            if (result.get() == null) Thread.sleep(50);
        }
        assertNotNull("timed out", result.get());
        return result.get();
    }

    /** Clicks the middle of the control: a mouse press on the window, held for a few frames, then its release. */
    static void click(Component canvas, GUIWindow control) throws Exception {
        // GUI rects count y from the bottom of the screen while AWT counts from the top, so the
        // centre's y is flipped against the canvas height. For example, a control at mPosY 100
        // with mHeight 50 on the 800-pixel canvas is clicked at y 800 - 125 = 675.
        Rect r = control.getScreenDims();
        int x = r.mPosX + r.mWidth / 2, y = canvas.getHeight() - (r.mPosY + r.mHeight / 2);
        for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
            SwingUtilities.invokeAndWait(() -> canvas.dispatchEvent(
                    new MouseEvent(canvas, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1)));
            // The pause lets the game loop see the press and the release in separate frames
            // instead of both at once.
            Thread.sleep(100);
        }
    }

    @Test
    public void startsToTheRootMenuWhoseLevelsPageBackArrowWorksAndEscapeQuits() throws Exception {
        // Pointing user.home at a fresh temp directory means the run starts with no saved scores,
        // which the zero score for level01 below depends on.
        System.setProperty("user.home", Files.createTempDirectory(Paths.get(""), "home").toAbsolutePath().toString());
        DogFrisbeeDesktop.main(new String[0]);

        // The menu window is found by name first; the frame is then looked up among all AWT frames
        // by title, since main does not return it.
        GUIWindow menu = await(() -> GUISystem.getWindow("gamemenu"));
        Frame frame = await(() -> {
            for (Frame f : Frame.getFrames()) if (f.isShowing() && f.getTitle().equals("DogFrisbee")) return f;
            return null;
        });
        // The canvas is the frame's first component, and its 800-pixel height is what click uses
        // to flip y.
        Component canvas = frame.getComponent(0);
        assertEquals(480, canvas.getWidth());
        assertEquals(800, canvas.getHeight());
        // Waiting until the menu is the top window makes sure nothing covers it before its
        // controls are checked and clicked.
        await(() -> GUISystem.isTopWindow(menu) ? true : null);
        assertNotNull(menu.getControl("title"));
        assertNotNull(menu.getControl("playlevel"));
        assertNotNull(menu.getControl("scoreloop"));
        assertEquals("Score", Strings.get("score"));
        assertNotNull(GUISystem.getFont(3));
        assertNotNull(Icons.get().createSprite("submit_score_btn"));
        assertEquals(21, LevelData.getNumLevels());
        assertEquals(0, Scores.get("level01"));

        click(canvas, menu.getControl("playlevel"));
        GUIWindow back = await(() -> menu.getControl("back"));
        Rect arrow = back.getScreenDims();
        // The back arrow's centre, converted to top-left coordinates the same way click does, must
        // land at this fixed spot on the 480 by 800 screen.
        assertEquals(67, arrow.mPosX + arrow.mWidth / 2);
        assertEquals(108, 800 - (arrow.mPosY + arrow.mHeight / 2));
        click(canvas, back);
        // Leaving the levels page happens over several frames, so the test waits until the back
        // control is gone and play is visible again.
        await(() -> menu.getControl("back") == null && menu.getControl("playlevel").visible() ? true : null);

        // Press and release go out in one event-thread task with the same timestamp, so the game
        // sees a complete Escape key stroke.
        SwingUtilities.invokeAndWait(() -> {
            long now = System.currentTimeMillis();
            canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, now, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
            canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_RELEASED, now, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
        });
        // isDisplayable turns false once the frame is disposed, so this inverted check yields true
        // only after the game has quit.
        assertTrue(await(() -> frame.isDisplayable() ? null : true));
    }
}
