// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.item.alchemy;

public record Potion(String name) {
}
