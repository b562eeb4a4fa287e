// Stand-in for libGDX's Sound: fails on a missing file as libGDX did, and plays nothing (no device).
package com.badlogic.gdx.audio;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class Sound {
    public Sound(FileHandle file) {
        if (!file.exists()) throw new GdxRuntimeException("Couldn't load sound " + file.path());
    }

    public void play(float volume) {
    }
}
