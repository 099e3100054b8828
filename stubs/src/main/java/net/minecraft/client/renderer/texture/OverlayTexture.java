// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    public static final int NO_OVERLAY = 655360;

    private OverlayTexture() {
    }
}
