/*
 * Renders the vulture through MobRenderer with a 0.7 shadow radius, using a model baked from
 * ScavengerVultureModel's own layer. It swaps to a second texture when the vulture is deactivated.
 * extractRenderState copies the deactivated flag, the integer vulture state and a tick clock into
 * the render state. getTextureLocation and the model's setupAnim both read from that state.
 */
package com.dallano.sandstorm.client.renderer;

import com.dallano.sandstorm.content.entity.ScavengerVultureEntity;
import com.dallano.sandstorm.core.SandStormMod;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

public class ScavengerVultureRenderer extends MobRenderer<ScavengerVultureEntity, ScavengerVultureRenderState, ScavengerVultureModel> {
	private static final Identifier TEXTURE_ACTIVE = SandStormMod.id("textures/entity/scavenger_vulture/scavenger_vulture.png");
	private static final Identifier TEXTURE_DEACTIVATED = SandStormMod.id("textures/entity/scavenger_vulture/scavenger_vulture_deactivated.png");

	public ScavengerVultureRenderer(EntityRendererProvider.Context context) {
		super(context, new ScavengerVultureModel(ScavengerVultureModel.createBodyLayer().bakeRoot()), 0.7f);
	}

	@Override
	public Identifier getTextureLocation(ScavengerVultureRenderState state) {
		// The same flag also drives the model's slumped pose, so the texture and the pose always
		// change together.
		return state.isDeactivated ? TEXTURE_DEACTIVATED : TEXTURE_ACTIVE;
	}

	@Override
	public ScavengerVultureRenderState createRenderState() {
		return new ScavengerVultureRenderState();
	}

	@Override
	public void extractRenderState(ScavengerVultureEntity entity, ScavengerVultureRenderState state, final float partialTick) {
		// The super call fills the base fields first, including the yaw and pitch the model uses
		// to aim the head.
		super.extractRenderState(entity, state, partialTick);
		state.isDeactivated = entity.isDeactivated();
		// The integer is copied unchanged; the model treats 1 through 7 as distinct poses and
		// falls back to a slow flap for any other value.
		state.vultureState = entity.getVultureState();
		Level level = entity.level();
		// Tick count plus the partial tick keeps wing motion smooth between ticks. Without a level
		// only the partial tick remains.
		state.animationTicks = level != null ? (float) entity.tickCount + partialTick : partialTick;
	}
}
