// Stand-in for the early libGDX Matrix4: a column-major 4x4 matrix.
package com.badlogic.gdx.math;

public class Matrix4 {
    public static final int M00 = 0, M10 = 1, M20 = 2, M30 = 3, M01 = 4, M11 = 5, M21 = 6, M31 = 7,
            M02 = 8, M12 = 9, M22 = 10, M32 = 11, M03 = 12, M13 = 13, M23 = 14, M33 = 15;

    public final float[] val = new float[16];

    public Matrix4() {
        idt();
    }

    public float[] getValues() { return val; }

    public Matrix4 idt() {
        java.util.Arrays.fill(val, 0);
        val[M00] = val[M11] = val[M22] = val[M33] = 1;
        return this;
    }

    public Matrix4 set(Matrix4 m) {
        System.arraycopy(m.val, 0, val, 0, 16);
        return this;
    }

    /** The rotation the quaternion stands for, with no translation. */
    public Matrix4 set(Quaternion q) {
        float xx = q.x * q.x, xy = q.x * q.y, xz = q.x * q.z, xw = q.x * q.w;
        float yy = q.y * q.y, yz = q.y * q.z, yw = q.y * q.w, zz = q.z * q.z, zw = q.z * q.w;
        idt();
        val[M00] = 1 - 2 * (yy + zz);
        val[M01] = 2 * (xy - zw);
        val[M02] = 2 * (xz + yw);
        val[M10] = 2 * (xy + zw);
        val[M11] = 1 - 2 * (xx + zz);
        val[M12] = 2 * (yz - xw);
        val[M20] = 2 * (xz - yw);
        val[M21] = 2 * (yz + xw);
        val[M22] = 1 - 2 * (xx + yy);
        return this;
    }

    /** this = this * m */
    public Matrix4 mul(Matrix4 m) {
        float[] r = new float[16];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                float sum = 0;
                for (int k = 0; k < 4; k++) sum += val[k * 4 + row] * m.val[col * 4 + k];
                r[col * 4 + row] = sum;
            }
        }
        System.arraycopy(r, 0, val, 0, 16);
        return this;
    }

    public Matrix4 setToRotation(Vector3 axis, float degrees) {
        return set(new Quaternion(0, 0, 0, 1).set(axis, degrees));
    }

    public Matrix4 setToScaling(Vector3 scale) {
        idt();
        val[M00] = scale.x;
        val[M11] = scale.y;
        val[M22] = scale.z;
        return this;
    }

    /** Adds a translation; the other columns stay. */
    public Matrix4 trn(Vector3 v) {
        val[M03] += v.x;
        val[M13] += v.y;
        val[M23] += v.z;
        return this;
    }

    public Matrix4 setToOrtho2D(float x, float y, float width, float height) {
        idt();
        val[M00] = 2 / width;
        val[M11] = 2 / height;
        val[M22] = -2;
        val[M03] = -(2 * x + width) / width;
        val[M13] = -(2 * y + height) / height;
        val[M23] = -1;
        return this;
    }

    /** A perspective projection with the vertical field of view in degrees. */
    public Matrix4 setToProjection(float near, float far, float fov, float aspect) {
        float fd = (float) (1.0 / Math.tan(Math.toRadians(fov) / 2));
        java.util.Arrays.fill(val, 0);
        val[M00] = fd / aspect;
        val[M11] = fd;
        val[M22] = (far + near) / (near - far);
        val[M32] = -1;
        val[M23] = 2 * far * near / (near - far);
        return this;
    }

    /** A view from position towards target. */
    public Matrix4 setToLookAt(Vector3 position, Vector3 target, Vector3 up) {
        Vector3 z = target.cpy().sub(position).nor();
        Vector3 x = z.cpy().crs(up).nor();
        Vector3 y = x.cpy().crs(z).nor();
        idt();
        val[M00] = x.x;
        val[M01] = x.y;
        val[M02] = x.z;
        val[M10] = y.x;
        val[M11] = y.y;
        val[M12] = y.z;
        val[M20] = -z.x;
        val[M21] = -z.y;
        val[M22] = -z.z;
        Matrix4 translation = new Matrix4();
        translation.trn(position.cpy().mul(-1));
        return mul(translation);
    }
}
