/*
 * Per-frame snapshot of a drill's facing, drilling flag and animation time, filled during
 * extraction and read at submit.
 */
package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;

public class DeepCoreDrillRenderState extends BlockEntityRenderState {
    public net.minecraft.core.Direction facing = net.minecraft.core.Direction.NORTH;
    public boolean isDrilling = false;
    public float animationTicks = 0.0F;
}
