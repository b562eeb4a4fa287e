// Stand-in for the early libGDX InputProcessor (with touchMoved), fed by the hosts.
package com.badlogic.gdx;

public interface InputProcessor {
    boolean keyDown(int keycode);

    boolean keyUp(int keycode);

    boolean keyTyped(char character);

    boolean touchDown(int x, int y, int pointer, int button);

    boolean touchUp(int x, int y, int pointer, int button);

    boolean touchDragged(int x, int y, int pointer);

    boolean touchMoved(int x, int y);

    boolean scrolled(int amount);
}
