// Stand-in for Curios' SlotResult: a stack found in a slot.
package top.theillusivec4.curios.api;

public record SlotResult(SlotContext slotContext, net.minecraft.world.item.ItemStack stack) {
}
