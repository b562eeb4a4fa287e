// Stand-in for the early libGDX desktop host (JOGL): sets Gdx.*, opens a plain AWT window of the
// given size and title that draws nothing (no renderer here), forwards mouse presses, drags and
// releases as touches and Escape as key code 4, and on the AWT thread calls create, resize, then
// render about 60 times a second with the real frame time. Gdx.app.exit() ends the loop, calls
// pause and dispose, and closes the window.
package com.badlogic.gdx.backends.jogl;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class JoglApplication implements Application {
    private final Files files = new Files();
    private final Audio audio = new Audio();
    private final Frame frame;
    private final Timer timer;
    private boolean running = true;
    private long lastFrame;

    public JoglApplication(final ApplicationListener listener, String title, int width, int height, boolean useGL20) {
        final Graphics graphics = new Graphics(width, height);
        final Input input = new Input();
        Gdx.app = this;
        Gdx.graphics = graphics;
        Gdx.input = input;
        Gdx.files = files;
        Gdx.audio = audio;

        frame = new Frame(title);
        Canvas canvas = new Canvas();
        canvas.setPreferredSize(new Dimension(width, height));
        frame.add(canvas);
        frame.setResizable(false);
        MouseAdapter mouse = new MouseAdapter() {
            public void mousePressed(MouseEvent e) { input.touch(Input.DOWN, e.getX(), e.getY()); }

            public void mouseDragged(MouseEvent e) { input.touch(Input.DRAG, e.getX(), e.getY()); }

            public void mouseReleased(MouseEvent e) { input.touch(Input.UP, e.getX(), e.getY()); }
        };
        canvas.addMouseListener(mouse);
        canvas.addMouseMotionListener(mouse);
        // Keys other than Escape are dropped and keyTyped is never called; the libGDX desktop host
        // forwards every key. useGL20 is ignored here.
        canvas.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) input.key(4, true);
            }

            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) input.key(4, false);
            }
        });
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { exit(); }
        });

        timer = new Timer(16, e -> frame(listener));
        SwingUtilities.invokeLater(() -> {
            frame.pack();
            frame.setVisible(true);
            canvas.requestFocus();
            listener.create();
            listener.resize(width, height);
            lastFrame = System.nanoTime();
            timer.start();
        });
    }

    private void frame(ApplicationListener listener) {
        if (!running) {
            timer.stop();
            listener.pause();
            listener.dispose();
            frame.dispose();
            return;
        }
        long now = System.nanoTime();
        Gdx.graphics.setDeltaTime((now - lastFrame) / 1e9f);
        lastFrame = now;
        listener.render();
    }

    public Files getFiles() { return files; }

    public Audio getAudio() { return audio; }

    public void log(String tag, String message) { System.out.println(tag + ": " + message); }

    public void exit() { running = false; }
}
