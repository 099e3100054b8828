// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

/** The view: each update puts it at the local player's eyes, turned as the player looks. */
public class Camera {
    private Vec3 position = Vec3.ZERO;
    private float yRot;
    private float xRot;

    public void update(DeltaTracker deltaTracker) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) {
            return;
        }
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(false);
        Vec3 eyes = client.player.getEyePosition(partialTick);
        setPosition(eyes.x, eyes.y, eyes.z);
        setRotation(client.player.getYRot(), client.player.getXRot());
    }

    protected void setPosition(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
    }

    protected void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public float yRot() {
        return yRot;
    }

    public float xRot() {
        return xRot;
    }
}
