// Stand-in for libGDX's Audio: hands out sounds and music that play nothing.
package com.badlogic.gdx;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

public class Audio {
    public Sound newSound(FileHandle file) { return new Sound(file); }

    public Music newMusic(FileHandle file) { return new Music(file); }
}
