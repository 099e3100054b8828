// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
