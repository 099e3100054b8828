/*
 * Adds the carried item stack, empty by default, and an animation clock to the living-entity
 * render state.
 */
package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.item.ItemStack;

public class CargoDroneRenderState extends LivingEntityRenderState {
    public ItemStack cargoStack = ItemStack.EMPTY;
    public float animationTicks = 0.0F;
}
