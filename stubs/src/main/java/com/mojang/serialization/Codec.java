// Stand-in for DataFixerUpper's Codec: decodes Gson JSON, with the combinators the mod uses.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.List;

public interface Codec<A> {
    Codec<Integer> INT = json -> json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()
            ? DataResult.success(json.getAsInt()) : DataResult.error(() -> "Not a number: " + json);

    DataResult<A> parse(JsonElement json);

    default MapCodec<A> fieldOf(String name) {
        return object -> object.has(name) ? parse(object.get(name)) : DataResult.error(() -> "No key " + name + " in " + object);
    }

    /** Decodes a JSON list, or a single element as a list of one. */
    default Codec<List<A>> listOf() {
        // Accepts a lone element as a one-item list. The real listOf rejects it.
        return json -> {
            List<A> values = new ArrayList<>();
            for (JsonElement element : json.isJsonArray() ? json.getAsJsonArray().asList() : List.of(json)) {
                DataResult<A> value = parse(element);
                if (value.result().isEmpty()) return DataResult.error(() -> value.error().get());
                values.add(value.result().get());
            }
            return DataResult.success(values);
        };
    }
}
