package com.bralaro.dogfrisbee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bralaro.engine.Strings;
import com.bralaro.engine.gui.GUISystem;
import com.bralaro.engine.gui.GUIWindow;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.KeyEvent;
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

    @Test
    public void startsToTheRootMenuAndEscapeQuits() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory(Paths.get(""), "home").toAbsolutePath().toString());
        DogFrisbeeDesktop.main(new String[0]);

        GUIWindow menu = await(() -> GUISystem.getWindow("gamemenu"));
        Frame frame = await(() -> {
            for (Frame f : Frame.getFrames()) if (f.isShowing() && f.getTitle().equals("DogFrisbee")) return f;
            return null;
        });
        Component canvas = frame.getComponent(0);
        assertEquals(480, canvas.getWidth());
        assertEquals(800, canvas.getHeight());
        await(() -> GUISystem.isTopWindow(menu) ? true : null);
        assertNotNull(menu.getControl("title"));
        assertNotNull(menu.getControl("playlevel"));
        assertNotNull(menu.getControl("scoreloop"));
        assertEquals("Score", Strings.get("score"));
        assertNotNull(GUISystem.getFont(3));
        assertNotNull(Icons.get().createSprite("submit_score_btn"));
        assertEquals(21, LevelData.getNumLevels());
        assertEquals(0, Scores.get("level01"));

        SwingUtilities.invokeAndWait(() -> {
            long now = System.currentTimeMillis();
            canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, now, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
            canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_RELEASED, now, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
        });
        assertTrue(await(() -> frame.isDisplayable() ? null : true));
    }
}
