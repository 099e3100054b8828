/*
 * Holds per-frame scrap sentinel drawing values: dormant and deactivated flags, an attack
 * animation value and an animation clock.
 */
package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class ScrapSentinelRenderState extends LivingEntityRenderState {
    public boolean isDormant = true;
    public int attackAnim = 0;
    public float animationTicks = 0;
    public boolean isDeactivated = false;
}
