// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.item.component;

public record TooltipDisplay() {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay();
}
