package com.dallano.sandstorm.content.block.entity;

import com.dallano.sandstorm.content.block.SandStormBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class RadioactiveWasteBarrelBlockEntity extends BlockEntity {

    public RadioactiveWasteBarrelBlockEntity(BlockPos pos, BlockState state) {
        super(SandStormBlocks.RADIOACTIVE_WASTE_BARREL_BE, pos, state);
    }

    /**
     * Runs every tick. The client only spawns particles, and the server applies the contamination
     * once per second.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, RadioactiveWasteBarrelBlockEntity blockEntity) {
        if (level.isClientSide()) {
            // Cliente: Gera partículas radioativas de fungo warped iluminado sutilmente acima da barrel
            if (level.getRandom().nextFloat() < 0.2f) {
                // Spores appear over the middle 0.6 of the top face, 0.9 to 1.2 blocks above the
                // block origin.
                double px = pos.getX() + 0.2 + level.getRandom().nextDouble() * 0.6;
                double py = pos.getY() + 0.9 + level.getRandom().nextDouble() * 0.3;
                double pz = pos.getZ() + 0.2 + level.getRandom().nextDouble() * 0.6;
                level.addParticle(ParticleTypes.WARPED_SPORE, px, py, pz, 0.0, 0.015, 0.0);
            }
            return;
        }

        // Lógica de contaminação no servidor: a cada 20 ticks (1 segundo)
        if (level.getGameTime() % 20L != 0L) {
            return;
        }

        // Raio de contaminação letal: 4.0 blocos
        AABB radius = new AABB(pos).inflate(4.0);
        // The inflated box is a 9x9x9 cube, so entities in its corners are dropped by the
        // spherical distance check below.
        List<LivingEntity> entities = level.getEntitiesOfClass(LivingEntity.class, radius);
        for (LivingEntity living : entities) {
            // Players no modo criativo ou espectador são imunes à radiação
            if (living instanceof Player player && (player.isCreative() || player.isSpectator())) {
                continue;
            }

            double distSq = living.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
            if (distSq <= 16.0) { // Raio de alcance da radiação: 4 blocos de distância
                int amplifier = distSq <= 4.0 ? 1 : 0; // amplificador 1 (Wither II) perto, 0 (Wither I) perto-médio

                // MobEffect Wither com duração curta renovável de 4s (80 ticks) para reativação sequencial
                living.addEffect(new MobEffectInstance(MobEffects.WITHER, 80, amplifier, false, true, true));
                // Nausea lasts 100 ticks, longer than the 20-tick refresh, so it stays on while
                // the entity remains in range. It shows no particles and no icon.
                living.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 100, 0, false, false, false));
            }
        }
    }
}
