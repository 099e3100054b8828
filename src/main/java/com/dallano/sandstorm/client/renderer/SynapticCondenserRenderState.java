/*
 * Per-frame condenser values: animation clock, stored fluid, and a capacity defaulting to 64000
 * until extracted.
 */
package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;

public class SynapticCondenserRenderState extends BlockEntityRenderState {
    public float animationTicks = 0.0f;
    public int fluidAmount = 0;
    public int maxCapacity = 64000;
}
