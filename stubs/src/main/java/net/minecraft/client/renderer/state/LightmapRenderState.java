// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.renderer.state;

/** The light factors one frame's lightmap is built from. */
public class LightmapRenderState {
    public float blockFactor;
    public float skyFactor;
    public float brightness;
    public float nightVisionEffectIntensity;
    public float darknessEffectScale;
}
