package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

/**
 * Estado de renderização do abutre: desativação, estado de voo e ticks de animação.
 */
public class ScavengerVultureRenderState extends LivingEntityRenderState {
	public boolean isDeactivated = false;
	public float animationTicks = 0.0f;
	/**
	 * Selects the pose branch in ScavengerVultureModel.setupAnim. Unlisted values get the default
	 * flap.
	 */
	public int vultureState = 0;
}
