// Stand-in for Minecraft: only what this mod calls.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z);

    VertexConsumer setColor(int red, int green, int blue, int alpha);

    VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z);

    VertexConsumer setLineWidth(float width);

    /** Texture coordinates, overlay and light are not kept: nothing is drawn. */
    default VertexConsumer setUv(float u, float v) {
        return this;
    }

    default VertexConsumer setOverlay(int overlay) {
        return this;
    }

    default VertexConsumer setLight(int light) {
        return this;
    }
}
