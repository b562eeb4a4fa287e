// Stand-in for libGDX's Music: fails on a missing file as libGDX did, and plays nothing (no device).
package com.badlogic.gdx.audio;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class Music {
    public Music(FileHandle file) {
        if (!file.exists()) throw new GdxRuntimeException("Couldn't load music " + file.path());
    }

    public void setLooping(boolean looping) {
    }

    public void setVolume(float volume) {
    }

    public void play() {
    }

    public void stop() {
    }

    public void dispose() {
    }
}
