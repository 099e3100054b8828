// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
    /** Head yaw relative to the body and head pitch, in degrees. */
    public float yRot;
    public float xRot;
    public float walkAnimationPos;
    public float walkAnimationSpeed;
}
