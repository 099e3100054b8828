// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.renderer.state.level;

/** What one frame of the level is drawn from: the camera, the game time and the partial tick. */
public class LevelRenderState {
    public final CameraRenderState cameraRenderState = new CameraRenderState();
    public long gameTime;
    public float worldPartialTicks;
}
