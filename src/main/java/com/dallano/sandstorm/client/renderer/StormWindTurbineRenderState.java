/*
 * Per-frame turbine values: facing defaults to NORTH, and the clock and generation rate default to
 * zero until extracted.
 */
package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.core.Direction;

public class StormWindTurbineRenderState extends BlockEntityRenderState {
    public Direction facing = Direction.NORTH;
    public float animationTicks = 0.0f;
    public long generationRate = 0;
}
