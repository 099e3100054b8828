// Stand-in for Minecraft: only what this mod calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import com.mojang.math.Axis;

/** A stack of 4x4 transforms (column vectors, row-major array); push copies the top. */
public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Pose(new float[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1}));
    }

    public Pose last() {
        return stack.peek();
    }

    public void pushPose() {
        stack.push(new Pose(last().matrix.clone()));
    }

    public void popPose() {
        stack.pop();
    }

    /** How many poses are on the stack; 1 when every push was popped. */
    public int depth() {
        return stack.size();
    }

    public void translate(double x, double y, double z) {
        translate((float) x, (float) y, (float) z);
    }

    public void translate(float x, float y, float z) {
        last().multiply(new float[] {1, 0, 0, x, 0, 1, 0, y, 0, 0, 1, z, 0, 0, 0, 1});
    }

    public void scale(float x, float y, float z) {
        last().multiply(new float[] {x, 0, 0, 0, 0, y, 0, 0, 0, 0, z, 0, 0, 0, 0, 1});
    }

    public void rotateDegrees(Axis axis, float degrees) {
        double r = Math.toRadians(degrees);
        float c = (float) Math.cos(r);
        float s = (float) Math.sin(r);
        float x = axis.x(), y = axis.y(), z = axis.z();
        float t = 1 - c;
        last().multiply(new float[] {
                t * x * x + c, t * x * y - s * z, t * x * z + s * y, 0,
                t * x * y + s * z, t * y * y + c, t * y * z - s * x, 0,
                t * x * z - s * y, t * y * z + s * x, t * z * z + c, 0,
                0, 0, 0, 1});
    }

    public static final class Pose {
        /**
         * Only one 4x4 matrix is kept here. Minecraft's Pose also holds a normal matrix that
         * scaling and rotation update, which this stub does not have.
         */
        private final float[] matrix;

        Pose(float[] matrix) {
            this.matrix = matrix;
        }

        void multiply(float[] m) {
            float[] out = new float[16];
            for (int row = 0; row < 4; row++) {
                for (int col = 0; col < 4; col++) {
                    float sum = 0;
                    for (int k = 0; k < 4; k++) {
                        sum += matrix[row * 4 + k] * m[k * 4 + col];
                    }
                    out[row * 4 + col] = sum;
                }
            }
            System.arraycopy(out, 0, matrix, 0, 16);
        }

        /** Where the local point lands under this transform: {x, y, z}. */
        public float[] transform(float x, float y, float z) {
            float[] p = {x, y, z, 1};
            float[] out = new float[3];
            for (int row = 0; row < 3; row++) {
                out[row] = matrix[row * 4] * p[0] + matrix[row * 4 + 1] * p[1] + matrix[row * 4 + 2] * p[2] + matrix[row * 4 + 3];
            }
            return out;
        }
    }
}
