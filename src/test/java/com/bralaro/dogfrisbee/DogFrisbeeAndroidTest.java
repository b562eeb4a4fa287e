/*
 * Starts the Android activity under Robolectric through Player and checks the first screen. The
 * game view shares a frame layout with an ad banner, the leaderboard login succeeds, and the GUI
 * runs in low resolution. It then opens the levels page from the root menu and presses back, which
 * must bring back the root menu's play button without finishing the activity.
 */
package com.bralaro.dogfrisbee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.admob.android.ads.AdView;
import com.bralaro.engine.gui.GUISystem;
import com.bralaro.engine.gui.GUIWindow;
import com.openfeint.api.OpenFeint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DogFrisbeeAndroidTest {
    @Test
    public void startsWithTheBannerOverTheGameAndBackLeavesTheLevelsPage() throws Exception {
        Player p = new Player(Player.newHome());

        FrameLayout frame = (FrameLayout) p.game.getParent();
        // The ad view is the second child, so it is laid out after the game view and drawn above
        // it.
        assertEquals(2, frame.getChildCount());
        assertTrue(frame.getChildAt(1) instanceof AdView);
        OpenFeint.login();
        assertTrue(OpenFeint.isUserLoggedIn());
        assertTrue(GUISystem.isLowRes());

        GUIWindow menu = p.menu();
        assertTrue(GUISystem.isTopWindow(menu));
        p.openLevels();
        assertFalse(menu.getControl("playlevel").visible());
        assertNotNull(menu.getControl("level01"));
        assertNotNull(menu.getControl("back"));

        // Back on the levels page only swaps the page contents; the same menu window stays on top
        // and the activity keeps running.
        p.back();
        assertTrue(menu.getControl("playlevel").visible());
        assertNull(menu.getControl("back"));
        assertFalse(p.activity.isFinishing());
    }
}
