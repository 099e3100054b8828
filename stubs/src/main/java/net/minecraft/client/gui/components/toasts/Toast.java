// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.gui.components.toasts;

/** A notification popping in at the screen's corner. */
public interface Toast {
}
