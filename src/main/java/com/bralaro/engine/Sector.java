/*
 * One grid cell holding the floor triangles and static models assigned to it, with a ray query
 * over its floor.
 */
package com.bralaro.engine;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;

import java.util.ArrayList;

public class Sector {
    private static Vector3 _i = new Vector3();
    private static Vector3 _r = new Vector3();

    private ArrayList<FloorTri> mFloorTris = new ArrayList<FloorTri>();
    private ArrayList<StaticModel> mStaticModels = new ArrayList<StaticModel>();
    public final int X;
    public final int Y;

    public Sector(int x, int y) {
        X = x;
        Y = y;
    }

    public void addFloorTri(FloorTri t) {
        mFloorTris.add(t);
    }

    public void addStaticModel(StaticModel m)  {
        mStaticModels.add(m);
    }

    /**
     * Returns null as soon as any impassable triangle is hit, leaving p untouched. Otherwise it
     * keeps the hit with the smallest y below 1000, writes that point to p and returns its
     * triangle; for example, hits at y 5 and y 2 give the y 2 point. With no hit it returns null
     * and p is unchanged.
     */
    public FloorTri intersectsFloor(Ray r, Vector3 p) {
        FloorTri tri = null;
        boolean onFloor = false;
        _r.y = 1000;

        for (FloorTri t : mFloorTris) {
            if (Intersector.intersectRayTriangle(r, t.A, t.B, t.C, _i)) {
                if (!t.Passable) {
                    return null;
                }

                onFloor = true;

                if (_i.y < _r.y) {
                    _r.set(_i);
                    tri = t;
                }
            }
        }

        if (onFloor) p.set(_r);
        else tri = null;

        return tri;
    }
}
