// Stand-in for libGDX's Application: what the game asks of its host.
package com.badlogic.gdx;

public interface Application {
    Files getFiles();

    Audio getAudio();

    void log(String tag, String message);

    void exit();
}
