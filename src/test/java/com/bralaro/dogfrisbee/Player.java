package com.bralaro.dogfrisbee;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.bralaro.engine.gui.GUISystem;
import com.bralaro.engine.gui.GUIWindow;
import com.bralaro.engine.gui.Rect;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.robolectric.Robolectric;

/** Starts DogFrisbeeAndroid under Robolectric and plays it with exact 16 ms frames, touches and keys. */
class Player {
    final DogFrisbeeAndroid activity;
    final View game;

    /**
     * Each start gets its own new directory under the working directory, so saved scores do not
     * carry between tests.
     */
    static String newHome() throws IOException {
        return Files.createTempDirectory(Paths.get(""), "home").toAbsolutePath().toString();
    }

    Player(String home) {
        System.setProperty("user.home", home);
        GUISystem.unload(); // the GUI stack is static and outlives an earlier start in this JVM
        // setup() takes the activity through create, start and resume.
        activity = Robolectric.buildActivity(DogFrisbeeAndroid.class).setup().get();
        frames(5);
        // The game view is the first child of the content view's first child. The ad banner is its
        // sibling.
        game = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    void frames(int n) {
        // Idles the main looper for n frames of 16 ms, running whatever falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16L * n));
    }

    /** A touch going down at (x0, y0) and coming up at (x1, y1), y from the top, a few frames apart. */
    void swipe(float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        // Coordinates pass through as given, top-down like Android touches.
        game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        frames(2);
        game.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_MOVE, x1, y1, 0));
        game.dispatchTouchEvent(MotionEvent.obtain(t, t + 32, MotionEvent.ACTION_UP, x1, y1, 0));
        frames(2);
    }

    void tap(GUIWindow control) {
        Rect r = control.getScreenDims();
        // GUI y runs up from the bottom and touch y runs down from the top, hence the flip against
        // the screen height.
        float x = r.mPosX + r.mWidth / 2f, y = Gdx.graphics.getHeight() - (r.mPosY + r.mHeight / 2f);
        swipe(x, y, x, y);
    }

    /** A swipe from the middle of the throw zone, dx pixels to the side. */
    void throwDisc(int dx) {
        int w = Gdx.graphics.getWidth(), h = Gdx.graphics.getHeight();
        // The swipe starts one eighth of the height above the bottom edge and ends at mid-height,
        // so it runs up the screen.
        swipe(w / 2, h - h / 8, w / 2 + dx, h / 2);
    }

    void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // 30 frames let the screen change that back starts finish.
        frames(30);
    }

    GUIWindow menu() {
        return GUISystem.getWindow("gamemenu");
    }

    /** Opens the levels page from the root menu. */
    void openLevels() {
        tap(menu().getControl("playlevel"));
        frames(30);
    }

    void startLevel(String name) {
        openLevels();
        tap(menu().getControl(name));
        frames(5);
    }
}
