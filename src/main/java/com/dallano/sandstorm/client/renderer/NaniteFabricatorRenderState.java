/*
 * Render snapshot of a fabricator: facing, progress against a maximum defaulting to 120, a
 * processing flag, an animation clock, and an item render state whose use is gated by hasItem.
 */
package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.core.Direction;

public class NaniteFabricatorRenderState extends BlockEntityRenderState {
    public Direction facing = Direction.NORTH;
    public int progress = 0;
    public int maxProgress = 120;
    public boolean isProcessing = false;
    public float animationTicks = 0f;
    public final ItemStackRenderState itemRenderState = new ItemStackRenderState();
    public boolean hasItem = false;
}
