package com.bralaro.dogfrisbee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.admob.android.ads.AdView;
import com.badlogic.gdx.Gdx;
import com.bralaro.engine.gui.GUISystem;
import com.bralaro.engine.gui.GUIWindow;
import com.bralaro.engine.gui.Rect;
import com.openfeint.api.OpenFeint;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DogFrisbeeAndroidTest {
    static void frames(int n) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16L * n));
    }

    static void tap(View view, GUIWindow control) {
        Rect r = control.getScreenDims();
        float x = r.mPosX + r.mWidth / 2f, y = Gdx.graphics.getHeight() - (r.mPosY + r.mHeight / 2f);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        frames(2);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 32, MotionEvent.ACTION_UP, x, y, 0));
        frames(2);
    }

    @Test
    public void startsWithTheBannerOverTheGameAndBackLeavesTheLevelsPage() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory(Paths.get(""), "home").toAbsolutePath().toString());
        DogFrisbeeAndroid activity = Robolectric.buildActivity(DogFrisbeeAndroid.class).setup().get();
        frames(5);

        FrameLayout frame = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, frame.getChildCount());
        View game = frame.getChildAt(0);
        assertTrue(frame.getChildAt(1) instanceof AdView);
        OpenFeint.login();
        assertTrue(OpenFeint.isUserLoggedIn());
        assertTrue(GUISystem.isLowRes());

        GUIWindow menu = GUISystem.getWindow("gamemenu");
        assertTrue(GUISystem.isTopWindow(menu));
        tap(game, menu.getControl("playlevel"));
        frames(30);
        assertFalse(menu.getControl("playlevel").visible());
        assertNotNull(menu.getControl("level01"));
        assertNotNull(menu.getControl("back"));

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(30);
        assertTrue(menu.getControl("playlevel").visible());
        assertNull(menu.getControl("back"));
        assertFalse(activity.isFinishing());
    }
}
