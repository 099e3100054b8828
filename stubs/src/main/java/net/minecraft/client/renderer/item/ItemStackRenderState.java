// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.renderer.item;

public class ItemStackRenderState {
}
