// Stand-in for the early libGDX Vector3.
package com.badlogic.gdx.math;

public class Vector3 {
    public float x, y, z;

    public Vector3() {
    }

    public Vector3(float x, float y, float z) {
        set(x, y, z);
    }

    public Vector3(float[] values) {
        set(values[0], values[1], values[2]);
    }

    public Vector3 set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    public Vector3 set(Vector3 v) { return set(v.x, v.y, v.z); }

    public Vector3 cpy() { return new Vector3(x, y, z); }

    public Vector3 add(Vector3 v) { return set(x + v.x, y + v.y, z + v.z); }

    public Vector3 add(float x, float y, float z) { return set(this.x + x, this.y + y, this.z + z); }

    public Vector3 sub(Vector3 v) { return set(x - v.x, y - v.y, z - v.z); }

    public Vector3 mul(float scalar) { return set(x * scalar, y * scalar, z * scalar); }

    public float len() { return (float) Math.sqrt(x * x + y * y + z * z); }

    public Vector3 nor() {
        float len = len();
        return len == 0 ? this : set(x / len, y / len, z / len);
    }

    public float dot(Vector3 v) { return x * v.x + y * v.y + z * v.z; }

    public Vector3 crs(Vector3 v) { return set(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x); }

    /** Multiplies this point by the matrix, translation included. */
    public Vector3 mul(Matrix4 matrix) {
        float[] m = matrix.val;
        return set(x * m[Matrix4.M00] + y * m[Matrix4.M01] + z * m[Matrix4.M02] + m[Matrix4.M03],
                x * m[Matrix4.M10] + y * m[Matrix4.M11] + z * m[Matrix4.M12] + m[Matrix4.M13],
                x * m[Matrix4.M20] + y * m[Matrix4.M21] + z * m[Matrix4.M22] + m[Matrix4.M23]);
    }

    /** Multiplies this point by the matrix and divides by w. */
    public Vector3 prj(Matrix4 matrix) {
        float[] m = matrix.val;
        float w = x * m[Matrix4.M30] + y * m[Matrix4.M31] + z * m[Matrix4.M32] + m[Matrix4.M33];
        return set((x * m[Matrix4.M00] + y * m[Matrix4.M01] + z * m[Matrix4.M02] + m[Matrix4.M03]) / w,
                (x * m[Matrix4.M10] + y * m[Matrix4.M11] + z * m[Matrix4.M12] + m[Matrix4.M13]) / w,
                (x * m[Matrix4.M20] + y * m[Matrix4.M21] + z * m[Matrix4.M22] + m[Matrix4.M23]) / w);
    }

    public float dst(Vector3 v) { return (float) Math.sqrt(dist2(v)); }

    public float dist2(Vector3 v) {
        float dx = v.x - x, dy = v.y - y, dz = v.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** Whether v holds the same values. */
    public boolean idt(Vector3 v) { return x == v.x && y == v.y && z == v.z; }

    @Override
    public String toString() { return x + "," + y + "," + z; }
}
