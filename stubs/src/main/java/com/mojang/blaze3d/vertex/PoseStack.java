// Stand-in for Mojang's PoseStack: a stack of affine transforms that vertices pass through.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import net.minecraft.world.phys.Vec3;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        // The pose keeps no normal matrix, unlike the real Pose, which carries one beside the
        // position matrix.
        poses.push(new Pose(new double[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0}));
    }

    public void pushPose() {
        poses.push(new Pose(last().m.clone()));
    }

    public void popPose() {
        poses.pop();
    }

    public Pose last() {
        return poses.peek();
    }

    public void translate(double x, double y, double z) {
        last().mul(1, 0, 0, x, 0, 1, 0, y, 0, 0, 1, z);
    }

    public void scale(float x, float y, float z) {
        last().mul(x, 0, 0, 0, 0, y, 0, 0, 0, 0, z, 0);
    }

    /** Turns by z, then y, then x radians, as a model part does (the real one takes a quaternion in mulPose). */
    public void rotateZYX(float z, float y, float x) {
        double cz = Math.cos(z), sz = Math.sin(z), cy = Math.cos(y), sy = Math.sin(y), cx = Math.cos(x), sx = Math.sin(x);
        last().mul(cz, -sz, 0, 0, sz, cz, 0, 0, 0, 0, 1, 0);
        last().mul(cy, 0, sy, 0, 0, 1, 0, 0, -sy, 0, cy, 0);
        last().mul(1, 0, 0, 0, 0, cx, -sx, 0, 0, sx, cx, 0);
    }

    /** One transform: a 3x4 matrix, row by row. */
    public static final class Pose {
        private final double[] m;

        private Pose(double[] m) {
            this.m = m;
        }

        private void mul(double... r) {
            double[] o = m.clone();
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 4; j++) {
                    m[i * 4 + j] = o[i * 4] * r[j] + o[i * 4 + 1] * r[4 + j] + o[i * 4 + 2] * r[8 + j] + (j == 3 ? o[i * 4 + 3] : 0);
                }
            }
        }

        /** Where the point lands under this transform. */
        public Vec3 transform(float x, float y, float z) {
            return new Vec3(m[0] * x + m[1] * y + m[2] * z + m[3], m[4] * x + m[5] * y + m[6] * z + m[7], m[8] * x + m[9] * y + m[10] * z + m[11]);
        }
    }
}
