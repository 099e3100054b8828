/*
 * Per-frame golem render values: five fields added to the living-entity state, keeping these
 * defaults until a renderer sets them.
 */
package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class CyberneticGolemRenderState extends LivingEntityRenderState {
    public boolean isOverdrive = false;
    public float heat = 0.0F;
    public String metalTier = "iron";
    public int attackAnimTicks = 0;
    public float animationTicks = 0.0F;
}
