/*
 * Defines the amulet item. Through ICurioItem it can be worn in a Curios slot, it always shows the
 * enchantment glint, and it can be repaired only with End Energy.
 */
package com.beldator.endlessendmod.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class AmuletOfEnderItem extends Item implements ICurioItem {

    public AmuletOfEnderItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return true; // enchanted glint
    }

    @Override
    public boolean isValidRepairItem(ItemStack toRepair, ItemStack repairCandidate) {
        return repairCandidate.is(ModItems.END_ENERGY.get());
    }
}
