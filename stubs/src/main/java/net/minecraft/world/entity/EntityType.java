// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.entity;

public final class EntityType<T extends Entity> {
    public static final EntityType<net.minecraft.world.entity.player.Player> PLAYER = new EntityType<>();
}
