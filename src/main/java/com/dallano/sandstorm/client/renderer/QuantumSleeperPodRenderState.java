/*
 * A plain per-frame snapshot of one pod, filled by the renderer's extractRenderState and read in
 * submit. The field initialisers are the values used when the block state lacks a property.
 */
package com.dallano.sandstorm.client.renderer;

import java.util.UUID;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.core.Direction;

public class QuantumSleeperPodRenderState extends BlockEntityRenderState {
    public Direction facing = Direction.NORTH;
    public boolean active = true;
    public boolean hasClone = false;
    public boolean open = false;
    public float doorProgress = 0.0f;
    public float animationTicks = 0.0f;
    public int bioNutrients = 100;
    public int energy = 100000;
    public UUID ownerUuid = null;
    public String customPodName = "";
}
