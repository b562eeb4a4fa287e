// Stand-in for the early libGDX KeyframeAnimation: a named animation and its length in seconds.
package com.badlogic.gdx.graphics.g3d.keyframed;

public class KeyframeAnimation {
    public final String name;
    public final float length;

    public KeyframeAnimation(String name, float length) {
        this.name = name;
        this.length = length;
    }
}
