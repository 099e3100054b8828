/*
 * Draws the frostclaw entity. extractRenderState copies the deactivated, chest-sac and slam flags
 * plus a tick clock into a FrostclawRenderState, which FrostclawModel.setupAnim uses for pose and
 * sac visibility. getTextureLocation reads the same deactivated flag, so the slumped pose always
 * pairs with the deactivated texture.
 */
package com.dallano.sandstorm.client.renderer;

import com.dallano.sandstorm.content.entity.FrostclawEntity;
import com.dallano.sandstorm.core.SandStormMod;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

public class FrostclawRenderer extends MobRenderer<FrostclawEntity, FrostclawRenderState, FrostclawModel> {
    private static final Identifier TEXTURE_ACTIVE     = SandStormMod.id("textures/entity/frostclaw/frostclaw.png");
    private static final Identifier TEXTURE_DEACTIVATED = SandStormMod.id("textures/entity/frostclaw/frostclaw_deactivated.png");

    public FrostclawRenderer(EntityRendererProvider.Context context) {
        // 1.2 is the shadow radius, wider than the fanghorn's 0.7 to fit the larger body.
        super(context, new FrostclawModel(FrostclawModel.createBodyLayer().bakeRoot()), 1.2f);
    }

    @Override
    public Identifier getTextureLocation(FrostclawRenderState state) {
        return state.isDeactivated ? TEXTURE_DEACTIVATED : TEXTURE_ACTIVE;
    }

    @Override
    public FrostclawRenderState createRenderState() { return new FrostclawRenderState(); }

    @Override
    public void extractRenderState(FrostclawEntity entity, FrostclawRenderState state, float partialTick) {
        // Superclass call first, so walk, look and position fields are set before the
        // frostclaw-specific ones.
        super.extractRenderState(entity, state, partialTick);
        state.isDeactivated = entity.isDeactivated();
        state.isChestSacIntact = entity.isChestSacIntact();
        state.isSlamAttacking = entity.isSlamAttacking();
        Level level = entity.level();
        // Clock uses level game time, not the entity's tickCount, so every frostclaw shares one
        // phase; partialTick adds the fraction of the current tick, and without a level only that
        // fraction remains.
        state.animationTicks = level != null ? level.getGameTime() + partialTick : partialTick;
    }
}
