// Stand-in for the early libGDX g3d Animator: its wrap modes.
package com.badlogic.gdx.graphics.g3d;

public class Animator {
    public enum WrapMode {
        Loop, SingleFrame
    }
}
