/*
 * Per-frame snapshot that the railgun renderer fills from its block entity and then draws from, so
 * drawing never reads the entity.
 */
package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;

public class KineticRailgunRenderState extends BlockEntityRenderState {
    public float animationTicks = 0f;
    public int cooldown = 0;
    public boolean readyToFire = false;
    public int storedEnergy = 0;
}
