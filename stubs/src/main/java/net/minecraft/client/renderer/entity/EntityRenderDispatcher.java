// Stand-in for Minecraft's EntityRenderDispatcher: holds a renderer per entity type and draws a client level's entities for one frame.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.Map;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context());

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        return (EntityRenderer<? super T>) renderers.get(entity.getType());
    }

    /** Draws each entity that has a renderer at its interpolated place; the camera sits at the origin, so vertices are in world coordinates. */
    public void renderLevel(ClientLevel level, float partialTick, MultiBufferSource buffers) {
        for (Entity entity : level.entitiesForRendering()) {
            EntityRenderer<? super Entity> renderer = getRenderer(entity);
            if (renderer == null) continue;
            PoseStack poseStack = new PoseStack();
            poseStack.translate(Mth.lerp(partialTick, entity.xo, entity.getX()), Mth.lerp(partialTick, entity.yo, entity.getY()), Mth.lerp(partialTick, entity.zo, entity.getZ()));
            // Packed light: sky light only, no block light.
            int light = level.getMaxLocalRawBrightness(entity.blockPosition()) << 20;
            renderer.render(entity, Mth.rotLerp(partialTick, entity.yRotO, entity.getYRot()), partialTick, poseStack, buffers, light);
        }
    }
}
