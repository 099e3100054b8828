package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.core.Direction;

/**
 * Render state extracted from a sandstone crate block entity for rendering.
 */
public class SandstoneCrateRenderState extends BlockEntityRenderState {
    /**
     * NORTH is used when the block state has no FACING property.
     */
    public Direction facing = Direction.NORTH;
    public float openness;
}
