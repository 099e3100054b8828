// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.util.FormattedCharSequence;

/** Takes what a renderer wants drawn this frame. */
public interface SubmitNodeCollector {
    void submitModelPart(ModelPart part, PoseStack poseStack, RenderType renderType, int light, int overlay,
            ModelFeatureRenderer.CrumblingOverlay crumblingOverlay);

    void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer);

    void submitText(PoseStack poseStack, float x, float y, FormattedCharSequence text, boolean dropShadow,
            Font.DisplayMode displayMode, int color, int backgroundColor, int light, int outlineColor);

    @FunctionalInterface
    interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer consumer);
    }
}
