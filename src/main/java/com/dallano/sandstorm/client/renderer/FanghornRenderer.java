/*
 * Draws the fanghorn entity. Each frame extractRenderState copies the deactivated flag, the
 * horn-charge flag and a tick clock into a FanghornRenderState; FanghornModel.setupAnim poses from
 * those values, and getTextureLocation uses the same deactivated flag to pick the matching
 * texture, so pose and skin switch together. The renderer creates one state object through
 * createRenderState, which it fills on each extraction.
 */
package com.dallano.sandstorm.client.renderer;

import com.dallano.sandstorm.content.entity.FanghornEntity;
import com.dallano.sandstorm.core.SandStormMod;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

public class FanghornRenderer extends MobRenderer<FanghornEntity, FanghornRenderState, FanghornModel> {
    private static final Identifier TEXTURE_ACTIVE     = SandStormMod.id("textures/entity/fanghorn/fanghorn.png");
    private static final Identifier TEXTURE_DEACTIVATED = SandStormMod.id("textures/entity/fanghorn/fanghorn_deactivated.png");

    public FanghornRenderer(EntityRendererProvider.Context context) {
        // Model is baked straight from createBodyLayer instead of a registered layer; 0.7 is the
        // shadow radius.
        super(context, new FanghornModel(FanghornModel.createBodyLayer().bakeRoot()), 0.7f);
    }

    @Override
    public Identifier getTextureLocation(FanghornRenderState state) {
        return state.isDeactivated ? TEXTURE_DEACTIVATED : TEXTURE_ACTIVE;
    }

    @Override
    public FanghornRenderState createRenderState() { return new FanghornRenderState(); }

    @Override
    public void extractRenderState(FanghornEntity entity, FanghornRenderState state, float partialTick) {
        // The superclass call comes first because it fills the walk, look and position fields the
        // model reads.
        super.extractRenderState(entity, state, partialTick);
        state.isDeactivated = entity.isDeactivated();
        state.isChargingHorns = entity.isChargingHorns();
        Level level = entity.level();
        // Tick count plus partialTick lets animations advance smoothly between ticks. Without a
        // level only partialTick remains, so the value stays within one tick.
        state.animationTicks = level != null ? entity.tickCount + partialTick : partialTick;
    }
}
