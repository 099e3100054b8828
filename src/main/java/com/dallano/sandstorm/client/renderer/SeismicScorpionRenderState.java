/*
 * Per-frame scorpion values filled by SeismicScorpionRenderer: deactivated flag, animation clock
 * and sting progress.
 */
package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class SeismicScorpionRenderState extends LivingEntityRenderState {
    public boolean isDeactivated;
    public float animationTicks;
    public float stingProgress;
}
