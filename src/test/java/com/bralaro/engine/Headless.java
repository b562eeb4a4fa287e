package com.bralaro.engine;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL10;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Gdx with no window for engine tests: files, audio, a screen of the given size, a GL that records its calls. */
public class Headless {
    /**
     * Each GL call is recorded as its method name followed by its arguments.
     */
    public static final List<String> gl = new ArrayList<String>();

    public static void start(int width, int height) {
        Gdx.files = new Files();
        Gdx.audio = new Audio();
        Gdx.input = new Input();
        Gdx.graphics = new Graphics(width, height);
        Gdx.graphics.setDeltaTime(1 / 60f);
        // The proxy returns null for every call, so only GL methods returning void or an object
        // can be used through it. A primitive return type would throw.
        Gdx.graphics.setGL10((GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
                (proxy, method, args) -> {
                    gl.add(method.getName() + Arrays.deepToString(args));
                    return null;
                }));
        Gdx.app = new Application() {
            public Files getFiles() { return Gdx.files; }

            public Audio getAudio() { return Gdx.audio; }

            public void log(String tag, String message) { }

            public void exit() { }
        };
        // Cleared last so the record holds only calls made after this start.
        gl.clear();
    }

    /** Writes a file under the working directory, where internal files are looked up first. */
    public static void write(String path, String text) throws IOException {
        File f = new File(path);
        // The path must name a parent directory. A bare file name has none, and this line would
        // then throw.
        f.getParentFile().mkdirs();
        java.nio.file.Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
