/*
 * Holds the charging flag, twitch counter and interpolated animation time copied from a sentinel
 * each frame by its renderer.
 */
package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class DefectiveSentinelRenderState extends LivingEntityRenderState {
    public boolean isCharging;
    public int twitchTicks;
    public float animationTicks;
}
