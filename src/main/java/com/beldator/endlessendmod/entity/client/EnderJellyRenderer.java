/*
 * Draws the Ender Jelly with a base texture chosen by its variant, then a second pass redraws the
 * same model with a full-bright glow texture. Both passes read the variant from the entity each
 * frame and fall back to the green textures when the variant has no map entry. The glow layer
 * reuses the parent model and poses it again before drawing, so the two passes line up.
 */
package com.beldator.endlessendmod.entity.client;

import com.beldator.endlessendmod.entity.EnderJellyVariant;
import com.beldator.endlessendmod.entity.custom.EnderJellyEntity;
import com.google.common.collect.Maps;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Map;

import net.minecraft.Util;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class EnderJellyRenderer extends MobRenderer<EnderJellyEntity, EnderJellyModel<EnderJellyEntity>> {

    /**
     * Keyed by variant; a constant with no entry here, or a null variant, renders with the
     * defaults below.
     */
    private static final Map<EnderJellyVariant, ResourceLocation> BASE_BY_VARIANT = Util.make(Maps.newEnumMap(EnderJellyVariant.class), map -> {
        map.put(EnderJellyVariant.GREEN, ResourceLocation.fromNamespaceAndPath("endlessendmod", "textures/entity/enderjelly/enderjelly_gp/enderjelly_gp.png"));
        map.put(EnderJellyVariant.PINK, ResourceLocation.fromNamespaceAndPath("endlessendmod", "textures/entity/enderjelly/enderjelly_pp/enderjelly_pp.png"));
    });

    private static final Map<EnderJellyVariant, ResourceLocation> GLOW_BY_VARIANT = Util.make(Maps.newEnumMap(EnderJellyVariant.class), map -> {
        map.put(EnderJellyVariant.GREEN, ResourceLocation.fromNamespaceAndPath("endlessendmod", "textures/entity/enderjelly/enderjelly_gp/enderjelly_gp_glow.png"));
        map.put(EnderJellyVariant.PINK, ResourceLocation.fromNamespaceAndPath("endlessendmod", "textures/entity/enderjelly/enderjelly_pp/enderjelly_pp_glow.png"));
    });

    /**
     * Defaults match the GREEN entries and are used only when a map lookup misses.
     */
    private static final ResourceLocation DEFAULT_BASE =
            ResourceLocation.fromNamespaceAndPath("endlessendmod", "textures/entity/enderjelly/enderjelly_gp/enderjelly_gp.png");
    private static final ResourceLocation DEFAULT_GLOW =
            ResourceLocation.fromNamespaceAndPath("endlessendmod", "textures/entity/enderjelly/enderjelly_gp/enderjelly_gp_glow.png");

    public EnderJellyRenderer(EntityRendererProvider.Context context) {
        // 0.6f is the shadow radius; bakeLayer builds the model from its registered layer
        // definition.
        super(context, new EnderJellyModel<>(context.bakeLayer(EnderJellyModel.LAYER_LOCATION)), 0.6f);
        // Added layers render after the base model, so the glow draws over it.
        this.addLayer(new StaticGlowLayer(this));
    }

    @Override
    public ResourceLocation getTextureLocation(EnderJellyEntity entity) {
        EnderJellyVariant variant = entity.getVariant();
        return BASE_BY_VARIANT.getOrDefault(variant, DEFAULT_BASE);
    }

    private static class StaticGlowLayer extends RenderLayer<EnderJellyEntity, EnderJellyModel<EnderJellyEntity>> {
        public StaticGlowLayer(RenderLayerParent<EnderJellyEntity, EnderJellyModel<EnderJellyEntity>> parent) {
            super(parent);
        }

        @Override
        public void render(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, EnderJellyEntity entity,
                           float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
            EnderJellyVariant variant = entity.getVariant();
            // Looked up independently of the base texture, so a variant may have a base entry
            // without a glow entry and still get the default glow.
            ResourceLocation glowTex = GLOW_BY_VARIANT.getOrDefault(variant, DEFAULT_GLOW);

            // The eyes render type draws the texture without world lighting, which keeps the glow
            // visible in darkness.
            RenderType glowRenderType = RenderType.eyes(glowTex);
            VertexConsumer vertexConsumer = bufferSource.getBuffer(glowRenderType);

            EnderJellyModel<EnderJellyEntity> model = getParentModel();

            // Poses the model again with this frame's values so the glow matches the base pass.
            model.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

            // Packed light 0xF000F0 sets block and sky light to maximum, replacing the packedLight
            // passed in.
            int fullBright = 0xF000F0;

            // Rendering from the root part includes every child part of the model.
            model.root().render(poseStack, vertexConsumer, fullBright, OverlayTexture.NO_OVERLAY);
        }
    }
}
