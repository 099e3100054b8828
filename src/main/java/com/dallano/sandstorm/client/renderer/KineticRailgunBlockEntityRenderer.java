/*
 * Draws the kinetic railgun block entity as animated line geometry: extractRenderState copies
 * cooldown, energy and a wrapped game-time clock from the block entity into a
 * KineticRailgunRenderState, and submit reads only that state to build the lines. Two rails turn
 * around the block's vertical centre axis and four pulsing rungs join them. A recent shot pushes
 * the rails down by a recoil offset and adds a four-spike burst at the muzzle. The state must be
 * extracted before submit for the same frame, because submit never reads the entity.
 */
package com.dallano.sandstorm.client.renderer;

import com.dallano.sandstorm.content.block.entity.KineticRailgunBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class KineticRailgunBlockEntityRenderer implements BlockEntityRenderer<KineticRailgunBlockEntity, KineticRailgunRenderState> {

    public KineticRailgunBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public KineticRailgunRenderState createRenderState() {
        return new KineticRailgunRenderState();
    }

    @Override
    public void extractRenderState(KineticRailgunBlockEntity entity, KineticRailgunRenderState state, float partialTick, Vec3 cameraPos, ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        BlockEntityRenderState.extractBase(entity, state, crumblingOverlay);
        state.cooldown = entity.getCooldown();
        state.readyToFire = entity.getStoredEnergy() >= KineticRailgunBlockEntity.SHOT_ENERGY;
        state.storedEnergy = entity.getStoredEnergy();
        Level level = entity.getLevel();
        // Game time is wrapped at 36000 ticks before partialTick is added, so the float clock
        // keeps its fractional precision; with no level the clock is just partialTick.
        state.animationTicks = (level != null ? level.getGameTime() % 36000L : 0L) + partialTick;
    }

    @Override
    public void submit(KineticRailgunRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        // Recoil stays zero until cooldown passes 45, then grows linearly to 0.15 blocks at
        // cooldown 60; for example cooldown 50 gives (5 / 15) * 0.15 = 0.05.
        float recoil = state.cooldown > 45 ? ((state.cooldown - 45) / 15.0F) * 0.15F : 0.0F;
        // The sweep angle advances 0.8 radians per tick and is wrapped to one full turn.
        float sweepYaw = (state.animationTicks * 0.8f) % (Mth.PI * 2.0f);
        float cos = Mth.cos(sweepYaw);
        float sin = Mth.sin(sweepYaw);
        // LINES takes vertices in pairs, one segment per pair, and each vertex's normal is the
        // direction of its segment.
        collector.submitCustomGeometry(poseStack, RenderTypes.LINES, (pose, vc) -> {
            float baseY = 0.95f;
            float tipY = 1.65f - recoil;
            // The two rails sit 0.08 blocks on either side of the block centre, on a diameter
            // turned by sweepYaw, so they orbit each other as the angle advances.
            float r1X = 0.5f + cos * 0.08f;
            float r1Z = 0.5f + sin * 0.08f;
            float r2X = 0.5f - cos * 0.08f;
            float r2Z = 0.5f - sin * 0.08f;

            vc.addVertex(pose, r1X, baseY, r1Z).setColor(70, 75, 80, 255).setNormal(pose, 0.0F, 1.0F, 0.0F).setLineWidth(2.0F);
            vc.addVertex(pose, r1X, tipY, r1Z).setColor(0, 229, 255, 255).setNormal(pose, 0.0F, 1.0F, 0.0F).setLineWidth(2.0F);
            vc.addVertex(pose, r2X, baseY, r2Z).setColor(70, 75, 80, 255).setNormal(pose, 0.0F, 1.0F, 0.0F).setLineWidth(2.0F);
            vc.addVertex(pose, r2X, tipY, r2Z).setColor(0, 229, 255, 255).setNormal(pose, 0.0F, 1.0F, 0.0F).setLineWidth(2.0F);

            for (int ring = 1; ring <= 4; ring++) {
                // Rungs are spaced 0.14 apart and drop by half the recoil; at rest the fourth rung
                // sits at 0.95 + 0.56 = 1.51, below the tip at 1.65.
                float ringY = baseY + ring * 0.14f - recoil * 0.5f;
                // Brightness swings between 0.4 and 1.0, which gives glow values from 102 to 255,
                // and each rung's phase is shifted by its index.
                float ringPulse = 0.7f + 0.3f * Mth.sin(state.animationTicks * 0.25f + ring);
                int glow = (int) (255 * ringPulse);
                vc.addVertex(pose, r1X, ringY, r1Z).setColor(0, glow, 255, 255).setNormal(pose, cos, 0.0F, sin).setLineWidth(1.5F);
                vc.addVertex(pose, r2X, ringY, r2Z).setColor(0, glow, 255, 255).setNormal(pose, cos, 0.0F, sin).setLineWidth(1.5F);
            }

            // The muzzle burst only appears while recoil is above 0.02; for example cooldown 48
            // gives 3 / 15 * 0.15 = 0.03.
            if (recoil > 0.02f) {
                for (int s = 0; s < 4; s++) {
                    float a = s * (Mth.PI / 2.0f);
                    float sx = 0.5f + Mth.cos(a) * 0.18f;
                    float sz = 0.5f + Mth.sin(a) * 0.18f;
                    // len is the length of the spike vector (0.18 outward, 0.12 up), about 0.216,
                    // so dividing by it makes the normal a unit vector.
                    float len = Mth.sqrt(0.18f * 0.18f + 0.12f * 0.12f);
                    vc.addVertex(pose, 0.5f, tipY, 0.5f).setColor(255, 255, 255, 255).setNormal(pose, (sx - 0.5f) / len, 0.12f / len, (sz - 0.5f) / len).setLineWidth(2.0F);
                    vc.addVertex(pose, sx, tipY + 0.12f, sz).setColor(0, 229, 255, 255).setNormal(pose, (sx - 0.5f) / len, 0.12f / len, (sz - 0.5f) / len).setLineWidth(2.0F);
                }
            }
        });
    }
}
