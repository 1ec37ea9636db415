package com.beldator.endlessendmod.entity.client;

import com.beldator.endlessendmod.entity.EnderJellyVariant;
import com.beldator.endlessendmod.entity.effects.EntityVoidBeam;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Draws the beam as two crossed quads from the beam's position to its end point, both
 * interpolated by the partial tick. Its width grows and shrinks with the beam's appear timer.
 */
public class RenderVoidBeam extends EntityRenderer<EntityVoidBeam> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("endlessendmod", "textures/entity/void_beam.png");
    /** Half the width of a fully shown beam, in blocks. */
    private static final float MAX_HALF_WIDTH = 0.25F;
    /**
     * Packed light with block and sky light both at maximum, so the beam ignores world lighting.
     */
    private static final int FULL_BRIGHT = 0xF000F0;

    public RenderVoidBeam(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(EntityVoidBeam entity) {
        return TEXTURE;
    }

    @Override
    public void render(EntityVoidBeam beam, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Zero while the appear timer is at 0, so a hidden beam has no width.
        float halfWidth = MAX_HALF_WIDTH * beam.appear.getAnimationFraction(partialTicks);
        // The pose stack stands at the beam's interpolated position, so the end point is taken relative to it.
        Vec3 end = new Vec3(
                Mth.lerp(partialTicks, beam.prevCollidePosX, beam.collidePosX) - Mth.lerp(partialTicks, beam.xo, beam.getX()),
                Mth.lerp(partialTicks, beam.prevCollidePosY, beam.collidePosY) - Mth.lerp(partialTicks, beam.yo, beam.getY()),
                Mth.lerp(partialTicks, beam.prevCollidePosZ, beam.collidePosZ) - Mth.lerp(partialTicks, beam.zo, beam.getZ()));
        // Nothing is drawn while the beam has no width, or when the end point lies on the beam's
        // position, where normalize would give no direction.
        if (halfWidth <= 0.0F || end.lengthSqr() < 1.0E-6D) return;
        Vec3 dir = end.normalize();
        // Crossing with up fails for a nearly vertical beam, so those beams use the x axis. side
        // is always perpendicular to the beam.
        Vec3 side = dir.cross(Math.abs(dir.y) < 0.99D ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0)).normalize().scale(halfWidth);
        // Perpendicular to both the beam and side, so the two quads cross at right angles.
        Vec3 up = dir.cross(side).normalize().scale(halfWidth);
        int color = beam.getVariant() == EnderJellyVariant.PINK ? 0xFF5AD2 : 0x40FF80;
        VertexConsumer consumer = buffer.getBuffer(RenderType.eyes(TEXTURE));
        PoseStack.Pose pose = poseStack.last();
        // V runs from 0 to the length in blocks, for example 0 to 12 on a 12-block beam.
        float length = (float) end.length();
        quad(consumer, pose, side, end, color, length);
        quad(consumer, pose, up, end, color, length);
    }

    /** A quad of the beam's length, spread by the offset on each side of its axis. */
    private static void quad(VertexConsumer consumer, PoseStack.Pose pose, Vec3 offset, Vec3 end, int color, float length) {
        vertex(consumer, pose, offset.scale(-1), color, 0.0F, 0.0F);
        vertex(consumer, pose, offset, color, 1.0F, 0.0F);
        vertex(consumer, pose, end.add(offset), color, 1.0F, length);
        vertex(consumer, pose, end.subtract(offset), color, 0.0F, length);
    }

    private static void vertex(VertexConsumer consumer, PoseStack.Pose pose, Vec3 p, int color, float u, float v) {
        // Splits the packed color into channels: 0x40FF80 gives 64, 255, 128, always with full
        // alpha.
        consumer.addVertex(pose, (float) p.x, (float) p.y, (float) p.z)
                .setColor(color >> 16 & 255, color >> 8 & 255, color & 255, 255)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(FULL_BRIGHT)
                .setNormal(pose, 0.0F, 1.0F, 0.0F);
    }
}
