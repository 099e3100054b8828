/*
 * Living-entity render state adding one deactivation flag, false by default.
 */
package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class LaborerUnitRenderState extends LivingEntityRenderState {
    public boolean isDeactivated = false;
}
