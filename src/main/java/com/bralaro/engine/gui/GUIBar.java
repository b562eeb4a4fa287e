/*
 * Window type that loads like any GUIWindow but forces its renderer's texture height to 32 and
 * draws nothing but that renderer.
 */
package com.bralaro.engine.gui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import org.w3c.dom.Element;

public class GUIBar extends GUIWindow
{
    //------------------------------------------------------------------------------------------------------------------
    public static GUIWindow create()
    {
        return new GUIBar();
    }

    //------------------------------------------------------------------------------------------------------------------
    @Override
    public boolean load(Element node, boolean processChildren)
    {
        boolean result = super.load(node, processChildren);
        // Set after the base load, so 32 is the last value written whatever the load did.
        getRenderer().setTexHeight(32);
        return result;
    }

    //------------------------------------------------------------------------------------------------------------------
    @Override
    public boolean draw(SpriteBatch sb, float dt)
    {
        // Skips the base draw entirely: there is no visibility test here, and the result is always
        // true.
        Rect screenDims = getScreenDims();
        mRenderer.draw(sb, screenDims);
        return true;
    }

    //------------------------------------------------------------------------------------------------------------------
}
