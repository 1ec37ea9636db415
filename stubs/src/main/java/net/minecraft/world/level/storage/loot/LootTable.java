// Stand-in for Minecraft's LootTable: a table read from the mods' data, rolled pool by pool.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/**
 * Reads only item entries and their weights: conditions, functions, bonus rolls and tag or nested
 * entries that Minecraft's tables apply are skipped, so each stack holds one item, and rolls must
 * be a plain number where Minecraft also accepts ranges.
 */
public class LootTable {
    private final JsonArray pools;

    private LootTable(JsonArray pools) {
        this.pools = pools;
    }

    /** Reads data/<namespace>/loot_table/<path>.json from the class path; a table that doesn't exist has no pools. */
    public static LootTable load(ResourceKey<LootTable> key) {
        ResourceLocation id = key.location();
        InputStream in = LootTable.class.getClassLoader().getResourceAsStream("data/" + id.getNamespace() + "/loot_table/" + id.getPath() + ".json");
        if (in == null) return new LootTable(new JsonArray());
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new LootTable(JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("pools"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Rolls each pool its number of times; each roll picks one of its item entries by weight (1 when absent). */
    public void getRandomItems(RandomSource random, Consumer<ItemStack> output) {
        for (JsonElement element : pools) {
            JsonObject pool = element.getAsJsonObject();
            List<JsonObject> items = new ArrayList<>();
            int total = 0;
            for (JsonElement entry : pool.getAsJsonArray("entries")) {
                if (!entry.getAsJsonObject().get("type").getAsString().equals("minecraft:item")) continue;
                items.add(entry.getAsJsonObject());
                total += weight(entry.getAsJsonObject());
            }
            for (int roll = 0; roll < pool.get("rolls").getAsInt() && total > 0; roll++) {
                int pick = random.nextInt(total);
                for (JsonObject item : items) {
                    pick -= weight(item);
                    if (pick < 0) {
                        output.accept(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(item.get("name").getAsString()))));
                        break;
                    }
                }
            }
        }
    }

    private static int weight(JsonObject entry) {
        return entry.has("weight") ? entry.get("weight").getAsInt() : 1;
    }
}
