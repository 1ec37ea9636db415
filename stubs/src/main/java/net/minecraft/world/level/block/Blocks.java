// Stand-in for Minecraft's Blocks: the few the scenes use.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block AIR = new Block(false, false);
    public static final Block STONE = new Block(true, false);
    public static final Block WATER = new Block(false, true);
    public static final Block LAVA = new Block(false, true);
}
