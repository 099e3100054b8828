/*
 * Renders the sentinel mob with one fixed texture and a model baked from DefectiveSentinelModel's
 * own layer definition. Each frame, extractRenderState lets the parent fill the common
 * living-entity fields and then copies the charging flag, twitch ticks and animation time into the
 * state the model is posed from.
 */
package com.dallano.sandstorm.client.renderer;

import com.dallano.sandstorm.content.entity.DefectiveSentinelEntity;
import com.dallano.sandstorm.core.SandStormMod;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public class DefectiveSentinelRenderer extends MobRenderer<DefectiveSentinelEntity, DefectiveSentinelRenderState, DefectiveSentinelModel> {
	private static final Identifier TEXTURE = SandStormMod.id("textures/entity/defective_sentinel/defective_sentinel.png");

	public DefectiveSentinelRenderer(EntityRendererProvider.Context context) {
		// The model is baked here from createBodyLayer rather than fetched from the context; 0.5F
		// is the shadow radius.
		super(context, new DefectiveSentinelModel(DefectiveSentinelModel.createBodyLayer().bakeRoot()), 0.5F);
	}

	@Override
	public Identifier getTextureLocation(DefectiveSentinelRenderState state) {
		return TEXTURE;
	}

	@Override
	public DefectiveSentinelRenderState createRenderState() {
		return new DefectiveSentinelRenderState();
	}

	@Override
	public void extractRenderState(DefectiveSentinelEntity entity, DefectiveSentinelRenderState state, float partialTick) {
		super.extractRenderState(entity, state, partialTick);
		state.isCharging = entity.isCharging();
		state.twitchTicks = entity.getTwitchTicks();
		net.minecraft.world.level.Level level = entity.level();
		// Game time is used unwrapped here, unlike the block renderers; a null level gives just
		// partialTick.
		state.animationTicks = (level != null ? (float) level.getGameTime() : 0.0F) + partialTick;
	}
}
