/*
 * Callback that receives the window when that window asks to close.
 */
package com.bralaro.engine.gui;

public interface WindowCloseRequestListener
{
	public void windowCloseRequested(GUIWindow window);
}
