// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
