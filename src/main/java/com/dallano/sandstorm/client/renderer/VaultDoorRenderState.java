/*
 * Per-frame vault door snapshot; facing starts at NORTH and is kept when the block lacks a FACING
 * property.
 */
package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.core.Direction;

public class VaultDoorRenderState extends BlockEntityRenderState {
    public Direction facing = Direction.NORTH;
    public boolean open;
    public float progress;
}
