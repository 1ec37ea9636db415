// Stand-in for DataFixerUpper's RecordCodecBuilder: builds a record from decoded fields.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function4;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Only decodes, whereas the library's RecordCodecBuilder also builds an encoder from the field
 * getters.
 */
public record RecordCodecBuilder<O, F>(MapCodec<F> field) {
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    public static <O> Codec<O> create(Function<Instance<O>, MapCodec<O>> builder) {
        return mapCodec(builder).codec();
    }

    public static class Instance<O> {
        /**
         * Only two- and four-field groups exist here, while the library's Instance offers group
         * for one to sixteen fields.
         */
        public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
            return new P2<>(f1.field(), f2.field());
        }

        public <F1, F2, F3, F4> P4<O, F1, F2, F3, F4> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                                                             RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4) {
            return new P4<>(f1.field(), f2.field(), f3.field(), f4.field());
        }
    }

    public record P2<O, F1, F2>(MapCodec<F1> f1, MapCodec<F2> f2) {
        public MapCodec<O> apply(Instance<O> instance, BiFunction<F1, F2, O> function) {
            return json -> f1.decode(json).flatMap(a -> f2.decode(json).flatMap(b -> com.mojang.serialization.DataResult.success(function.apply(a, b))));
        }
    }

    public record P4<O, F1, F2, F3, F4>(MapCodec<F1> f1, MapCodec<F2> f2, MapCodec<F3> f3, MapCodec<F4> f4) {
        public MapCodec<O> apply(Instance<O> instance, Function4<F1, F2, F3, F4, O> function) {
            return json -> f1.decode(json).flatMap(a -> f2.decode(json).flatMap(b -> f3.decode(json).flatMap(c -> f4.decode(json)
                    .flatMap(d -> com.mojang.serialization.DataResult.success(function.apply(a, b, c, d))))));
        }
    }
}
