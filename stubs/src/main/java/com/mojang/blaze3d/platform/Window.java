// Stand-in for Minecraft: only what this mod calls.
package com.mojang.blaze3d.platform;

/** A 1280x720 window at gui scale 3. */
public class Window {
    public int getGuiScaledWidth() {
        return 427;
    }

    public int getGuiScaledHeight() {
        return 240;
    }
}
