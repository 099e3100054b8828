package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

/**
 * Custom RenderState for Cyber Steed holding the properties used by the model and renderer.
 */
public class CyberSteedRenderState extends LivingEntityRenderState {
    public boolean isTame = false;
    public boolean isSitting = false;
    /**
     * When true, the model uses the collapsed pose and the renderer uses the deactivated texture,
     * overriding isSitting and isTame.
     */
    public boolean isDeactivated = false;
    public boolean isCanisterExploded = false;
    public boolean hasSonicTurret = false;
    public boolean hasBatteryPack = false;
    public boolean hasSpeedOverdrive = false;
    public boolean hasCargoPanniers = false;
    public float animationTicks = 0.0F; // Tick count plus partial tick, drives the tail animation
}
