// Stand-in for libGDX's Input: the touch state a host keeps and the processor it feeds.
package com.badlogic.gdx;

public class Input {
    private int x;
    private int y;
    private boolean touched;
    private boolean catchBack;
    private InputProcessor processor;

    public int getX() { return x; }

    public int getY() { return y; }

    public boolean isTouched() { return touched; }

    public void setInputProcessor(InputProcessor processor) { this.processor = processor; }

    public void setCatchBackKey(boolean catchBack) { this.catchBack = catchBack; }

    /** Host side: whether the back key stays with the game. */
    public boolean isCatchBackKey() { return catchBack; }

    /** Host side: a touch went down, moved or came up at x, y (y from the top). */
    public void touch(int action, int x, int y) {
        this.x = x;
        this.y = y;
        this.touched = action != UP;
        if (processor == null) return;
        // Every touch reaches the processor as pointer 0 with button 0; libGDX numbers each finger
        // as its own pointer.
        if (action == DOWN) processor.touchDown(x, y, 0, 0);
        else if (action == DRAG) processor.touchDragged(x, y, 0);
        else processor.touchUp(x, y, 0, 0);
    }

    /** Host side: a key went down or up; returns whether the processor took it. */
    public boolean key(int keycode, boolean down) {
        if (processor == null) return false;
        return down ? processor.keyDown(keycode) : processor.keyUp(keycode);
    }

    public static final int DOWN = 0, DRAG = 1, UP = 2;
}
