/*
 * Per-frame android snapshot filled by its renderer; isDeactivated chooses which texture is drawn.
 */
package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class WardenAndroidRenderState extends LivingEntityRenderState {
    public boolean isDeactivated = false;
    public int attackAnim = 0;
    public float animationTicks = 0.0F;
}
