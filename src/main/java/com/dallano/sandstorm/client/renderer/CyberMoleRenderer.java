/*
 * Draws the cyber mole entity. The constructor bakes the model straight from
 * CyberMoleModel.createBodyLayer and passes a shadow radius of 0.45. Each frame,
 * extractRenderState copies the entity's flags and timing into a CyberMoleRenderState. The model's
 * setupAnim and getTextureLocation then read only that state, never the entity.
 */
package com.dallano.sandstorm.client.renderer;

import com.dallano.sandstorm.content.entity.CyberMoleEntity;
import com.dallano.sandstorm.core.SandStormMod;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

public class CyberMoleRenderer extends MobRenderer<CyberMoleEntity, CyberMoleRenderState, CyberMoleModel> {
	private static final Identifier TEXTURE_ACTIVE = SandStormMod.id("textures/entity/cyber_mole/cyber_mole.png");
	private static final Identifier TEXTURE_DEACTIVATED = SandStormMod.id("textures/entity/cyber_mole/cyber_mole_deactivated.png");

	public CyberMoleRenderer(EntityRendererProvider.Context context) {
		super(context, new CyberMoleModel(CyberMoleModel.createBodyLayer().bakeRoot()), 0.45F);
	}

	@Override
	public Identifier getTextureLocation(CyberMoleRenderState state) {
		if (state.isDeactivated) {
			return TEXTURE_DEACTIVATED;
		}
		return TEXTURE_ACTIVE;
	}

	@Override
	public CyberMoleRenderState createRenderState() {
		return new CyberMoleRenderState();
	}

	@Override
	public void extractRenderState(CyberMoleEntity entity, CyberMoleRenderState state, float partialTick) {
		// The superclass fills the inherited fields, such as walk animation and look rotations,
		// that setupAnim reads.
		super.extractRenderState(entity, state, partialTick);
		state.isTame = entity.isTame();
		state.isSitting = entity.isOrderedToSit();
		state.isDeactivated = entity.isDeactivated();
		state.isBurrowed = entity.isBurrowed();
		state.drillRotation = entity.getDrillRotation();
		Level level = entity.level();
		// Adding partialTick keeps the burrowed animation smooth between ticks, so tick 40 at
		// partial 0.25 gives 40.25. Without a level, only partialTick is used.
		state.animationTicks = level != null ? entity.tickCount + partialTick : partialTick;
	}
}
