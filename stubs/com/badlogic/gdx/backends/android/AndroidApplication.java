// Stand-in for the early libGDX Android host: an Activity whose initializeForView sets Gdx.* and
// returns a View that draws nothing (no renderer here). Once the view is laid out it calls create
// and resize with its size, then posts render frames on the main looper with their real time; its
// touches and key events reach Gdx.input and the input processor; onPause and onResume reach the
// listener.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.surfaceview.FillResolutionStrategy;

/**
 * Unlike libGDX, whose Android host renders on a GL surface's own thread, this Activity's view
 * draws nothing and calls create, resize and render on the main looper, about every 16 ms.
 */
public class AndroidApplication extends Activity implements Application {
    private final Files files = new Files();
    private final Audio audio = new Audio();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ApplicationListener listener;
    private boolean created;
    private boolean running = true;
    private long lastFrame;

    private final Runnable frame = new Runnable() {
        public void run() {
            if (!running) {
                listener.pause();
                listener.dispose();
                finish();
                return;
            }
            long now = SystemClock.uptimeMillis();
            Gdx.graphics.setDeltaTime((now - lastFrame) / 1000f);
            lastFrame = now;
            listener.render();
            handler.postDelayed(this, 16);
        }
    };

    public View initializeForView(ApplicationListener listener, boolean useGL2IfAvailable,
            FillResolutionStrategy resolutionStrategy, int touchSleepTime) {
        this.listener = listener;
        final Input input = new Input();
        Gdx.app = this;
        Gdx.graphics = new Graphics(0, 0);
        Gdx.input = input;
        Gdx.files = files;
        Gdx.audio = audio;
        View view = new GameView(this, input);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        return view;
    }

    private class GameView extends View {
        private final Input input;

        GameView(Context context, Input input) {
            super(context);
            this.input = input;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            Gdx.graphics.setSize(w, h);
            if (!created) {
                created = true;
                listener.create();
                lastFrame = SystemClock.uptimeMillis();
                handler.postDelayed(frame, 16);
            }
            listener.resize(w, h);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only one pointer is followed: any action other than down or move, even a second
            // finger landing, counts as touch up, whereas libGDX reports each pointer separately.
            int action = event.getActionMasked();
            int kind = action == MotionEvent.ACTION_DOWN ? Input.DOWN
                    : action == MotionEvent.ACTION_MOVE ? Input.DRAG : Input.UP;
            input.touch(kind, (int) event.getX(), (int) event.getY());
            return true;
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            boolean handled = input.key(keyCode, true);
            return handled || (keyCode == KeyEvent.KEYCODE_BACK && input.isCatchBackKey()) || super.onKeyDown(keyCode, event);
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            boolean handled = input.key(keyCode, false);
            return handled || (keyCode == KeyEvent.KEYCODE_BACK && input.isCatchBackKey()) || super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (created) listener.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (created) listener.resume();
    }

    public Files getFiles() { return files; }

    public Audio getAudio() { return audio; }

    public void log(String tag, String message) { Log.i(tag, message); }

    public void exit() { running = false; }
}
