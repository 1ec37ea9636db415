// Stand-in for Curios' CuriosApi: players get the slots that the data assigns to them.
package top.theillusivec4.curios.api;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public class CuriosApi {
    /** Slot ids to the items their tag names, from data/curios/tags/item. */
    public static final Map<String, Set<ResourceLocation>> SLOT_TAGS = new HashMap<>();
    /** Slot ids that players have, from data/<namespace>/curios/entities. */
    public static final Set<String> PLAYER_SLOTS = new LinkedHashSet<>();
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = new WeakHashMap<>();

    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        // Unlike Curios, non-players always get empty, even entities assigned slots.
        if (!(entity instanceof Player)) return Optional.empty();
        return Optional.of(INVENTORIES.computeIfAbsent(entity, e -> new ICuriosItemHandler(e, PLAYER_SLOTS)));
    }
}
