// Stand-in for Fabric API: only what this mod calls.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.LevelRenderState;

/** What a level-render callback draws with: the camera-relative pose, the collector and the frame's state. */
public record LevelRenderContext(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, LevelRenderState levelState) {
}
