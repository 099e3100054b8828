/*
 * Spike-gate render state with a progress value that defaults to zero and a facing that starts as
 * north.
 */
package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.core.Direction;

public class CrushingSpikeGateRenderState extends BlockEntityRenderState {
    public float progress;
    public Direction facing = Direction.NORTH;
}
