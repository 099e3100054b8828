// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.state.LightmapRenderState;

/** Fills the frame's light factors; the stand-in has no light, so it leaves them as they are. */
public class LightmapRenderStateExtractor {
    public void extract(LightmapRenderState state, float partialTicks) {
    }
}
