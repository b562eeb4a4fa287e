/*
 * Base for components set up from a string map: setData replaces the map, then runs init.
 */
package com.bralaro.engine;

import java.util.HashMap;

public abstract class ModelComponent 
{
	protected HashMap<String, String> mData = new HashMap<String, String>();
	
	public void setData(HashMap<String, String> data)
	{
		mData = data;
		init();
	}
	
	protected abstract void init();
	public abstract void update(float dt);
}
