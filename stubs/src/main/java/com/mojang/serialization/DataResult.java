// Stand-in for DataFixerUpper's DataResult: a decoded value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public record DataResult<R>(Optional<R> result, Optional<String> error) {
    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(Optional.of(value), Optional.empty());
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        // Builds the message at once, whereas the library's DataResult keeps the supplier for
        // later.
        return new DataResult<>(Optional.empty(), Optional.of(message.get()));
    }

    @SuppressWarnings("unchecked")
    public <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> function) {
        return result.isPresent() ? function.apply(result.get()) : (DataResult<T>) this;
    }

    public R getOrThrow() {
        return result.orElseThrow(() -> new IllegalStateException(error.orElse("")));
    }
}
