// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.model.geom.builders;

/** How far every face of a box is pushed out, in pixels. */
public record CubeDeformation(float grow) {
    public static final CubeDeformation NONE = new CubeDeformation(0.0F);
}
