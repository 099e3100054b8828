// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.util;

/** Text laid out for drawing; the stand-in keeps its plain string. */
public record FormattedCharSequence(String text) {
}
