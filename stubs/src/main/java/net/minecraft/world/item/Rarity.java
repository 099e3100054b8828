// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.item;

public enum Rarity {
    COMMON,
    RARE,
    EPIC
}
