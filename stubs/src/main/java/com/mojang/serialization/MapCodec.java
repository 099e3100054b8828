// Stand-in for Mojang's serialization library (DataFixerUpper): only what this mod calls.
package com.mojang.serialization;

import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

/** One named field of a record: a missing field takes its default, or fails when it has none. */
public final class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;
    private final Optional<A> defaultValue;

    MapCodec(String name, Codec<A> codec, Optional<A> defaultValue) {
        this.name = name;
        this.codec = codec;
        this.defaultValue = defaultValue;
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    public void encodeInto(A value, Map<String, Object> map) {
        map.put(name, codec.encode(value));
    }

    public A decodeFrom(Map<?, ?> map) {
        Object tree = map.get(name);
        if (tree == null) {
            return defaultValue.orElseThrow(() -> new IllegalStateException("No key " + name + " in " + map));
        }
        return codec.decode(tree);
    }
}
