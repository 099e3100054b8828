/*
 * Glinthawk deactivated flag and smooth tick clock, filled by GlinthawkRenderer each frame.
 */
package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class GlinthawkRenderState extends LivingEntityRenderState {
    public boolean isDeactivated = false;
    public float animationTicks = 0f;
}
