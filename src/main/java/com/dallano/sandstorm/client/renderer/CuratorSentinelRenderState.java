/*
 * Sentinel render state: the alarm flag chooses the renderer's texture, and the clock counts
 * ticks.
 */
package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class CuratorSentinelRenderState extends LivingEntityRenderState {
    public boolean isAlarmActive = false;
    public float animationTicks = 0.0f;
}
