/*
 * Contract for 2D elements that take a texture and draw into a Rect through a given SpriteBatch,
 * reporting a boolean result.
 */
package com.bralaro.engine;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.bralaro.engine.gui.Rect;

public interface Renderer2D {
    public boolean draw(SpriteBatch batch, Rect rect);
    public void setTexture(Texture text);
}
