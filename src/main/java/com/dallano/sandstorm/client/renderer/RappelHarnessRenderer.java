/*
 * Renders the rappel harness entity through MobRenderer with one fixed texture and a 0.2 shadow
 * radius. The model is baked from RappelHarnessModel's own layer definition. On each frame,
 * extractRenderState copies the entity's ascending, descending and ridden flags and a tick clock
 * into a RappelHarnessRenderState for the model to read. getTextureLocation ignores the state and
 * always returns the same texture.
 */
package com.dallano.sandstorm.client.renderer;

import com.dallano.sandstorm.content.entity.RappelHarnessEntity;
import com.dallano.sandstorm.core.SandStormMod;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

public class RappelHarnessRenderer extends MobRenderer<RappelHarnessEntity, RappelHarnessRenderState, RappelHarnessModel> {
    private static final Identifier TEXTURE = SandStormMod.id("textures/entity/rappel_harness/rappel_harness.png");

    public RappelHarnessRenderer(EntityRendererProvider.Context context) {
        // The model is built here from createBodyLayer, so each renderer instance holds its own
        // baked copy; 0.2f is the shadow radius MobRenderer uses.
        super(context, new RappelHarnessModel(RappelHarnessModel.createBodyLayer().bakeRoot()), 0.2f);
    }

    @Override
    public Identifier getTextureLocation(RappelHarnessRenderState state) {
        return TEXTURE;
    }

    @Override
    public RappelHarnessRenderState createRenderState() {
        return new RappelHarnessRenderState();
    }

    @Override
    public void extractRenderState(RappelHarnessEntity entity, RappelHarnessRenderState state, final float partialTick) {
        // The super call runs first so the base living-entity fields are filled before the
        // harness-specific flags are added.
        super.extractRenderState(entity, state, partialTick);
        state.isAscending = entity.isAscending();
        state.isDescending = entity.isDescending();
        // isVehicle is true when the harness has at least one passenger, so isRidden means
        // something is riding it.
        state.isRidden = entity.isVehicle();
        Level lvl = entity.level();
        // Tick count plus the partial tick gives a clock that keeps moving between ticks. With no
        // level, only the partial tick (0 to 1) is left, so animations stay near phase zero.
        state.animationTicks = lvl != null ? (float) entity.tickCount + partialTick : partialTick;
    }
}
