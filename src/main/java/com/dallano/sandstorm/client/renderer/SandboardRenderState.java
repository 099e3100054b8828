/*
 * Carries the ridden flag and a tick clock that SandboardModel.setupAnim reads.
 */
package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class SandboardRenderState extends LivingEntityRenderState {
    public boolean isRidden;
    public float animationTicks;
}
