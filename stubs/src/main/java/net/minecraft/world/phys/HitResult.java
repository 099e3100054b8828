// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.phys;

public abstract class HitResult {
    public enum Type {
        MISS,
        BLOCK,
        ENTITY
    }

    public abstract Type getType();
}
