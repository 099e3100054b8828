/*
 * Living-entity render state adding a fleeing flag and an animation clock.
 */
package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class NomadScavengerRenderState extends LivingEntityRenderState {
    public boolean isFleeing = false;
    public float animationTicks = 0f;
}
