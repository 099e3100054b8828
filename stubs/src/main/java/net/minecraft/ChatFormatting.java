// Stand-in for Minecraft: only what this mod calls.
package net.minecraft;

public enum ChatFormatting {
    BLUE, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY, DARK_GRAY, GREEN, AQUA, RED, LIGHT_PURPLE, YELLOW, WHITE
}
