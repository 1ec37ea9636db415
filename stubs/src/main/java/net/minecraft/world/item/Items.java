// Stand-in for Minecraft's Items: the vanilla items the mod checks for.
package net.minecraft.world.item;

public class Items {
    public static final Item AIR = new Item(new Item.Properties());
    public static final Item SHIELD = new Item(new Item.Properties().durability(336));
    /**
     * Every head here keeps the default common rarity, unlike Minecraft's rarer heads.
     */
    public static final Item SKELETON_SKULL = new Item(new Item.Properties());
    public static final Item WITHER_SKELETON_SKULL = new Item(new Item.Properties());
    public static final Item CREEPER_HEAD = new Item(new Item.Properties());
    public static final Item ZOMBIE_HEAD = new Item(new Item.Properties());
    public static final Item DRAGON_HEAD = new Item(new Item.Properties());
    public static final Item PIGLIN_HEAD = new Item(new Item.Properties());
    public static final Item CARVED_PUMPKIN = new Item(new Item.Properties());
}
