/*
 * Draws a pulsing two-layer sphere with tilted orbiting rings for a graviton sphere entity.
 * extractRenderState copies the entity's mode, collapsing flag and a sub-tick clock into the
 * render state. submit turns these into a radius and a colour palette, then hands translucent
 * sphere quads and line rings to the collector. Each piece sits inside its own pushPose/popPose
 * pair on the shared PoseStack, so its rotations affect only that piece.
 */
package com.dallano.sandstorm.client.renderer;

import com.dallano.sandstorm.content.entity.GravitonSphereEntity;
import com.dallano.sandstorm.core.SandStormMod;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

public class GravitonSphereRenderer extends EntityRenderer<GravitonSphereEntity, GravitonSphereRenderState> {
    private static final Identifier SPHERE_TEXTURE = SandStormMod.id("textures/entity/graviton_sphere.png");

    public GravitonSphereRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0.0F;
    }

    @Override
    public GravitonSphereRenderState createRenderState() {
        return new GravitonSphereRenderState();
    }

    @Override
    public void extractRenderState(GravitonSphereEntity entity, GravitonSphereRenderState reusedState, float partialTick) {
        super.extractRenderState(entity, reusedState, partialTick);
        reusedState.mode = entity.getSphereMode();
        reusedState.collapsing = entity.isCollapsing();
        // Adding partialTick gives a continuous clock, so spin and pulse move smoothly between
        // ticks; tick 40 at partial 0.25 gives 40.25.
        reusedState.animationTicks = entity.tickCount + partialTick;
    }

    @Override
    public void submit(GravitonSphereRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        super.submit(state, poseStack, collector, camera);

        // Mode 1 picks the red palette and mode 2 the purple one; any other value falls through to
        // the last branch of each colour ternary.
        boolean isRed = state.mode == 1;
        boolean isPurple = state.mode == 2;
        float t = state.animationTicks;

        float pulseSpeed = isPurple ? 0.65f : 0.45f;
        float pulse = 1.0f + 0.14f * Mth.sin(t * pulseSpeed);
        // The pulse factor stays between 0.86 and 1.14, and purple overrides the collapsing size;
        // a non-purple collapsing sphere at sin = 1 gets 0.68 * 1.14 = 0.7752.
        float baseRadius = (isPurple ? 0.82f : (state.collapsing ? 0.68f : 0.48f)) * pulse;

        int coreR = isPurple ? 245 : isRed ? 255 : 220;
        int coreG = isPurple ? 210 : isRed ? 220 : 250;
        int coreB = 255;
        int outerR = isPurple ? 155 : isRed ? 255 : 0;
        int outerG = isPurple ? 48 : isRed ? 35 : 190;
        int outerB = isPurple ? 255 : isRed ? 75 : 255;

        // This push lifts everything above the entity origin and is matched by the final pop in
        // submit.
        poseStack.pushPose();
        poseStack.translate(0.0F, isPurple ? 0.55f : 0.45f, 0.0F);

        // 1. Esfera interior pulsante e girando (PolySphere Mesh Geometry)
        poseStack.pushPose();
        // The spin has its own push so the rings are not carried by it; non-purple turns 9 degrees
        // per tick around Y.
        poseStack.rotateDegrees(Axis.YP, t * (isPurple ? 14.0f : 9.0f));
        poseStack.rotateDegrees(Axis.XP, t * (isPurple ? 8.0f : 5.0f));
        
        // The smaller core, at 0.55 of the radius with alpha 250, is written before the larger,
        // fainter shell in one emissive submission.
        collector.submitCustomGeometry(poseStack, RenderTypes.entityTranslucentEmissive(SPHERE_TEXTURE), (pose, consumer) -> {
            // Núcleo translúcido mais interno e brilhoso (usando baseRadius menor)
            renderSphereMesh(consumer, pose, baseRadius * 0.55f, coreR, coreG, coreB, 250);
            // Malha externa transparente luminosa (magnetic grid shell)
            renderSphereMesh(consumer, pose, baseRadius, outerR, outerG, outerB, isPurple ? 195 : 175);
        });
        poseStack.popPose();

        // 2. Aneis orbitais biaxiais magnéticos (x3 independentes)
        // Ring 1: Eixo inclinado longitudinal orbital
        renderOrbitalRing(poseStack, collector, baseRadius * 1.45f, t * 14.0f, 28.0f, outerR, outerG, outerB, 230);
        // Ring 2: Eixo cruzado polar orbital
        renderOrbitalRing(poseStack, collector, baseRadius * 1.75f, -t * 11.0f, -52.0f, coreR, coreG, coreB, 195);
        // Ring 3: Eixo elíptico desalinhado largo
        renderOrbitalRing(poseStack, collector, baseRadius * 2.05f, t * 7.5f, 75.0f, outerR, outerG, outerB, 150);

        // 3. Aneis extras do modo roxo
        if (isPurple) {
            float flareRadius = baseRadius * 1.62f;
            // Eixo Azul (Cyan)
            renderOrbitalRing(poseStack, collector, flareRadius, t * 19.0f, -18.0f, 0, 184, 255, 195);
            // Eixo Vermelho (Red)
            renderOrbitalRing(poseStack, collector, flareRadius, -t * 19.0f, 18.0f, 255, 30, 66, 195);
            // Eixo Roxo elíptico superior
            renderOrbitalRing(poseStack, collector, baseRadius * 2.35f, t * 12.0f, 45.0f, 217, 70, 239, 175);
        }

        poseStack.popPose();
    }

    /**
     * Rotations compose onto the current matrix, so the Y spin turns the ring about its own
     * Z-tilted axis; push and pop keep each ring's tilt out of the next one.
     */
    private void renderOrbitalRing(PoseStack poseStack, SubmitNodeCollector collector, float radius, float yawSpin, float tiltAngle, int r, int g, int b, int a) {
        poseStack.pushPose();
        poseStack.rotateDegrees(Axis.ZP, tiltAngle);
        poseStack.rotateDegrees(Axis.YP, yawSpin);
        
        collector.submitCustomGeometry(poseStack, RenderTypes.LINES, (pose, consumer) -> {
            // Twenty-four 15-degree segments close the circle, because the last segment ends at 2π
            // where the first begins; that makes 48 line vertices per ring.
            int segments = 24;
            for (int i = 0; i < segments; i++) {
                float angle1 = (float) (i * 2.0 * Math.PI / segments);
                float angle2 = (float) ((i + 1) * 2.0 * Math.PI / segments);
                
                float x1 = Mth.cos(angle1) * radius;
                float z1 = Mth.sin(angle1) * radius;
                float x2 = Mth.cos(angle2) * radius;
                float z2 = Mth.sin(angle2) * radius;
                // The normal is the tangent at the segment's midpoint, so it points along the
                // segment.
                float midAngle = (angle1 + angle2) * 0.5f;
                float dirX = -Mth.sin(midAngle);
                float dirZ = Mth.cos(midAngle);
                
                consumer.addVertex(pose, x1, 0.0f, z1)
                        .setColor(r, g, b, a)
                        .setNormal(pose, dirX, 0.0f, dirZ)
                        .setLineWidth(2.6f);
                consumer.addVertex(pose, x2, 0.0f, z2)
                        .setColor(r, g, b, a)
                        .setNormal(pose, dirX, 0.0f, dirZ)
                        .setLineWidth(2.6f);
            }
        });
        poseStack.popPose();
    }

    /**
     * Builds 8 pole-to-pole stacks by 12 slices, one quad per cell, 96 quads in all.
     */
    private void renderSphereMesh(VertexConsumer consumer, PoseStack.Pose pose, float radius, int r, int g, int b, int a) {
        int stacks = 8;
        int slices = 12;
        
        for (int i = 0; i < stacks; i++) {
            // With phi from 0 to π, y = cos(phi) runs from +1 to −1; at a pole sin(phi) is 0, so
            // two of the cell's corners coincide.
            float phi1 = (float) (Math.PI * i / stacks);
            float phi2 = (float) (Math.PI * (i + 1) / stacks);
            
            for (int j = 0; j < slices; j++) {
                float theta1 = (float) (2.0 * Math.PI * j / slices);
                float theta2 = (float) (2.0 * Math.PI * (j + 1) / slices);
                
                // Coordenadas cartesianas na casca esférica (nx, ny, nz normalizados)
                float x11 = Mth.sin(phi1) * Mth.cos(theta1);
                float y11 = Mth.cos(phi1);
                float z11 = Mth.sin(phi1) * Mth.sin(theta1);
                
                float x21 = Mth.sin(phi2) * Mth.cos(theta1);
                float y21 = Mth.cos(phi2);
                float z21 = Mth.sin(phi2) * Mth.sin(theta1);
                
                float x22 = Mth.sin(phi2) * Mth.cos(theta2);
                float y22 = Mth.cos(phi2);
                float z22 = Mth.sin(phi2) * Mth.sin(theta2);
                
                float x12 = Mth.sin(phi1) * Mth.cos(theta2);
                float y12 = Mth.cos(phi1);
                float z12 = Mth.sin(phi1) * Mth.sin(theta2);
                
                // Texture UV mapping (wrapping texture smoothly over the spherical faces)
                float u1 = (float) j / slices;
                // The texture wraps once around the sphere; stack 2, slice 3 covers u 0.25 to
                // 0.333 and v 0.25 to 0.375.
                float u2 = (float) (j + 1) / slices;
                float v1 = (float) i / stacks;
                float v2 = (float) (i + 1) / stacks;

                // Quad face (x11 -> x21 -> x22 -> x12)
                addQuadVertex(consumer, pose, x11, y11, z11, radius, r, g, b, a, u1, v1);
                addQuadVertex(consumer, pose, x21, y21, z21, radius, r, g, b, a, u1, v2);
                addQuadVertex(consumer, pose, x22, y22, z22, radius, r, g, b, a, u2, v2);
                addQuadVertex(consumer, pose, x12, y12, z12, radius, r, g, b, a, u2, v1);
            }
        }
    }

    /**
     * The unit direction serves as the outward normal, and the position is that direction times
     * radius.
     */
    private void addQuadVertex(VertexConsumer consumer, PoseStack.Pose pose, float nx, float ny, float nz, float radius, int r, int g, int b, int a, float u, float v) {
        consumer.addVertex(pose, nx * radius, ny * radius, nz * radius)
                .setColor(r, g, b, a)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(15728880)
                .setNormal(pose, nx, ny, nz);
    }
}
