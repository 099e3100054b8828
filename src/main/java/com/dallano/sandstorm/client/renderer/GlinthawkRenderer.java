/*
 * Draws the glinthawk entity with a GlinthawkModel baked from its body layer. Each frame
 * extractRenderState lets the superclass fill the shared living-entity fields, then copies the
 * deactivated flag and a tick clock into a GlinthawkRenderState. getTextureLocation reads the same
 * flag to choose between the active and deactivated textures, so the skin always matches the state
 * the entity reported for that frame.
 */
package com.dallano.sandstorm.client.renderer;

import com.dallano.sandstorm.content.entity.GlinthawkEntity;
import com.dallano.sandstorm.core.SandStormMod;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

public class GlinthawkRenderer extends MobRenderer<GlinthawkEntity, GlinthawkRenderState, GlinthawkModel> {
    private static final Identifier TEXTURE_ACTIVE    = SandStormMod.id("textures/entity/glinthawk/glinthawk.png");
    private static final Identifier TEXTURE_DEACTIVATED = SandStormMod.id("textures/entity/glinthawk/glinthawk_deactivated.png");

    public GlinthawkRenderer(EntityRendererProvider.Context context) {
        // 0.6 is the shadow radius passed to MobRenderer.
        super(context, new GlinthawkModel(GlinthawkModel.createBodyLayer().bakeRoot()), 0.6f);
    }

    @Override
    public Identifier getTextureLocation(GlinthawkRenderState state) {
        return state.isDeactivated ? TEXTURE_DEACTIVATED : TEXTURE_ACTIVE;
    }

    @Override
    public GlinthawkRenderState createRenderState() { return new GlinthawkRenderState(); }

    @Override
    public void extractRenderState(GlinthawkEntity entity, GlinthawkRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        // Read every frame, so a change in the entity's deactivated state shows on the next
        // rendered frame.
        state.isDeactivated = entity.isDeactivated();
        Level level = entity.level();
        // Smooth clock of tick count plus the fraction of the current tick. Without a level it
        // falls back to partialTick alone.
        state.animationTicks = level != null ? entity.tickCount + partialTick : partialTick;
    }
}
