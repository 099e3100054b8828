/*
 * Models a thrown dart that acts on the server in different ways for entity hits and block hits.
 * An entity hit deals thrown damage, then either forces a sandworm into its surfaced assault state
 * with heavy slowness and weakness, or gives any other living target lighter slowness and poison.
 * A block hit sends a pulse that gives every alive sandworm in range the same forced surfacing and
 * debuffs, and also triggers each worm's breach shockwave. Either hit discards the dart only after
 * its effects have run.
 */
package com.dallano.sandstorm.content.entity;

import com.dallano.sandstorm.content.entity.ai.SandwormState;
import com.dallano.sandstorm.content.item.SandStormItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class ParalyticToxinDartEntity extends ThrowableItemProjectile {

    /**
     * Takes only a type and a level for entity-type factories; the other constructor sets the
     * shooter and the carried stack.
     */
    public ParalyticToxinDartEntity(EntityType<? extends ThrowableItemProjectile> entityType, Level level) {
        super(entityType, level);
    }

    public ParalyticToxinDartEntity(Level level, LivingEntity shooter) {
        super(SandStormEntities.PARALYTIC_TOXIN_DART, shooter, level, new ItemStack(SandStormItems.PARALYTIC_TOXIN_DART));
    }

    @Override
    protected Item getDefaultItem() {
        return SandStormItems.PARALYTIC_TOXIN_DART;
    }

    @Override
    protected void onHitEntity(EntityHitResult hitResult) {
        super.onHitEntity(hitResult);
        // The hit entity may be non-living; such targets take only the base damage.
        Entity entity = hitResult.getEntity();

        if (this.level() instanceof ServerLevel serverLevel) {
            // Base physical damage
            entity.hurtServer(serverLevel, this.damageSources().thrown(this, this.getOwner()), 14.0F);

            // Targeted Sandworm behavior
            if (entity instanceof SandwormEntity sandworm) {
                // Forces the surfaced-assault state and restarts the surface timer, whatever state
                // the worm was in before.
                sandworm.setSandwormState(SandwormState.SURFACED_ASSAULT);
                sandworm.resetSurfaceTimer();

                // Stuns the Sandworm down for 12 seconds (240 ticks)
                sandworm.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 240, 4));
                // Amplifiers start at zero, so slowness 4 is level V and weakness 3 is level IV.
                sandworm.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 240, 3));

                // Stop its current movement
                sandworm.setDeltaMovement(0.0D, 0.0D, 0.0D);

                // Sound and particle effects
                serverLevel.playSound(null, sandworm.blockPosition(), SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.PLAYERS, 1.2F, 1.6F);
                serverLevel.playSound(null, sandworm.blockPosition(), SoundEvents.ZOMBIE_VILLAGER_CURE, SoundSource.PLAYERS, 1.4F, 1.5F);

                serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK, sandworm.getX(), sandworm.getY() + 1.5D, sandworm.getZ(), 40, 0.8D, 0.8D, 0.8D, 0.2D);
                serverLevel.sendParticles(ParticleTypes.SONIC_BOOM, sandworm.getX(), sandworm.getY() + 1.0D, sandworm.getZ(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
            } else if (entity instanceof LivingEntity living) {
                // Lighter paralytic effect for other living targets
                living.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 160, 3));
                // 160 ticks, with slowness level IV and poison level II, is both shorter and
                // weaker than the sandworm dose.
                living.addEffect(new MobEffectInstance(MobEffects.POISON, 160, 1));
            }

            // The discard sits inside the server check, so client copies never remove themselves
            // on this path.
            this.discard();
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult hitResult) {
        super.onHitBlock(hitResult);
        if (this.level() instanceof ServerLevel serverLevel) {
            // The block-hit path deals no damage; it only affects sandworms.
            Vec3 hitVec = hitResult.getLocation();

            // Pulse reaches sandworms within 16 blocks horizontally and 10 vertically
            AABB resonanceBox = new AABB(hitVec.x - 16, hitVec.y - 10, hitVec.z - 16, hitVec.x + 16, hitVec.y + 10, hitVec.z + 16);
            // Only alive sandworms are collected, so other mobs and players inside the box are
            // left alone.
            List<SandwormEntity> worms = serverLevel.getEntitiesOfClass(SandwormEntity.class, resonanceBox, LivingEntity::isAlive);
            for (SandwormEntity worm : worms) {
                worm.setSandwormState(SandwormState.SURFACED_ASSAULT);
                worm.resetSurfaceTimer();
                worm.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 240, 4));
                worm.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 240, 3));
                // Unlike a direct hit, the pulse also triggers each worm's breach shockwave.
                worm.triggerBreachShockwave();
                serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK, worm.getX(), worm.getY() + 1.0D, worm.getZ(), 30, 0.6D, 0.6D, 0.6D, 0.2D);
            }

            // The sound and particles play at the impact point even when no sandworm is in range.
            serverLevel.playSound(null, BlockPos.containing(hitVec), SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 1.2F, 1.9F);
            serverLevel.sendParticles(ParticleTypes.SONIC_BOOM, hitVec.x, hitVec.y + 0.2D, hitVec.z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK, hitVec.x, hitVec.y + 0.2D, hitVec.z, 20, 0.4D, 0.4D, 0.4D, 0.1D);

            this.discard();
        }
    }
}
