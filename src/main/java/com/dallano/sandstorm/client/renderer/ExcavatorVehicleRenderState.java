/*
 * Extends the living-entity render state with a vehicle flag, an animation clock and a stored
 * energy count.
 */
package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class ExcavatorVehicleRenderState extends LivingEntityRenderState {
    public boolean isVehicle;
    public float animationTicks;
    public long storedEnergy;
}
