/*
 * Renders the android mob with a model baked from its own layer definition, and swaps to a
 * deactivated texture whenever the entity reports it is deactivated.
 */
package com.dallano.sandstorm.client.renderer;

import com.dallano.sandstorm.content.entity.WardenAndroidEntity;
import com.dallano.sandstorm.core.SandStormMod;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

public class WardenAndroidRenderer
        extends MobRenderer<WardenAndroidEntity, WardenAndroidRenderState, WardenAndroidModel> {

    private static final Identifier TEXTURE_ACTIVE =
            SandStormMod.id("textures/entity/warden_android/warden_android.png");

    private static final Identifier TEXTURE_DEACTIVATED =
            SandStormMod.id("textures/entity/warden_android/warden_android_deactivated.png");

    public WardenAndroidRenderer(EntityRendererProvider.Context context) {
        // 0.9 is the MobRenderer shadow radius.
        super(context, new WardenAndroidModel(WardenAndroidModel.createBodyLayer().bakeRoot()), 0.9F);
    }

    @Override
    public Identifier getTextureLocation(WardenAndroidRenderState state) {
        return state.isDeactivated ? TEXTURE_DEACTIVATED : TEXTURE_ACTIVE;
    }

    @Override
    public WardenAndroidRenderState createRenderState() {
        return new WardenAndroidRenderState();
    }

    @Override
    public void extractRenderState(WardenAndroidEntity entity, WardenAndroidRenderState state, float partialTick) {
        // The super call fills the shared living-entity fields before the android-specific ones
        // are set.
        super.extractRenderState(entity, state, partialTick);

        state.isDeactivated = entity.isDeactivated();
        state.attackAnim    = entity.getAttackAnim();

        Level level = entity.level();
        // Unlike the repairer renderer, game time is not wrapped here, so this value keeps growing
        // with the world's age; with no level only partialTick is used.
        state.animationTicks =
                level != null ? (float) level.getGameTime() + partialTick : partialTick;
    }
}
