/*
 * Draws Waterwing entities with WaterwingModel. Each frame extractRenderState copies the entity's
 * deactivated, diving, tame and ordered-to-sit flags, plus a smooth tick clock, into a
 * WaterwingRenderState made by createRenderState. That state then drives the model's pose and the
 * choice between the active and deactivated textures.
 */
package com.dallano.sandstorm.client.renderer;

import com.dallano.sandstorm.content.entity.WaterwingEntity;
import com.dallano.sandstorm.core.SandStormMod;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

public class WaterwingRenderer extends MobRenderer<WaterwingEntity, WaterwingRenderState, WaterwingModel> {

    private static final Identifier TEXTURE_ACTIVE = SandStormMod.id("textures/entity/waterwing/waterwing.png");
    private static final Identifier TEXTURE_DEACTIVATED = SandStormMod.id("textures/entity/waterwing/waterwing_deactivated.png");

    public WaterwingRenderer(EntityRendererProvider.Context context) {
        // Bakes the model directly from createBodyLayer; 0.9 is the shadow radius.
        super(context, new WaterwingModel(WaterwingModel.createBodyLayer().bakeRoot()), 0.9f);
    }

    @Override
    public Identifier getTextureLocation(WaterwingRenderState state) {
        return state.isDeactivated ? TEXTURE_DEACTIVATED : TEXTURE_ACTIVE;
    }

    @Override
    public WaterwingRenderState createRenderState() {
        return new WaterwingRenderState();
    }

    @Override
    public void extractRenderState(WaterwingEntity entity, WaterwingRenderState state, float partialTick) {
        // The superclass call fills the shared living-entity fields, such as the look angles the
        // model reads, before the Waterwing flags are set.
        super.extractRenderState(entity, state, partialTick);
        state.isDeactivated = entity.isDeactivated();
        state.isDiving = entity.isDiving();
        state.isTame = entity.isTame();
        state.isSitting = entity.isOrderedToSit();
        
        Level level = entity.level();
        // Tick count plus partial tick gives a clock that rises smoothly between ticks. With no
        // level, only the partial tick is used.
        state.animationTicks = level != null ? (float) entity.tickCount + partialTick : partialTick;
    }
}
