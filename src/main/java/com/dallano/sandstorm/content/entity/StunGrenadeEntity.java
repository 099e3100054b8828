/*
 * A thrown projectile that, on its first server-side impact with a block or entity, plays a burst
 * of sounds and particles, then hurts and debuffs each living entity within 7 blocks, scaling
 * strength by closeness, and removes itself. All impact callbacks funnel into detonate, which
 * discards the entity so that later calls for the same hit do nothing.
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
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class StunGrenadeEntity extends ThrowableItemProjectile {

    public StunGrenadeEntity(EntityType<? extends ThrowableItemProjectile> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Used when a living entity throws the grenade: the shooter becomes its owner and the item
     * stack supplies the item it carries.
     */
    public StunGrenadeEntity(Level level, LivingEntity shooter) {
        super(SandStormEntities.STUN_GRENADE, shooter, level, new ItemStack(SandStormItems.STUN_GRENADE));
    }

    @Override
    protected Item getDefaultItem() {
        return SandStormItems.STUN_GRENADE;
    }

    /**
     * The base onHit dispatches to this method or to onHitEntity and then calls detonate itself,
     * so each impact makes two detonate calls; only the first has any effect.
     */
    @Override
    protected void onHitBlock(BlockHitResult hitResult) {
        super.onHitBlock(hitResult);
        detonate();
    }

    @Override
    protected void onHitEntity(EntityHitResult hitResult) {
        super.onHitEntity(hitResult);
        detonate();
    }

    @Override
    protected void onHit(HitResult hitResult) {
        super.onHit(hitResult);
        if (!level().isClientSide()) {
            detonate();
        }
    }

    private void detonate() {
        // Client copies return here, so damage and effects are computed once, on the server.
        if (level().isClientSide() || !(level() instanceof ServerLevel serverLevel)) return;
        // Already detonated by the hit callback that onHit dispatched to.
        if (this.isRemoved()) return;

        double x = this.getX();
        double y = this.getY();
        double z = this.getZ();

        double radius = 7.0D;

        // SFX
        serverLevel.playSound(null, x, y, z, SoundEvents.GENERIC_EXPLODE, SoundSource.PLAYERS, 1.2f, 1.8f);
        serverLevel.playSound(null, x, y, z, SoundEvents.BELL_BLOCK, SoundSource.PLAYERS, 1.0f, 2.0f);
        serverLevel.playSound(null, x, y, z, SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.PLAYERS, 0.8f, 1.6f);

        // Partículas
        serverLevel.sendParticles(ParticleTypes.EXPLOSION, x, y + 0.2, z, 1, 0.0, 0.0, 0.0, 0.0);
        serverLevel.sendParticles(ParticleTypes.SONIC_BOOM, x, y + 0.2, z, 1, 0.0, 0.0, 0.0, 0.0);
        serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK, x, y + 0.2, z, 30, 0.5, 0.5, 0.5, 0.15);

        // A cube keeps the query simple; the distance check below trims it to a sphere of radius 7
        // around the grenade's position. Any living entity inside counts, the thrower included.
        AABB aabb = new AABB(x - radius, y - radius, z - radius, x + radius, y + radius, z + radius);
        List<LivingEntity> entities = serverLevel.getEntitiesOfClass(LivingEntity.class, aabb, LivingEntity::isAlive);

        for (LivingEntity e : entities) {
            double dist = e.distanceTo(this);
            if (dist <= radius) {
                // factor runs from 1 at the centre to 0 at the edge; at 3.5 blocks it is 0.5,
                // which gives 1 + 4 * 0.5 = 3 damage.
                double factor = 1.0D - (dist / radius); // mais perto, mais efeito
                // Dano leve
                float damage = (float) (1.0D + 4.0D * factor);
                e.hurtServer(serverLevel, serverLevel.damageSources().generic(), damage);

                if (e instanceof Player player) {
                    // Atordoamento claro: cegueira, darkness, slowness
                    player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, (int) (140 * factor) + 40, 0));
                    player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, (int) (100 * factor) + 20, 0));
                    player.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, (int) (80 * factor) + 20, 2));
                } else if (e instanceof Mob mob) {
                    // Efeito equivalente para mobs
                    int stunT = (int) (120 * factor);
                    mob.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, stunT + 40, 3));
                    mob.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, stunT + 40, 2));
                    mob.setTarget(null);
                    mob.getNavigation().stop();
                }
            }
        }

        // Discarding marks the grenade removed, which makes the second detonate call from the same
        // impact return early.
        this.discard();
    }
}
