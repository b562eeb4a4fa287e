/*
 * One GUICombo row: label text, icon sprite and an arbitrary object passed back through the click
 * listener.
 */
package com.bralaro.engine.gui;

import com.bralaro.engine.Sprite;

//----------------------------------------------------------------------------------------------------------------------
public class GUIComboItem
{
    public String mLabel = "";
    public Sprite mIcon = null;
    public Object mObject = null;

}
