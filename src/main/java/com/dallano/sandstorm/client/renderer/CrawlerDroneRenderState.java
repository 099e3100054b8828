/*
 * Adds a deactivated flag, false by default, to the living-entity render state.
 */
package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class CrawlerDroneRenderState extends LivingEntityRenderState {
    public boolean isDeactivated = false;
}
