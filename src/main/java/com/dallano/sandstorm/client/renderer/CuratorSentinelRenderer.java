/*
 * Draws the sentinel through the standard mob renderer, with a model baked once and a 0.5 shadow
 * radius. Each frame, extractRenderState copies the entity's alarm flag and a tick clock into the
 * render state. getTextureLocation then switches to the alert texture whenever that flag is set.
 * The state is the only link between the entity and drawing, so any new visual cue needs a field
 * in it and a copy step here.
 */
package com.dallano.sandstorm.client.renderer;

import com.dallano.sandstorm.content.entity.CuratorSentinelEntity;
import com.dallano.sandstorm.core.SandStormMod;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

public class CuratorSentinelRenderer extends MobRenderer<CuratorSentinelEntity, CuratorSentinelRenderState, CuratorSentinelModel> {
    private static final Identifier TEXTURE_NORMAL = SandStormMod.id("textures/entity/curator_sentinel/curator_sentinel.png");
    private static final Identifier TEXTURE_ALERT = SandStormMod.id("textures/entity/curator_sentinel/curator_sentinel_alert.png");

    public CuratorSentinelRenderer(EntityRendererProvider.Context context) {
        // The third argument is the shadow radius in blocks.
        super(context, new CuratorSentinelModel(CuratorSentinelModel.createBodyLayer().bakeRoot()), 0.5f);
    }

    @Override
    public Identifier getTextureLocation(CuratorSentinelRenderState state) {
        // For example, an entity whose isAlarmActive returns true is drawn with the alert texture
        // that frame and the normal one once it turns false.
        return state.isAlarmActive ? TEXTURE_ALERT : TEXTURE_NORMAL;
    }

    @Override
    public CuratorSentinelRenderState createRenderState() {
        return new CuratorSentinelRenderState();
    }

    @Override
    public void extractRenderState(CuratorSentinelEntity entity, CuratorSentinelRenderState state, float partialTick) {
        // The superclass call comes first so the base living-entity fields are filled before the
        // sentinel's own fields.
        super.extractRenderState(entity, state, partialTick);
        state.isAlarmActive = entity.isAlarmActive();
        
        Level level = entity.level();
        // Tick count plus the partial tick gives a smooth clock. With no level it falls back to the
        // partial tick alone.
        state.animationTicks = level != null ? (float) entity.tickCount + partialTick : partialTick;
    }
}
