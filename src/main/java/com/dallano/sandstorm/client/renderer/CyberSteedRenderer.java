/*
 * Feeds CyberSteedModel: each frame extractRenderState copies the entity's tame, sit,
 * deactivation, canister and trait flags plus a tick timer into a CyberSteedRenderState, which
 * setupAnim and getTextureLocation then read.
 */
package com.dallano.sandstorm.client.renderer;

import com.dallano.sandstorm.content.entity.CyberSteedEntity;
import com.dallano.sandstorm.core.SandStormMod;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

public class CyberSteedRenderer extends MobRenderer<CyberSteedEntity, CyberSteedRenderState, CyberSteedModel> {
    private static final Identifier TEXTURE_WILD = SandStormMod.id("textures/entity/cyber_steed/cyber_steed_wild.png");
    private static final Identifier TEXTURE_TAMED = SandStormMod.id("textures/entity/cyber_steed/cyber_steed_tamed.png");
    private static final Identifier TEXTURE_DEACTIVATED = SandStormMod.id("textures/entity/cyber_steed/cyber_steed_deactivated.png");

    public CyberSteedRenderer(EntityRendererProvider.Context context) {
        // Bakes the model directly from createBodyLayer; 0.75 is the shadow radius.
        super(context, new CyberSteedModel(CyberSteedModel.createBodyLayer().bakeRoot()), 0.75F);
    }

    @Override
    public Identifier getTextureLocation(CyberSteedRenderState state) {
        // Deactivation outranks tameness: a deactivated tame steed still gets the deactivated
        // texture.
        if (state.isDeactivated) {
            return TEXTURE_DEACTIVATED;
        }
        return state.isTame ? TEXTURE_TAMED : TEXTURE_WILD;
    }

    @Override
    public CyberSteedRenderState createRenderState() {
        return new CyberSteedRenderState();
    }

    @Override
    public void extractRenderState(CyberSteedEntity entity, CyberSteedRenderState state, float partialTick) {
        // Called first so the inherited fields, including the walk values the model's leg swing
        // reads, are filled before the steed's own flags.
        super.extractRenderState(entity, state, partialTick);
        state.isTame = entity.isTame();
        state.isSitting = entity.isOrderedToSit();
        state.isDeactivated = entity.isDeactivated();
        state.isCanisterExploded = entity.isCanisterExploded();
        state.hasSonicTurret = entity.hasSonicTurret();
        state.hasBatteryPack = entity.hasBatteryPack();
        state.hasSpeedOverdrive = entity.hasSpeedOverdrive();
        state.hasCargoPanniers = entity.hasCargoPanniers();
        Level level = entity.level();
        // Adding partialTick to the whole tick count keeps the tail motion smooth between ticks;
        // without a level only the partial tick is used.
        state.animationTicks = level != null ? entity.tickCount + partialTick : partialTick;
    }
}
