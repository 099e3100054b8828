// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** The frame's collector: nothing is drawn, every submission is recorded in order. */
public class SubmitNodeStorage implements SubmitNodeCollector {
    public record ModelPartSubmit(ModelPart part, float[] origin, RenderType renderType, int light, int overlay) {
    }

    public record Vertex(float x, float y, float z, int red, int green, int blue, int alpha, float lineWidth) {
    }

    public record GeometrySubmit(RenderType renderType, List<Vertex> vertices) {
    }

    public record TextSubmit(String text, float x, float y, Font.DisplayMode displayMode, int color, int light) {
    }

    public record ItemSubmit(ItemStack stack, ItemDisplayContext displayContext, float[] origin, int light) {
    }

    private final List<Object> submits = new ArrayList<>();

    @Override
    public void submitModelPart(ModelPart part, PoseStack poseStack, RenderType renderType, int light, int overlay,
            ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        // Only the point the pose maps the origin to is kept, and the crumbling overlay is
        // dropped, where Minecraft queues the part to draw it later.
        submits.add(new ModelPartSubmit(part, poseStack.last().transform(0, 0, 0), renderType, light, overlay));
    }

    @Override
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        List<Vertex> vertices = new ArrayList<>();
        // The renderer runs at once against a recorder, while Minecraft defers it until the
        // frame's buffers are drawn.
        renderer.render(poseStack.last(), new RecordingConsumer(vertices));
        submits.add(new GeometrySubmit(renderType, vertices));
    }

    @Override
    public void submitText(PoseStack poseStack, float x, float y, FormattedCharSequence text, boolean dropShadow,
            Font.DisplayMode displayMode, int color, int backgroundColor, int light, int outlineColor) {
        // Drop shadow, background and outline colour are ignored; only the plain text is kept.
        submits.add(new TextSubmit(text.text(), x, y, displayMode, color, light));
    }

    public void submitItem(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack, int light) {
        submits.add(new ItemSubmit(stack, displayContext, poseStack.last().transform(0, 0, 0), light));
    }

    /** Every submission so far, in order. */
    public List<Object> submits() {
        return submits;
    }

    public <T> List<T> submits(Class<T> kind) {
        return submits.stream().filter(kind::isInstance).map(kind::cast).toList();
    }

    /** Each vertex is recorded where the pose puts it; colour and line width update the last one. */
    private record RecordingConsumer(List<Vertex> vertices) implements VertexConsumer {
        @Override
        public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
            float[] p = pose.transform(x, y, z);
            vertices.add(new Vertex(p[0], p[1], p[2], 255, 255, 255, 255, 1.0f));
            return this;
        }

        @Override
        public VertexConsumer setColor(int red, int green, int blue, int alpha) {
            Vertex v = vertices.removeLast();
            vertices.add(new Vertex(v.x(), v.y(), v.z(), red, green, blue, alpha, v.lineWidth()));
            return this;
        }

        @Override
        public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
            // Normals are discarded, so the recorded vertices carry none.
            return this;
        }

        @Override
        public VertexConsumer setLineWidth(float width) {
            Vertex v = vertices.removeLast();
            vertices.add(new Vertex(v.x(), v.y(), v.z(), v.red(), v.green(), v.blue(), v.alpha(), width));
            return this;
        }
    }
}
