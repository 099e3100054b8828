/*
 * Holds an extractor's facing, activity flags, combustion boost and animation clock for one frame,
 * filled by the renderer.
 */
package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.core.Direction;

public class AtmosphericCarbonExtractorRenderState extends BlockEntityRenderState {
    public Direction facing = Direction.NORTH;
    public boolean isProcessing = false;
    public boolean isDiamondMode = false;
    public int combustionBoost = 0;
    public float animationTicks = 0.0f;
}
