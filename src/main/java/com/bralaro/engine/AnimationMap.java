/*
 * Looks up an animation name by key in the inherited mData map; unknown keys give null.
 */
package com.bralaro.engine;

import java.util.HashMap;

public class AnimationMap extends ModelComponent {
	public String mapAnimation(String name) {
		return mData.get(name);
	}
	
	public HashMap<String, String> getMap() {
		return mData;
	}
	
	@Override
	public void update(float dt) {
	} 
	
	@Override
	protected void init() {	
	}
}
