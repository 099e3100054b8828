// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.renderer.state.level;

import net.minecraft.world.phys.Vec3;

public class CameraRenderState {
    public Vec3 pos = Vec3.ZERO;
    public float xRot;
    public float yRot;
}
