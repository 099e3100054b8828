/*
 * Carries per-frame values from a hydroponic chamber block entity to its renderer; the defaults
 * describe an idle, north-facing chamber at 0 of 120 progress.
 */
package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.core.Direction;

public class HydroponicChamberRenderState extends BlockEntityRenderState {
   public Direction facing = Direction.NORTH;
   public int progress = 0;
   public int maxProgress = 120;
   public boolean isProcessing = false;
   public boolean insideDome = false;
   public float animationTicks = 0.0F;
}
