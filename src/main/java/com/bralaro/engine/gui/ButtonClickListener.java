/*
 * Callback GUIButton invokes on each release, right after any buttonReleased.
 */
package com.bralaro.engine.gui;

public interface ButtonClickListener
{
    void buttonClicked(GUIButton button);
}
