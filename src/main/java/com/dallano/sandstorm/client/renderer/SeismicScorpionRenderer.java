/*
 * Draws the seismic scorpion as a mob using a baked SeismicScorpionModel with a 0.7 shadow radius.
 * Each frame, extractRenderState copies the deactivated flag, the interpolated sting progress and
 * a tick clock from the entity into a reusable state object. getTextureLocation then reads only
 * that state, picking the deactivated texture when the flag is set.
 */
package com.dallano.sandstorm.client.renderer;

import com.dallano.sandstorm.content.entity.SeismicScorpionEntity;
import com.dallano.sandstorm.core.SandStormMod;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

public class SeismicScorpionRenderer
        extends MobRenderer<SeismicScorpionEntity, SeismicScorpionRenderState, SeismicScorpionModel> {
    private static final Identifier TEXTURE =
            SandStormMod.id("textures/entity/seismic_scorpion/seismic_scorpion.png");
    private static final Identifier TEXTURE_DEACTIVATED =
            SandStormMod.id("textures/entity/seismic_scorpion/seismic_scorpion_deactivated.png");

    public SeismicScorpionRenderer(EntityRendererProvider.Context context) {
        // The model is baked once here from its own layer definition rather than taken from the
        // context, so every scorpion drawn by this renderer shares one model instance.
        super(context, new SeismicScorpionModel(SeismicScorpionModel.createBodyLayer().bakeRoot()), 0.7F);
    }

    @Override
    public Identifier getTextureLocation(SeismicScorpionRenderState state) {
        return state.isDeactivated ? TEXTURE_DEACTIVATED : TEXTURE;
    }

    @Override
    public SeismicScorpionRenderState createRenderState() {
        return new SeismicScorpionRenderState();
    }

    @Override
    public void extractRenderState(SeismicScorpionEntity entity, SeismicScorpionRenderState state, float partialTick) {
        // The base call fills the shared living-entity fields first; the scorpion-specific fields
        // are layered on afterwards.
        super.extractRenderState(entity, state, partialTick);
        state.isDeactivated = entity.isDeactivated();
        // Passing partialTick lets the sting animation move smoothly between game ticks instead of
        // jumping once per tick.
        state.stingProgress = entity.getStingAnimationProgress(partialTick);
        Level level = entity.level();
        // Tick count plus the partial tick gives a smooth clock. With no level, only the partial
        // tick is used, for example 0.4.
        state.animationTicks = level != null ? entity.tickCount + partialTick : partialTick;
    }
}
