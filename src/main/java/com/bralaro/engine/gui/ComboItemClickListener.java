/*
 * Receives the GUICombo and the row item released on within it.
 */
package com.bralaro.engine.gui;

public interface ComboItemClickListener
{
    void comboItemClicked(GUICombo combo, GUIComboItem item);
}
