// Stand-in for libGDX's Intersector: ray-triangle and segment-segment tests.
package com.badlogic.gdx.math;

import com.badlogic.gdx.math.collision.Ray;

public class Intersector {
    /** Where the ray meets the triangle, if it does; intersection may be null. */
    public static boolean intersectRayTriangle(Ray ray, Vector3 t1, Vector3 t2, Vector3 t3, Vector3 intersection) {
        Vector3 v0 = t3.cpy().sub(t1), v1 = t2.cpy().sub(t1);
        Vector3 normal = v1.cpy().crs(v0);
        float denom = ray.direction.dot(normal);
        if (denom == 0) return false;
        float t = t1.cpy().sub(ray.origin).dot(normal) / denom;
        if (t < 0) return false;
        Vector3 hit = ray.direction.cpy().mul(t).add(ray.origin);
        Vector3 v2 = hit.cpy().sub(t1);
        float dot00 = v0.dot(v0), dot01 = v0.dot(v1), dot02 = v0.dot(v2), dot11 = v1.dot(v1), dot12 = v1.dot(v2);
        float d = dot00 * dot11 - dot01 * dot01;
        if (d == 0) return false;
        float u = (dot11 * dot02 - dot01 * dot12) / d;
        float v = (dot00 * dot12 - dot01 * dot02) / d;
        if (u < 0 || v < 0 || u + v > 1) return false;
        if (intersection != null) intersection.set(hit);
        return true;
    }

    /** Where segment p1-p2 crosses segment p3-p4, if it does. */
    public static boolean intersectSegments(Vector2 p1, Vector2 p2, Vector2 p3, Vector2 p4, Vector2 intersection) {
        float d = (p4.y - p3.y) * (p2.x - p1.x) - (p4.x - p3.x) * (p2.y - p1.y);
        if (d == 0) return false;
        float ua = ((p4.x - p3.x) * (p1.y - p3.y) - (p4.y - p3.y) * (p1.x - p3.x)) / d;
        float ub = ((p2.x - p1.x) * (p1.y - p3.y) - (p2.y - p1.y) * (p1.x - p3.x)) / d;
        if (ua < 0 || ua > 1 || ub < 0 || ub > 1) return false;
        if (intersection != null) intersection.set(p1.x + (p2.x - p1.x) * ua, p1.y + (p2.y - p1.y) * ua);
        return true;
    }
}
