/*
 * Lets living entities in this liquid block suffer for it. On the server, each entityInside call
 * refreshes nausea, poison and slowness, and on game ticks divisible by 20 it also deals magic
 * damage. Creative and spectator players are skipped before any effect is applied.
 */
package com.dallano.sandstorm.content.fluid;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;

/**
 * Bloco de lama radioativa. Aplica efeitos negativos e dano periódico
 * a entidades vivas, exceto jogadores em modo criativo ou espectador.
 */
public class RadioactiveSludgeBlock extends LiquidBlock {

    public RadioactiveSludgeBlock(FlowingFluid fluid, BlockBehaviour.Properties properties) {
        super(fluid, properties);
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier applier, boolean inside) {
        // Effects and damage run only on the server side. Entities that are not living, such as
        // dropped items, pass through untouched.
        if (!level.isClientSide() && entity instanceof LivingEntity living) {
            if (living instanceof Player player && (player.isCreative() || player.isSpectator())) {
                return;
            }

            // Efeitos debilitantes
            living.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 140, 0));
            living.addEffect(new MobEffectInstance(MobEffects.POISON, 80, 0));
            // Durations are in ticks: at 20 ticks per second, nausea lasts 7 s, poison 4 s and
            // slowness 2 s. Amplifier 1 makes the slowness level II.
            living.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 1));

            // Dano periódico (1 coração a cada 20 ticks)
            if (level.getGameTime() % 20 == 0) {
                living.hurt(level.damageSources().magic(), 2.0f);
            }
        }
    }
}
