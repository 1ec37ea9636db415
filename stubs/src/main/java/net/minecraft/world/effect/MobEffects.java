// Stand-in for Minecraft's MobEffects: the effects the mod's foods give.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect GLOWING = new MobEffect("glowing");
    public static final MobEffect HUNGER = new MobEffect("hunger");
}
