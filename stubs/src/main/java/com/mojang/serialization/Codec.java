// Stand-in for Mojang's serialization library (DataFixerUpper): only what this mod calls.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

/** Encodes values to a plain tree (maps, lists, strings, numbers, booleans) and decodes them back. */
public interface Codec<A> {
    Codec<String> STRING = primitive(String.class);
    Codec<Integer> INT = primitive(Integer.class);
    Codec<Boolean> BOOL = primitive(Boolean.class);

    Object encode(A value);

    A decode(Object tree);

    private static <T> Codec<T> primitive(Class<T> type) {
        return new Codec<>() {
            @Override
            public Object encode(T value) {
                return value;
            }

            @Override
            public T decode(Object tree) {
                // A tree of another class, such as a Long read for INT, throws ClassCastException
                // here; the library decodes any number for INT and reports other mismatches as a
                // failed DataResult.
                return type.cast(tree);
            }
        };
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public Object encode(B value) {
                return self.encode(from.apply(value));
            }

            @Override
            public B decode(Object tree) {
                return to.apply(self.decode(tree));
            }
        };
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public Object encode(List<A> value) {
                List<Object> out = new ArrayList<>();
                for (A a : value) out.add(self.encode(a));
                return out;
            }

            @Override
            public List<A> decode(Object tree) {
                List<A> out = new ArrayList<>();
                for (Object o : (List<?>) tree) out.add(self.decode(o));
                return out;
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this, Optional.empty());
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return new MapCodec<>(name, this, Optional.of(defaultValue));
    }
}
