// Stand-in for Curios' ICuriosItemHandler: an entity's curio slots.
package top.theillusivec4.curios.api.type.capability;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;

public class ICuriosItemHandler {
    private final LivingEntity wearer;
    private final Map<String, ItemStack> slots = new HashMap<>();

    public ICuriosItemHandler(LivingEntity wearer, Set<String> slotIds) {
        this.wearer = wearer;
        slotIds.forEach(id -> slots.put(id, ItemStack.EMPTY));
    }

    /** Puts the stack in the slot; only items the slot's tag names fit. */
    public void setEquippedCurio(String identifier, int index, ItemStack stack) {
        if (!slots.containsKey(identifier)) throw new IllegalArgumentException("No curio slot " + identifier);
        // Curios itself stores the stack without this tag check.
        if (!CuriosApi.SLOT_TAGS.getOrDefault(identifier, Set.of()).contains(BuiltInRegistries.ITEM.getKey(stack.getItem()))) {
            throw new IllegalArgumentException(stack.getItem() + " does not fit slot " + identifier);
        }
        // The index is ignored: each slot id holds one stack, unlike Curios, which keeps a stack
        // per index.
        slots.put(identifier, stack);
    }

    public Optional<SlotResult> findFirstCurio(Item item) {
        return slots.entrySet().stream().filter(e -> !e.getValue().isEmpty() && e.getValue().is(item)).findFirst()
                .map(e -> new SlotResult(new SlotContext(e.getKey(), wearer, 0), e.getValue()));
    }
}
