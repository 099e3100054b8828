/*
 * Models a thrown mini nuke that trails smoke and glow particles in flight and runs one
 * server-side detonation when it hits an entity or a block. The detonation records nearby sand,
 * fires a vanilla explosion, deals damage in tiers by distance, turns the recorded sand and some
 * exposed floor into mod blocks, leaves a shrinking poison cloud, plays sounds and particles, and
 * then removes the projectile. The sand scan must run before the explosion. The blast replaces
 * those blocks, so the later conversion pass can find them only through the recorded set.
 */
package com.dallano.sandstorm.content.entity;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.item.SandStormItems;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class MiniNukeProjectileEntity extends ThrowableItemProjectile {

    /**
     * Takes only a type and a level, the shape that entity-type factories call when no shooter is
     * involved.
     */
    public MiniNukeProjectileEntity(EntityType<? extends ThrowableItemProjectile> entityType, Level level) {
        super(entityType, level);
    }

    public MiniNukeProjectileEntity(Level level, LivingEntity shooter) {
        // Builds the projectile from its shooter and gives it a fresh mini-nuke stack as its
        // carried item.
        super(SandStormEntities.MINI_NUKE_PROJECTILE, shooter, level, new ItemStack(SandStormItems.MINI_NUKE));
    }

    @Override
    protected Item getDefaultItem() {
        // Fallback item that the throwable renders when no item stack has been set.
        return SandStormItems.MINI_NUKE;
    }

    @Override
    public void tick() {
        super.tick();

        // Particles spawn only on the server, which sends them to nearby clients, so client-side
        // ticks add none.
        if (this.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, this.getX(), this.getY(), this.getZ(), 2, 0.08D, 0.08D, 0.08D, 0.01D);
            serverLevel.sendParticles(ParticleTypes.GLOW, this.getX(), this.getY(), this.getZ(), 1, 0.04D, 0.04D, 0.04D, 0.01D);
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult hitResult) {
        super.onHitEntity(hitResult);
        // Both hit paths pass the exact impact point to detonate, so entity hits and block hits
        // detonate the same way.
        detonate(hitResult.getLocation());
    }

    @Override
    protected void onHitBlock(BlockHitResult hitResult) {
        super.onHitBlock(hitResult);
        detonate(hitResult.getLocation());
    }

    private void detonate(Vec3 hitPos) {
        // Client copies return here without discarding; the server-side detonation is what removes
        // the entity.
        if (!(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        // The impact point rounded to a block position, used as the centre of both block scans and
        // as the origin of the sounds.
        BlockPos centerPos = BlockPos.containing(hitPos);

        // Sand within the terrain sphere is recorded before the blast clears it.
        int radius = 5;
        Set<BlockPos> sandPositions = new HashSet<>();
        // Scans the full 11x11x11 cube around the centre. Corner positions outside the sphere get
        // recorded, but the later pass visits only the sphere and never touches them.
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockPos sandPos = centerPos.offset(x, y, z);
                    BlockState sandState = serverLevel.getBlockState(sandPos);
                    if (sandState.is(Blocks.SAND) || sandState.is(Blocks.RED_SAND) || sandState.is(Blocks.SANDSTONE)) {
                        sandPositions.add(sandPos);
                    }
                }
            }
        }

        // Main explosion base
        serverLevel.explode(this, hitPos.x, hitPos.y, hitPos.z, 14.0F, Level.ExplosionInteraction.BLOCK);

        // Distance-based damage: lethal core, heavy inner ring, falloff outer ring
        AABB epicenterBox = new AABB(hitPos.x - 22, hitPos.y - 14, hitPos.z - 22, hitPos.x + 22, hitPos.y + 14, hitPos.z + 22);
        // Only alive living entities in a box of ±22 horizontally and ±14 vertically are
        // collected. A target more than 14 blocks above or below the impact misses every tier,
        // even when its straight-line distance is under 22.
        List<LivingEntity> victims = serverLevel.getEntitiesOfClass(LivingEntity.class, epicenterBox, LivingEntity::isAlive);
        for (LivingEntity victim : victims) {
            // Measured from the entity's position to the exact impact point, not to the block
            // centre.
            double dist = victim.position().distanceTo(hitPos);
            if (dist <= 6.0D) {
                victim.hurtServer(serverLevel, this.damageSources().explosion(this, this.getOwner()), 1000.0F);
            } else if (dist <= 14.0D) {
                victim.hurtServer(serverLevel, this.damageSources().explosion(this, this.getOwner()), 500.0F);
            } else if (dist <= 22.0D) {
                // The outer ring falls linearly from 250 at 14 blocks to 0 at 22, with a floor of
                // 50. At distance 18 the factor is 0.5, giving 125. At distance 21 the factor is
                // 0.125, giving 31.25, so 50 is dealt instead.
                float factor = (float) (1.0D - ((dist - 14.0D) / 8.0D));
                victim.hurtServer(serverLevel, this.damageSources().explosion(this, this.getOwner()), Math.max(50.0F, 250.0F * factor));
            }
        }

        // Terrain Transformation: Sand -> Fulgurite Glass, air above solid blocks -> Radioactive Sludge
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    // Limits the pass to a sphere of radius 5. Offset (3,4,0) sums to 25 and is
                    // included; offset (4,4,0) sums to 32 and is skipped.
                    if (x * x + y * y + z * z <= radius * radius) {
                        BlockPos targetPos = centerPos.offset(x, y, z);
                        BlockState state = serverLevel.getBlockState(targetPos);

                        // Conversion depends on membership in the pre-blast set, so each recorded
                        // sand spot in the sphere is glazed at 65% odds, whatever the explosion
                        // left there.
                        if (sandPositions.contains(targetPos)) {
                            if (serverLevel.getRandom().nextFloat() < 0.65F) {
                                // Flag 3 updates neighbours and sends the change to clients.
                                serverLevel.setBlock(targetPos, SandStormBlocks.FULGURITE_GLASS.defaultBlockState(), 3);
                            }
                        } else if (state.isAir() && serverLevel.getBlockState(targetPos.below()).isSolidRender()) {
                            // The air and solid checks read the world after the explosion, so
                            // sludge lands on craters and floors the blast exposed, at 25% odds
                            // per qualifying block.
                            if (serverLevel.getRandom().nextFloat() < 0.25F) {
                                serverLevel.setBlock(targetPos, SandStormBlocks.RADIOACTIVE_SLUDGE.defaultBlockState(), 3);
                            }
                        }
                    }
                }
            }
        }

        // Fallout toxic gas cloud residual
        AreaEffectCloud cloud = new AreaEffectCloud(serverLevel, hitPos.x, hitPos.y, hitPos.z);
        cloud.setRadius(12.0F);
        cloud.setDuration(1200); // 60 seconds
        // A zero radius-on-use means entities standing in the cloud do not shrink it.
        cloud.setRadiusOnUse(0.0F);
        // Shrinking by 0.008 per tick from radius 12 leaves a radius of 2.4 when the 1200-tick
        // duration runs out.
        cloud.setRadiusPerTick(-0.008F);
        cloud.setCustomParticle(ParticleTypes.CAMPFIRE_COSY_SMOKE);
        // Each effect lasts 200 ticks. Amplifiers start at zero, so poison 3 is level IV, wither
        // and slowness 2 are level III, and nausea 1 is level II.
        cloud.addEffect(new MobEffectInstance(MobEffects.POISON, 200, 3));
        cloud.addEffect(new MobEffectInstance(MobEffects.WITHER, 200, 2));
        cloud.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 200, 2));
        cloud.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 200, 1));
        serverLevel.addFreshEntity(cloud);

        // Sound and particle effects
        serverLevel.playSound(null, centerPos, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 6.0F, 0.4F);
        // A null player means every nearby player hears these sounds, including the thrower.
        serverLevel.playSound(null, centerPos, SoundEvents.WARDEN_SONIC_BOOM, SoundSource.PLAYERS, 4.0F, 0.5F);
        serverLevel.playSound(null, centerPos, SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.PLAYERS, 5.0F, 0.6F);

        serverLevel.sendParticles(ParticleTypes.EXPLOSION_EMITTER, hitPos.x, hitPos.y + 0.5D, hitPos.z, 8, 1.2D, 1.2D, 1.2D, 0.0D);
        serverLevel.sendParticles(ParticleTypes.EXPLOSION, hitPos.x, hitPos.y + 1.0D, hitPos.z, 4, 0.8D, 0.8D, 0.8D, 0.0D);
        serverLevel.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, hitPos.x, hitPos.y + 1.0D, hitPos.z, 160, 4.5D, 3.5D, 4.5D, 0.12D);
        serverLevel.sendParticles(ParticleTypes.SONIC_BOOM, hitPos.x, hitPos.y + 1.0D, hitPos.z, 2, 0.0D, 0.0D, 0.0D, 0.0D);

        // The projectile is removed on the server only after every effect has run, so it stops
        // flying once it has detonated.
        this.discard();
    }
}
