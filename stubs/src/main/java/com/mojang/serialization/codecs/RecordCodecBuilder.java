// Stand-in for Mojang's serialization library (DataFixerUpper): only what this mod calls.
package com.mojang.serialization.codecs;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

/** A field of record type O with its getter; a finished builder holds all fields and the constructor. */
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;
    private final List<RecordCodecBuilder<O, ?>> fields;
    private final Function<Object[], O> factory;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
        this.fields = null;
        this.factory = null;
    }

    private RecordCodecBuilder(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> factory) {
        this.field = null;
        this.getter = null;
        this.fields = fields;
        this.factory = factory;
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> built = builder.apply(new Instance<>());
        return new Codec<>() {
            @Override
            public Object encode(O value) {
                Map<String, Object> map = new LinkedHashMap<>();
                // Every field is written, including one that equals its optionalFieldOf default;
                // the library leaves such a field out of the encoded map.
                for (RecordCodecBuilder<O, ?> f : built.fields) f.encodeField(value, map);
                return map;
            }

            @Override
            public O decode(Object tree) {
                Object[] args = new Object[built.fields.size()];
                // A tree that is not a map throws ClassCastException and a missing required field
                // throws IllegalStateException, where the library returns a failed DataResult.
                for (int i = 0; i < args.length; i++) args[i] = built.fields.get(i).field.decodeFrom((Map<?, ?>) tree);
                return built.factory.apply(args);
            }
        };
    }

    private void encodeField(O value, Map<String, Object> map) {
        field.encodeInto(getter.apply(value), map);
    }

    public static final class Instance<O> {
        public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> f1) {
            return new P1<>(f1);
        }

        public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2) {
            return new P2<>(f1, f2);
        }

        public <T1, T2, T3, T4, T5, T6, T7> P7<O, T1, T2, T3, T4, T5, T6, T7> group(
                RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3,
                RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6,
                RecordCodecBuilder<O, T7> f7) {
            return new P7<>(f1, f2, f3, f4, f5, f6, f7);
        }
    }

    public record P1<O, T1>(RecordCodecBuilder<O, T1> f1) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function<T1, O> function) {
            return new RecordCodecBuilder<>(List.of(f1), a -> function.apply((T1) a[0]));
        }
    }

    public record P2<O, T1, T2>(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, java.util.function.BiFunction<T1, T2, O> function) {
            return new RecordCodecBuilder<>(List.of(f1, f2), a -> function.apply((T1) a[0], (T2) a[1]));
        }
    }

    public record P7<O, T1, T2, T3, T4, T5, T6, T7>(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2,
            RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5,
            RecordCodecBuilder<O, T6> f6, RecordCodecBuilder<O, T7> f7) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function7<T1, T2, T3, T4, T5, T6, T7, O> function) {
            return new RecordCodecBuilder<>(List.of(f1, f2, f3, f4, f5, f6, f7), a -> function.apply(
                    (T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6]));
        }
    }

    @FunctionalInterface
    public interface Function7<T1, T2, T3, T4, T5, T6, T7, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7);
    }
}
