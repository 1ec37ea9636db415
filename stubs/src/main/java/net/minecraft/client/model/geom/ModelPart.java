// Stand-in for Minecraft's ModelPart: a posed group of boxes with child parts, drawn as quads.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public final class ModelPart {
    public float x, y, z, xRot, yRot, zRot;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart getChild(String name) {
        ModelPart part = children.get(name);
        if (part == null) throw new NoSuchElementException("Can't find part " + name);
        return part;
    }

    public void setInitialPose(PartPose pose) {
        initialPose = pose;
        resetPose();
    }

    public void resetPose() {
        x = initialPose.x();
        y = initialPose.y();
        z = initialPose.z();
        xRot = initialPose.xRot();
        yRot = initialPose.yRot();
        zRot = initialPose.zRot();
    }

    /** Moves to the part's pose, then draws its boxes and its children. */
    public void render(PoseStack poseStack, VertexConsumer buffer, int light, int overlay) {
        poseStack.pushPose();
        poseStack.translate(x / 16.0F, y / 16.0F, z / 16.0F);
        poseStack.rotateZYX(zRot, yRot, xRot);
        for (Cube cube : cubes) cube.compile(poseStack.last(), buffer, light, overlay);
        for (ModelPart child : children.values()) child.render(poseStack, buffer, light, overlay);
        poseStack.popPose();
    }

    /** A box in pixels with its texture corner; each of its six faces is a quad. */
    public record Cube(float[] min, float[] max, float u, float v, float texWidth, float texHeight) {
        /**
         * Each face takes its texture from the box's (u, v) corner, stretched over that face's own
         * size. The game's cube instead lays the six faces out side by side on the texture.
         */
        void compile(PoseStack.Pose pose, VertexConsumer buffer, int light, int overlay) {
            for (int axis = 0; axis < 3; axis++) {
                int a = (axis + 1) % 3, b = (axis + 2) % 3;
                for (int side = 0; side < 2; side++) {
                    for (int corner = 0; corner < 4; corner++) {
                        // Walks the face's corners in order: (0,0), (1,0), (1,1), (0,1).
                        boolean ca = corner == 1 || corner == 2, cb = corner >= 2;
                        float[] p = new float[3], n = new float[3];
                        p[axis] = side == 0 ? min[axis] : max[axis];
                        p[a] = ca ? max[a] : min[a];
                        p[b] = cb ? max[b] : min[b];
                        n[axis] = side * 2 - 1;
                        buffer.addVertex(pose, p[0] / 16.0F, p[1] / 16.0F, p[2] / 16.0F).setColor(255, 255, 255, 255)
                                .setUv((u + (ca ? max[a] - min[a] : 0)) / texWidth, (v + (cb ? max[b] - min[b] : 0)) / texHeight)
                                .setOverlay(overlay).setLight(light).setNormal(pose, n[0], n[1], n[2]);
                    }
                }
            }
        }
    }
}
