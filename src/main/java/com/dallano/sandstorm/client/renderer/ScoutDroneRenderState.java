package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

/**
 * Render state for the scout drone.
 * Carries activation and recharge flags plus animation ticks.
 */
public class ScoutDroneRenderState extends LivingEntityRenderState {
	/**
	 * The flags default to false, so a state that is never filled renders as active and not
	 * recharging.
	 */
	public boolean isDeactivated = false;
	public boolean isRecharging = false;
	public float animationTicks = 0.0f;
}
