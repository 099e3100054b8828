// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.food;

public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat) {
}
