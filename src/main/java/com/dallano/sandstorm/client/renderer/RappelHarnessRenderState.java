/*
 * Extra per-frame harness data on top of the living-entity state; RappelHarnessModel.setupAnim
 * reads the direction flags and animationTicks.
 */
package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class RappelHarnessRenderState extends LivingEntityRenderState {
    public boolean isAscending;
    public boolean isDescending;
    public boolean isRidden;
    public float animationTicks;
}
