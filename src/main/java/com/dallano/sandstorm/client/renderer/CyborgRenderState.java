package com.dallano.sandstorm.client.renderer;

import com.dallano.sandstorm.content.entity.cyborg.CyborgSpecialty;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

/**
 * Cyborg values copied for one frame: specialty, visor colour (RGB), working flag and clock.
 */
public class CyborgRenderState extends LivingEntityRenderState {
    public CyborgSpecialty specialty;
    public int visorColor;
    public boolean isWorking;
    public float animationTicks;
}
