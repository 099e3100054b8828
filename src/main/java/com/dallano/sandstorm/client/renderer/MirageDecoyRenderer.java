/*
 * Renders the mirage decoy with the cyborg model and a fixed decoy texture, reusing
 * CyborgRenderState so the cyborg model drives its pose.
 */
package com.dallano.sandstorm.client.renderer;

import com.dallano.sandstorm.content.entity.MirageDecoyEntity;
import com.dallano.sandstorm.content.entity.cyborg.CyborgSpecialty;
import com.dallano.sandstorm.core.SandStormMod;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

public class MirageDecoyRenderer extends MobRenderer<MirageDecoyEntity, CyborgRenderState, CyborgModel> {
    private static final Identifier TEXTURE = SandStormMod.id("textures/entity/mirage_decoy/mirage_decoy.png");

    public MirageDecoyRenderer(EntityRendererProvider.Context context) {
        // Bakes a new model root from the cyborg layer definition; 0.5 is the shadow radius.
        super(context, new CyborgModel(CyborgModel.createBodyLayer().bakeRoot()), 0.5f);
    }

    @Override
    public Identifier getTextureLocation(CyborgRenderState state) {
        return TEXTURE;
    }

    @Override
    public CyborgRenderState createRenderState() {
        return new CyborgRenderState();
    }

    @Override
    public void extractRenderState(MirageDecoyEntity entity, CyborgRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        // The appearance fields are set to constants, so every decoy looks the same whatever the
        // entity holds, and isWorking is always false.
        state.specialty = CyborgSpecialty.BUILDER;
        state.visorColor = 0xFFFF;
        state.isWorking = false;
        Level lvl = entity.level();
        // Unwrapped game time plus partialTick drives the animation; with no level it falls back
        // to partialTick alone.
        state.animationTicks = (lvl != null ? lvl.getGameTime() : 0L) + partialTick;
    }
}
