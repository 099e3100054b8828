/*
 * Turret frame snapshot with facing, aim yaw and pitch, target flag, shot-flash ticks, animation
 * clock and energy, on top of the base block-entity state.
 */
package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.core.Direction;

public class AutonomousSonicTurretRenderState extends BlockEntityRenderState {
    public Direction facing = Direction.NORTH;
    public float yaw = 0.0F;
    public float pitch = 0.0F;
    public boolean hasTarget = false;
    public int shootFlashTicks = 0;
    public float animationTicks = 0.0F;
    public int energy = 0;
}
