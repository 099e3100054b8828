// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.item.component;

import java.util.LinkedHashMap;

import net.minecraft.nbt.CompoundTag;

/** Holds its own copy of a tag; copyTag hands out another copy. */
public final class CustomData {
    public static final CustomData EMPTY = new CustomData(new CompoundTag());

    private final CompoundTag tag;

    private CustomData(CompoundTag tag) {
        this.tag = tag;
    }

    public static CustomData of(CompoundTag tag) {
        return new CustomData(new CompoundTag(new LinkedHashMap<>(tag.asMap())));
    }

    public CompoundTag copyTag() {
        return new CompoundTag(new LinkedHashMap<>(tag.asMap()));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CustomData other && tag.asMap().equals(other.tag.asMap());
    }

    @Override
    public int hashCode() {
        return tag.asMap().hashCode();
    }
}
