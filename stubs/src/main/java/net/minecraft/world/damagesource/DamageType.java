// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.damagesource;

public record DamageType(String msgId) {
}
