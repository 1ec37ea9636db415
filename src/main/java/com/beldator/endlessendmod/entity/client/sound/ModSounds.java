/*
 * Declares the mod's sound events and hands them to NeoForge for registration. Each constant adds
 * one entry to a single deferred register tied to the endlessendmod namespace. The entries exist
 * in the game registry only after register(IEventBus) has attached that register to the mod event
 * bus, so the holders must not be resolved before registration has run.
 */
package com.beldator.endlessendmod.entity.client.sound;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModSounds {

    /**
     * Collects every sound event below; each supplier creates its event only when the registry
     * event fires.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(BuiltInRegistries.SOUND_EVENT, "endlessendmod");

    /**
     * The registry name and the location path are the same string, so the holder's id and the
     * event's own location match; keep them identical when adding a sound. Variable-range events
     * have an audible range that scales with playback volume.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> ENDERJELLY_BEAM_BOOM =
            SOUND_EVENTS.register("enderjelly_beam_boom",
                    () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("endlessendmod", "enderjelly_beam_boom")));

    public static final DeferredHolder<SoundEvent, SoundEvent> ENDERJELLY_CHARGE =
            SOUND_EVENTS.register("enderjelly_charge",
                    () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("endlessendmod", "enderjelly_charge")));

    public static final DeferredHolder<SoundEvent, SoundEvent> ENDERJELLY_IDLE =
            SOUND_EVENTS.register("enderjelly_idle",
                    () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("endlessendmod", "enderjelly_idle")));

    public static final DeferredHolder<SoundEvent, SoundEvent> ENDERJELLY_SCREAM =
            SOUND_EVENTS.register("enderjelly_scream",
                    () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("endlessendmod", "enderjelly_scream")));

    public static final DeferredHolder<SoundEvent, SoundEvent> ENDERJELLY_HURT =
            SOUND_EVENTS.register("enderjelly_hurt",
                    () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("endlessendmod", "enderjelly_hurt")));

    public static final DeferredHolder<SoundEvent, SoundEvent> ENDERJELLY_DEATH =
            SOUND_EVENTS.register("enderjelly_death",
                    () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("endlessendmod", "enderjelly_death")));

    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}
