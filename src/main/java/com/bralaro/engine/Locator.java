/*
 * A scene node that holds no resources of its own, so dispose does nothing.
 */
package com.bralaro.engine;

public class Locator extends SceneNode {

	public Locator(String name) 
	{
		super(name);
	}
	
	@Override
	public void dispose()
	{
	}

}
