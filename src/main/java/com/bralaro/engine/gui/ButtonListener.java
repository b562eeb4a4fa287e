/*
 * Press, hold and release callbacks driven by GUIButton.processInput's touch flag.
 */
package com.bralaro.engine.gui;

public interface ButtonListener
{
    void buttonPressed(GUIButton button);
    void buttonReleased(GUIButton button);
    void buttonHeld(GUIButton button);
}
