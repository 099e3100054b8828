// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
}
