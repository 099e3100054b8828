/*
 * Plain entity render state, not a living one, carrying an integer mode, a collapsing flag and a
 * clock.
 */
package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.renderer.entity.state.EntityRenderState;

public class GravitonSphereRenderState extends EntityRenderState {
    public int mode = 0;
    public boolean collapsing = false;
    public float animationTicks = 0f;
}
