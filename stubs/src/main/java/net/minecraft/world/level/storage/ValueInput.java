// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.storage;

import java.util.Optional;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;

public class ValueInput {
    private final CompoundTag tag;

    public ValueInput(CompoundTag tag) {
        this.tag = tag;
    }

    public int getIntOr(String key, int fallback) {
        return tag.get(key) instanceof Number n ? n.intValue() : fallback;
    }

    public long getLongOr(String key, long fallback) {
        return tag.get(key) instanceof Number n ? n.longValue() : fallback;
    }

    public float getFloatOr(String key, float fallback) {
        return tag.get(key) instanceof Number n ? n.floatValue() : fallback;
    }

    public boolean getBooleanOr(String key, boolean fallback) {
        return tag.get(key) instanceof Boolean b ? b : fallback;
    }

    public String getStringOr(String key, String fallback) {
        return tag.get(key) instanceof String s ? s : fallback;
    }

    public <T> Optional<T> read(String key, Codec<T> codec) {
        Object tree = tag.get(key);
        // Any exception from decode propagates here; Minecraft's read reports a decoding error and
        // returns empty.
        return tree == null ? Optional.empty() : Optional.of(codec.decode(tree));
    }
}
