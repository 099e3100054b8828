/*
 * Holds the per-frame values the XP vacuum renderer extracts: a tick clock, fluid amount and
 * capacity.
 */
package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;

public class XpVacuumRenderState extends BlockEntityRenderState {
    public float animationTicks = 0.0f;
    public int fluidAmount = 0;
    public int maxCapacity = 16000;
}
