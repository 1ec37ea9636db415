package com.beldator.endlessendmod.entity.client;

import com.beldator.endlessendmod.entity.custom.EnderJellyEntity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.AnimationState;

/**
 * The jelly: a body with a bell-shaped head (the eye sits on its front) and hanging tentacles.
 * Each animation state moves the parts in plain code, from the seconds it has been running.
 */
public class EnderJellyModel<T extends EnderJellyEntity> extends HierarchicalModel<T> {
    /**
     * The load test looks up this layer's definition under this location, so keep it unchanged.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("endlessendmod", "enderjelly"), "main");

    /**
     * Head yaw and pitch arrive in degrees, and part rotations take radians.
     */
    private static final float DEG = (float) Math.PI / 180.0F;

    private final ModelPart root;
    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart tentacles;

    /**
     * These names must match those given in createBodyLayer. getChild fails on a name that is not
     * there.
     */
    public EnderJellyModel(ModelPart root) {
        this.root = root;
        this.body = root.getChild("body");
        this.head = body.getChild("head");
        this.tentacles = body.getChild("tentacles");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.getRoot();
        // The body floats with its base 8 pixels above the ground (model y grows downward).
        PartDefinition body = parts.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(0, 28).addBox(-5.0F, -4.0F, -5.0F, 10.0F, 4.0F, 10.0F),
                PartPose.offset(0.0F, 16.0F, 0.0F));
        // The pivot sits on the body's top face, 4 above the body pivot, and the 14-high box rises
        // from there.
        body.addOrReplaceChild("head",
                CubeListBuilder.create().texOffs(0, 0).addBox(-7.0F, -14.0F, -7.0F, 14.0F, 14.0F, 14.0F),
                PartPose.offset(0.0F, -4.0F, 0.0F));
        // Pivots at the body's base (y 16) and hangs 8 down, so the tips reach y 24, the ground.
        body.addOrReplaceChild("tentacles",
                CubeListBuilder.create().texOffs(0, 42)
                        .addBox(-4.0F, 0.0F, -4.0F, 2.0F, 8.0F, 2.0F)
                        .addBox(2.0F, 0.0F, -4.0F, 2.0F, 8.0F, 2.0F)
                        .addBox(-4.0F, 0.0F, 2.0F, 2.0F, 8.0F, 2.0F)
                        .addBox(2.0F, 0.0F, 2.0F, 2.0F, 8.0F, 2.0F),
                PartPose.ZERO);
        // 64 by 64 texture. The head's UV block is 56 by 28 (rows 0 to 27), the body's 40 by 14
        // (rows 28 to 41), and the tentacles start at row 42.
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public ModelPart root() {
        return root;
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Reset first: every animation below adds to the pose, so without it offsets would pile up
        // frame after frame.
        body.resetPose();
        head.resetPose();
        tentacles.resetPose();
        head.yRot = netHeadYaw * DEG;
        head.xRot = headPitch * DEG;

        // States are not exclusive. When several run, their offsets add on the same parts.
        float t = seconds(entity.idleAnimationState, ageInTicks);
        if (t >= 0) {
            // Idle: a slow bob, tentacles drifting.
            body.y += Mth.sin(t * 2.0F) * 1.0F;
            tentacles.xRot += Mth.sin(t * 1.5F) * 0.1F;
        }
        t = seconds(entity.beamAttackAnimationState, ageInTicks);
        if (t >= 0) {
            // Beam attack: rises, tentacles sweep back and tremble as the charge builds.
            body.y -= Math.min(t, 1.0F) * 2.0F;
            tentacles.xRot += Math.min(t, 1.0F) * 0.5F + Mth.sin(t * 40.0F) * 0.05F;
        }
        t = seconds(entity.stareAnimationState, ageInTicks);
        if (t >= 0) {
            // Stare: the head tilts from side to side.
            head.zRot += Mth.sin(t * 1.5F) * 0.2F;
        }
        t = seconds(entity.boredAnimationState, ageInTicks);
        if (t >= 0) {
            // Bored: the head droops and the tentacles sway.
            head.xRot += Math.min(t, 1.0F) * 0.35F;
            tentacles.zRot += Mth.sin(t * 3.0F) * 0.15F;
        }
        t = seconds(entity.critAnimationState, ageInTicks);
        if (t >= 0) {
            // Crit: a shudder that dies out over the 29-tick animation.
            body.zRot += Mth.sin(t * 25.0F) * 0.3F * Math.max(0.0F, 1.0F - t / 1.45F);
        }
    }

    /** Seconds the state has been running, or -1 when it is stopped. */
    private static float seconds(AnimationState state, float ageInTicks) {
        // Accumulated time is in milliseconds, so 30 ticks of running gives 1500, read as 1.5
        // seconds.
        state.updateTime(ageInTicks, 1.0F);
        return state.isStarted() ? state.getAccumulatedTime() / 1000.0F : -1.0F;
    }
}
