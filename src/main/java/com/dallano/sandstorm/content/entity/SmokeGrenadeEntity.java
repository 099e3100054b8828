/*
 * Defines a thrown grenade that detonates on its first impact with a block or entity. It plays
 * smoke sounds and particles, leaves a shrinking Blindness and Slowness cloud, makes nearby mobs
 * drop their targets and paths, and then removes itself. Every hit callback leads into detonate,
 * which runs only on the server and at most once per grenade.
 */
package com.dallano.sandstorm.content.entity;

import com.dallano.sandstorm.content.item.SandStormItems;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class SmokeGrenadeEntity extends ThrowableItemProjectile {
    public SmokeGrenadeEntity(EntityType<? extends ThrowableItemProjectile> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Used when a living entity throws the grenade: it takes the registered entity type, the
     * shooter as its owner, and a one-item grenade stack.
     */
    public SmokeGrenadeEntity(Level level, LivingEntity shooter) {
        super(SandStormEntities.SMOKE_GRENADE, shooter, level, new ItemStack(SandStormItems.SMOKE_GRENADE));
    }

    @Override
    protected Item getDefaultItem() {
        return SandStormItems.SMOKE_GRENADE;
    }

    @Override
    protected void onHitBlock(BlockHitResult hitResult) {
        super.onHitBlock(hitResult);
        this.detonate();
    }

    @Override
    protected void onHitEntity(EntityHitResult hitResult) {
        super.onHitEntity(hitResult);
        this.detonate();
    }

    @Override
    protected void onHit(HitResult hitResult) {
        // The base onHit dispatches to onHitBlock or onHitEntity, so detonate can be reached more
        // than once for a single impact. The isRemoved check turns the later calls into no-ops.
        super.onHit(hitResult);
        if (!this.level().isClientSide()) {
            this.detonate();
        }
    }

    private void detonate() {
        if (this.level().isClientSide() || !(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }
        // Already detonated by an earlier hit callback
        if (this.isRemoved()) {
            return;
        }

        double x = this.getX();
        double y = this.getY();
        double z = this.getZ();

        // Smoke pop sound
        serverLevel.playSound(null, x, y, z, SoundEvents.FIRE_EXTINGUISH, SoundSource.PLAYERS, 1.0f, 0.6f);
        serverLevel.playSound(null, x, y, z, SoundEvents.SMOKER_SMOKE, SoundSource.PLAYERS, 1.2f, 0.8f);

        // Smoke burst particles
        serverLevel.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, x, y + 0.3, z, 50, 0.8, 0.4, 0.8, 0.05);
        serverLevel.sendParticles(ParticleTypes.POOF, x, y + 0.3, z, 30, 0.6, 0.3, 0.6, 0.08);

        // Area effect cloud — blindness and slowness zone
        AreaEffectCloud cloud = new AreaEffectCloud(serverLevel, x, y, z);
        cloud.setRadius(5.0f);
        cloud.setDuration(360);
        cloud.setRadiusOnUse(0.0f);
        cloud.setRadiusPerTick(-0.005f);
        cloud.setCustomParticle(ParticleTypes.CAMPFIRE_COSY_SMOKE);
        cloud.addEffect(new MobEffectInstance(
                MobEffects.BLINDNESS, 60, 0));
        cloud.addEffect(new MobEffectInstance(
                MobEffects.SLOWNESS, 60, 1));
        serverLevel.addFreshEntity(cloud);

        // Disrupt nearby mobs — clear their targets and stop pathing
        AABB disruptBox = new AABB(
                x - 6, y - 4, z - 6, x + 6, y + 4, z + 6);
        // The box reaches 6 blocks sideways and 4 blocks up and down from the impact, and the
        // filter accepts any living Mob, hostile or not.
        List<Mob> hostiles = serverLevel.getEntitiesOfClass(
                Mob.class, disruptBox, e -> e.isAlive());
        for (Mob mob : hostiles) {
            mob.setTarget(null);
            mob.getNavigation().stop();
        }

        // Discarding after the effects is what makes any later call return early.
        this.discard();
    }
}
