// Stand-in for libGDX's Gdx: the globals that a host (JoglApplication, AndroidApplication) sets.
package com.badlogic.gdx;

public class Gdx {
    public static Application app;
    public static Graphics graphics;
    public static Input input;
    public static Files files;
    public static Audio audio;
}
