/*
 * Floor triangle with copied corners, so later changes to the passed vectors leave it intact, plus
 * a passable flag.
 */
package com.bralaro.engine;

import com.badlogic.gdx.math.Vector3;

public class FloorTri
{
	public Vector3 A;
	public Vector3 B;
	public Vector3 C;
	public boolean Passable;

	public FloorTri(Vector3 pointA, Vector3 pointB, Vector3 pointC, boolean passable)
	{
		A = pointA.cpy();
		B = pointB.cpy();
		C = pointC.cpy();
		Passable = passable;
	}
}
