// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.gui.components.toasts;

public class RecipeToast implements Toast {
}
