package com.dallano.sandstorm.content.fluid;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;

/**
 * Bloco de fluido sináptico. Aplica brilho e regeneração periódica
 * a entidades vivas e emite partículas no cliente.
 */
public class SynapticFluidBlock extends LiquidBlock {

    public SynapticFluidBlock(FlowingFluid fluid, BlockBehaviour.Properties properties) {
        super(fluid, properties);
    }

    /**
     * Called on both sides. The server applies the effects, and the client only spawns particles.
     */
    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier applier, boolean inside) {
        if (!level.isClientSide() && entity instanceof LivingEntity living) {
            // Glowing is refreshed to 60 ticks on each call, with the ambient, visible and
            // show-icon flags all false. It therefore lasts about 3 seconds after the entity
            // leaves.
            living.addEffect(new MobEffectInstance(MobEffects.GLOWING, 60, 0, false, false, false));

            // Regeneration is granted for 50 ticks only when game time is a multiple of 40. An
            // entity staying inside gets a fresh effect before the previous one expires.
            if (level.getGameTime() % 40 == 0) {
                living.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 50, 0, false, false, false));
            }
        }

        // Roughly one call in ten spawns a particle at a random x/z inside the block, 0.8 above
        // its base, drifting upward at 0.02.
        if (level.isClientSide() && level.getRandom().nextInt(10) == 0) {
            level.addParticle(
                    ParticleTypes.HAPPY_VILLAGER,
                    pos.getX() + level.getRandom().nextDouble(),
                    pos.getY() + 0.8,
                    pos.getZ() + level.getRandom().nextDouble(),
                    0, 0.02, 0
            );
        }
    }
}
