/*
 * Stand-in for VTM's GLMatrix (org.mapsforge:vtm), whose native part (vtm-jni) is not served: the
 * same 4x4 matrix in OpenGL's column-major order, kept in a float array and computed with
 * android.opengl.Matrix, so VTM's viewport (positions, bounding boxes, screen points) works here.
 * Loading a matrix into a GL uniform needs a GL context, which there is not.
 */
package org.oscim.renderer;

import android.opengl.Matrix;

public class GLMatrix {
    private final float[] values = new float[16];
    private final float[] work = new float[16];
    private final float[] vector = new float[4];
    private final float[] result = new float[4];

    public GLMatrix() {
        setIdentity();
    }

    public void set(float[] matrix) {
        System.arraycopy(matrix, 0, values, 0, 16);
    }

    public void get(float[] matrix) {
        System.arraycopy(values, 0, matrix, 0, 16);
    }

    public void copy(GLMatrix other) {
        System.arraycopy(other.values, 0, values, 0, 16);
    }

    /** Projects one point (x, y, z) in place, divided by w. */
    public void prj(float[] point) {
        project(point, 0, point, 0, 3);
    }

    public void prj3D(float[] points, int offset, int count) {
        for (int i = 0; i < count; i++) {
            project(points, offset + i * 3, points, offset + i * 3, 3);
        }
    }

    public void prj2D(float[] points, int offset, int count) {
        prj2D(points, offset, points, offset, count);
    }

    public void prj2D(float[] source, int sourceOffset, float[] target, int targetOffset, int count) {
        for (int i = 0; i < count; i++) {
            project(source, sourceOffset + i * 2, target, targetOffset + i * 2, 2);
        }
    }

    /** this = this * rhs */
    public void multiplyRhs(GLMatrix rhs) {
        Matrix.multiplyMM(work, 0, values, 0, rhs.values, 0);
        System.arraycopy(work, 0, values, 0, 16);
    }

    /** this = lhs * this */
    public void multiplyLhs(GLMatrix lhs) {
        Matrix.multiplyMM(work, 0, lhs.values, 0, values, 0);
        System.arraycopy(work, 0, values, 0, 16);
    }

    /** this = lhs * rhs */
    public void multiplyMM(GLMatrix lhs, GLMatrix rhs) {
        Matrix.multiplyMM(work, 0, lhs.values, 0, rhs.values, 0);
        System.arraycopy(work, 0, values, 0, 16);
    }

    public void transposeM(GLMatrix other) {
        Matrix.transposeM(work, 0, other.values, 0);
        System.arraycopy(work, 0, values, 0, 16);
    }

    /** A rotation by [angle] degrees around the axis (x, y, z). */
    public void setRotation(float angle, float x, float y, float z) {
        Matrix.setRotateM(values, 0, angle, x, y, z);
    }

    public void setTranslation(float x, float y, float z) {
        Matrix.setIdentityM(values, 0);
        values[12] = x;
        values[13] = y;
        values[14] = z;
    }

    public void setScale(float x, float y, float z) {
        Matrix.setIdentityM(values, 0);
        values[0] = x;
        values[5] = y;
        values[10] = z;
    }

    /** A scale of x and y by [scale] after a translation by (x, y). */
    public void setTransScale(float x, float y, float scale) {
        Matrix.setIdentityM(values, 0);
        values[0] = scale;
        values[5] = scale;
        values[12] = x;
        values[13] = y;
    }

    public void setAsUniform(int location) {
        throw new UnsupportedOperationException("No GL context");
    }

    public void setValue(int position, float value) {
        values[position] = value;
    }

    /** Moves depth by [delta] steps of 1/65536, so layers drawn later win the depth test. */
    public void addDepthOffset(int delta) {
        values[14] += delta / 65536f * values[15];
    }

    public void setIdentity() {
        Matrix.setIdentityM(values, 0);
    }

    public static void frustumM(float[] matrix, int offset, float left, float right, float bottom, float top, float near, float far) {
        Matrix.frustumM(matrix, offset, left, right, bottom, top, near, far);
    }

    public static boolean invertM(float[] inverse, int inverseOffset, float[] matrix, int matrixOffset) {
        return Matrix.invertM(inverse, inverseOffset, matrix, matrixOffset);
    }

    public static void lookAt(float[] matrix, int offset, float eyeX, float eyeY, float eyeZ, float centerX, float centerY,
                              float centerZ, float upX, float upY, float upZ) {
        Matrix.setLookAtM(matrix, offset, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);
    }

    public static void orthoM(float[] matrix, int offset, float left, float right, float bottom, float top, float near, float far) {
        Matrix.orthoM(matrix, offset, left, right, bottom, top, near, far);
    }

    private void project(float[] source, int sourceOffset, float[] target, int targetOffset, int size) {
        vector[0] = source[sourceOffset];
        vector[1] = source[sourceOffset + 1];
        vector[2] = size == 3 ? source[sourceOffset + 2] : 0;
        vector[3] = 1;
        Matrix.multiplyMV(result, 0, values, 0, vector, 0);
        float w = result[3] == 0 ? 1 : result[3];
        for (int i = 0; i < size; i++) {
            target[targetOffset + i] = result[i] / w;
        }
    }
}
