// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public class MappedRegistry<T> extends Registry<T> {
    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        super(key);
    }
}
