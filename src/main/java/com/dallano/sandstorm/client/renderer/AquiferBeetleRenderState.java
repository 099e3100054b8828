package com.dallano.sandstorm.client.renderer;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

/**
 * Estado de renderização para o Besouro do Aquífero.
 * Armazena dados extraídos da entidade para o frame de renderização.
 */
public class AquiferBeetleRenderState extends LivingEntityRenderState {
    public boolean isHibernating;
    public boolean isSteamAttacking;
    /**
     * A float rather than an int, so it can hold a fraction of a tick.
     */
    public float animationTicks;
}
