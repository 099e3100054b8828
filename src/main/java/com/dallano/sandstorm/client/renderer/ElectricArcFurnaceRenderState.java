/*
 * Per-frame furnace snapshot: facing, processing flag, animation time and the input item's
 * resolved render state.
 */
package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;

public class ElectricArcFurnaceRenderState extends BlockEntityRenderState {
    public net.minecraft.core.Direction facing = net.minecraft.core.Direction.NORTH;
    public boolean isProcessing = false;
    public float animationTicks = 0.0F;
    
    // Input item rendered in the center while processing
    public boolean hasItem = false;
    /**
     * This one instance is updated in place each frame, and hasItem decides whether it is drawn.
     */
    public final ItemStackRenderState itemRenderState = new ItemStackRenderState();
}
