/*
 * Hound render state with tame, sitting and deactivated flags, all false by default, plus an
 * animation clock in ticks.
 */
package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class CyberHoundRenderState extends LivingEntityRenderState {
    public boolean isTame = false;
    public boolean isSitting = false;
    public float animationTicks = 0.0F;
    public boolean isDeactivated = false;
}
