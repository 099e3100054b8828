/*
 * Fanghorn flags and a smooth tick clock, filled by FanghornRenderer and read by FanghornModel.
 */
package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class FanghornRenderState extends LivingEntityRenderState {
    public boolean isDeactivated = false;
    public boolean isChargingHorns = false;
    public float animationTicks = 0f;
}
