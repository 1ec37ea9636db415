// Stand-in for NeoForge's EntityRenderersEvent: the client's model-layer and renderer registrations.
package net.neoforged.neoforge.client.event;

import java.util.function.Supplier;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.neoforged.bus.api.Event;

public abstract class EntityRenderersEvent extends Event {
    public static class RegisterLayerDefinitions extends EntityRenderersEvent {
        public void registerLayerDefinition(ModelLayerLocation layer, Supplier<LayerDefinition> supplier) {
            EntityRendererProvider.Context.LAYER_DEFINITIONS.put(layer, supplier);
        }
    }

    /**
     * Unlike NeoForge, this event has no registerEntityRenderer, so an entity type's renderer
     * provider cannot be registered through it.
     */
    public static class RegisterRenderers extends EntityRenderersEvent {
    }
}
