// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** Fixed-width metrics: every character is 6 pixels wide. */
public class Font {
    public static final int CHAR_WIDTH = 6;

    public int width(String text) {
        return text.length() * CHAR_WIDTH;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public enum DisplayMode {
        NORMAL,
        SEE_THROUGH
    }
}
