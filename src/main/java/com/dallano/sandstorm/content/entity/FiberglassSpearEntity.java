/*
 * A thrown spear that shatters on its first impact. An entity hit deals 24 thrown damage credited
 * to the thrower. Either kind of hit plays a shatter sound, bursts glass particles and removes the
 * projectile on the server, so nothing is left to pick up.
 */
package com.dallano.sandstorm.content.entity;

import com.dallano.sandstorm.content.item.SandStormItems;
import com.dallano.sandstorm.content.sound.SandStormSoundEvents;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

public class FiberglassSpearEntity extends ThrowableItemProjectile {
    /**
     * Used by the entity type when it spawns from data; the other constructor is for a living
     * thrower and sets the shown item.
     */
    public FiberglassSpearEntity(EntityType<? extends ThrowableItemProjectile> entityType, Level level) {
        super(entityType, level);
    }

    public FiberglassSpearEntity(Level level, LivingEntity shooter) {
        super(SandStormEntities.FIBERGLASS_SPEAR, shooter, level, new ItemStack(SandStormItems.FIBERGLASS_SPEAR));
    }

    @Override
    protected Item getDefaultItem() {
        return SandStormItems.FIBERGLASS_SPEAR;
    }

    @Override
    protected void onHitEntity(EntityHitResult hitResult) {
        // Super runs first, then the server adds a fixed 24 damage whatever the target is;
        // getOwner may be null when the thrower is gone, and the damage then has no owner.
        super.onHitEntity(hitResult);
        Entity entity = hitResult.getEntity();
        if (this.level() instanceof ServerLevel serverLevel) {
            // Dano massivo à entidade atingida
            entity.hurtServer(serverLevel, damageSources().thrown(this, getOwner()), 24.0f);
            // Som de vidro quebrando
            serverLevel.playSound(null, blockPosition(), SandStormSoundEvents.FIBERGLASS_SPEAR_SHATTER, net.minecraft.sounds.SoundSource.PLAYERS, 1.2f, 1.1f);
            // Partículas de vidro
            serverLevel.sendParticles(new net.minecraft.core.particles.BlockParticleOption(net.minecraft.core.particles.ParticleTypes.BLOCK, net.minecraft.world.level.block.Blocks.GLASS.defaultBlockState()),
                    getX(), getY(), getZ(), 35, 0.3, 0.3, 0.3, 0.15);
            // Crits add 20 particles to the 35 glass shards, all at the spear's own position.
            serverLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.CRIT, getX(), getY(), getZ(), 20, 0.3, 0.3, 0.3, 0.2);
            // A lança é consumida/quebra (discard)
            discard();
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult hitResult) {
        super.onHitBlock(hitResult);
        if (this.level() instanceof ServerLevel serverLevel) {
            // Som de vidro quebrando ao colidir com bloco
            serverLevel.playSound(null, hitResult.getBlockPos(), SandStormSoundEvents.FIBERGLASS_SPEAR_SHATTER, net.minecraft.sounds.SoundSource.PLAYERS, 1.2f, 1.1f);
            // The sound plays at the struck block, while particles use the spear's position; block
            // hits shed fewer shards, 25 against 35.
            serverLevel.sendParticles(new net.minecraft.core.particles.BlockParticleOption(net.minecraft.core.particles.ParticleTypes.BLOCK, net.minecraft.world.level.block.Blocks.GLASS.defaultBlockState()),
                    getX(), getY(), getZ(), 25, 0.2, 0.2, 0.2, 0.1);
            // Removing it on block impact means the spear never sticks in the block or drops back
            // as an item.
            discard();
        }
    }
}
