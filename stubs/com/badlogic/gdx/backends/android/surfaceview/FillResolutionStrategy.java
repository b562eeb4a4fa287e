// Stand-in for libGDX's FillResolutionStrategy: a plain marker; the game view fills its parent.
package com.badlogic.gdx.backends.android.surfaceview;

public class FillResolutionStrategy {
}
