/*
 * Per-frame automaton state: overcharge flag and progress, animation time and deactivated flag, on
 * top of living-entity fields.
 */
package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class DerelictAutomatonRenderState extends LivingEntityRenderState {
	public boolean isOvercharging = false;
	public float overchargeProgress = 0.0F;
	public float animationTicks = 0.0F;
	public boolean isDeactivated = false;
}
