/*
 * Keeps a moving point on walkable floor triangles grouped into sectors. Each test casts a
 * downward ray from sStepHeight above the point into the sector found at its x,z. When the new
 * position misses the floor, the move is clipped against the last triangle's edges and the test is
 * retried at a point pushed back. The last triangle and all scratch vectors are static, so every
 * instance shares them.
 */
package com.bralaro.engine;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;

public class Collision {
	public static float sStepHeight = 3.0f;
	private static Ray r = new Ray(new Vector3(), new Vector3());
	private static FloorTri _lastTri = null;
	private static Vector2 _edge1 = new Vector2(), _edge2 = new Vector2(), _dir1 = new Vector2(), _dir2 = new Vector2(),
						   _in = new Vector2(), _adj = new Vector2(), _edge = new Vector2(), _edgedir = new Vector2(),
						   wall_nor = new Vector2();
	private static Vector3 _tfp = new Vector3();
	
	private SceneSectors mSceneSectors = null;
	
	public Collision(SceneSectors sectors)
	{
		mSceneSectors = sectors;
	}
	
	private boolean _getEdge(Vector3 pointA, Vector3 pointB,
			  Vector2 lineStart, Vector2 lineEnd)
	{
		_edge1.set(pointA.x, pointA.z);
		_edge2.set(pointB.x, pointB.z);
		
		boolean res = Intersector.intersectSegments(_edge1, _edge2, lineStart, lineEnd, _in);
		if(res) {
			_adj.set(lineEnd);
			_adj.sub(_in);
			_edge.set(_edge2);
			_edge.sub(_edge1);
			
			// push the intersection point back along the edge normal
			// by the distance travelled past the edge
			_edgedir.set(_edge);
			_edgedir.nor();
			wall_nor.set(-_edgedir.y, _edgedir.x);
			// E.g. edge (10,0) to (0,0), crossing (5,0), end (5,-2): overshoot 2, perpendicular
			// (0,-1), so _in becomes (5,2); which side depends on edge winding.
			_in.add(wall_nor.mul(-_adj.len()));
		}
		
		return res;
	}
	
	private FloorTri onFloor(Vector3 pos, Vector3 fp)
	{
		r.set(pos.x, pos.y + Collision.sStepHeight, pos.z, 0.0f, -1.0f, 0.0f);
		Sector s = mSceneSectors.getSector(pos.x, pos.z);
		if(s == null) {
			return null;
		}
		return s.intersectsFloor(r, fp);
	}
	
	public boolean onFloor(Vector3 prev, Vector3 cur, Vector3 fp)
	{
		FloorTri tri = onFloor(cur, fp);
		
		if(tri == null && _lastTri != null) {
			// try to do line collision fix on last floor tri
			
			_dir1.set(prev.x, prev.z);
			_dir2.set(cur.x, cur.z);
			
			// Edges are tried in order AB, BC, CA; the first one the move crosses is used.
			if(!_getEdge(_lastTri.A, _lastTri.B, _dir1, _dir2)) {
				if(!_getEdge(_lastTri.B, _lastTri.C, _dir1, _dir2)) {
					if(!_getEdge(_lastTri.C, _lastTri.A, _dir1, _dir2)) {
						return false;
					}
				}
			}
			
			_tfp.set(_in.x, _lastTri.A.y, _in.y);
			tri = onFloor(_tfp, fp);
			if(tri == null) {
				return false;
			}
		}
		
		_lastTri = tri;
		
		return (tri != null);
	}
}
