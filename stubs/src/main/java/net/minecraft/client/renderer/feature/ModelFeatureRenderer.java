// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.renderer.feature;

public class ModelFeatureRenderer {
    /** The block-breaking overlay of a block being mined. */
    public record CrumblingOverlay() {
    }
}
