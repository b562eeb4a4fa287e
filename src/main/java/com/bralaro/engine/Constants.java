package com.bralaro.engine;

import com.badlogic.gdx.math.Vector3;

/**
 * Unit axes shared by the engine and the game.
 */
public class Constants {
	/**
	 * Vector3 is mutable, so a caller that changes one of these changes it for every other user.
	 */
	public static final Vector3 UNIT_X = new Vector3(1, 0, 0);
	public static final Vector3 UNIT_Y = new Vector3(0, 1, 0);
}
