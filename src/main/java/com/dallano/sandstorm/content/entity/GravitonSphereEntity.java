/*
 * A thrown projectile with gravity switched off. Its synced mode picks one of three server-side
 * behaviours. Mode 0 pulls creatures, items and loose terrain toward itself, then freezes into a
 * 30-tick collapse that ends in a blast. Mode 1 explodes outward and flings creatures and nearby
 * blocks. Mode 2 carves a spherical tunnel each tick and strikes each creature once, then blows
 * up. tick runs the parent movement and collision first, so onHitEntity or onHitBlock may already
 * have started a collapse or discarded the sphere before the per-mode handler runs. Every
 * creature-damaging loop skips the owner, tamed companions per CompanionTrapHelper, and server
 * players for whom MugenInfinityHandler.isMugenActive is true.
 */
package com.dallano.sandstorm.content.entity;

import com.dallano.sandstorm.content.entity.ai.CompanionTrapHelper;
import com.dallano.sandstorm.content.item.SandStormItems;
import com.dallano.sandstorm.content.sound.SandStormSoundEvents;
import com.dallano.sandstorm.content.survival.MugenInfinityHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class GravitonSphereEntity extends ThrowableItemProjectile {
    /**
     * Values stored in DATA_MODE. tick treats 0 as lapse, 2 as void and any other value as
     * reversal, while itemForMode and getDefaultItem map any unknown value to the lapse cannon
     * item.
     */
    public static final int MODE_BLUE_LAPSE = 0;
    public static final int MODE_RED_REVERSAL = 1;
    public static final int MODE_VOID_PURPLE = 2;

    /**
     * Both values travel through synced entity data, so getSphereMode and isCollapsing read the
     * same value on client and server. DATA_COLLAPSING is only ever switched on, by
     * beginBlueCollapse on the server.
     */
    private static final EntityDataAccessor<Integer> DATA_MODE =
            SynchedEntityData.defineId(GravitonSphereEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> DATA_COLLAPSING =
            SynchedEntityData.defineId(GravitonSphereEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Coloured dust with a scale factor, emitted only from the server through sendParticles. The
     * void mode mixes all four.
     */
    private static final DustParticleOptions BLUE_DUST =
            new DustParticleOptions(0x00B8FF, 1.8F);
    private static final DustParticleOptions RED_DUST =
            new DustParticleOptions(0xFF1E42, 1.9F);
    private static final DustParticleOptions PURPLE_DUST =
            new DustParticleOptions(0x9B30FF, 2.3F);
    private static final DustParticleOptions MAGENTA_DUST =
            new DustParticleOptions(0xE066FF, 1.9F);
    /**
     * IDs of creatures that already took the one-time 95-damage void hit. Set.add returns false
     * for a repeat, which stops both tickVoidPurple and onHitEntity from hitting the same creature
     * twice. The set is not written to save data, so it starts empty after a reload.
     */
    private final Set<Integer> piercedEntityIds = new HashSet<>();

    /**
     * Counts ticks since the sphere was thrown. collapseTicks only advances while collapsing.
     */
    private int ageTicks = 0;
    /**
     * Advances only while collapsing. It drives the shrinking particle ring, the faster block
     * pulls and the detonation at 30.
     */
    private int collapseTicks = 0;

    /**
     * Used by the entity type factory, for example when loading from save. Mode and counters then
     * come from readAdditionalSaveData.
     */
    public GravitonSphereEntity(EntityType<? extends ThrowableItemProjectile> entityType, Level level) {
        super(entityType, level);
        this.setNoGravity(true);
    }

    /**
     * Used when a shooter fires a cannon. The carried stack is the cannon item for the mode, and
     * the mode is written after the parent constructor has set up entityData.
     */
    public GravitonSphereEntity(Level level, LivingEntity shooter, int mode) {
        super(SandStormEntities.GRAVITON_SPHERE, shooter, level, new ItemStack(itemForMode(mode)));
        this.setNoGravity(true);
        this.entityData.set(DATA_MODE, mode);
    }

    private static Item itemForMode(int mode) {
        return switch (mode) {
            case MODE_RED_REVERSAL -> SandStormItems.GRAVITON_REVERSAL_CANNON;
            case MODE_VOID_PURPLE -> SandStormItems.GRAVITON_VOID_CANNON;
            default -> SandStormItems.GRAVITON_LAPSE_CANNON;
        };
    }

    /**
     * Defaults are lapse and not collapsing. Both keys must be defined here before entityData.set
     * can be used on them.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_MODE, MODE_BLUE_LAPSE);
        builder.define(DATA_COLLAPSING, false);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("SphereMode", getSphereMode());
        output.putBoolean("Collapsing", isCollapsing());
        output.putInt("Age", ageTicks);
        output.putInt("CollapseTicks", collapseTicks);
    }

    /**
     * Missing keys fall back to lapse mode, not collapsing and zero counters. An old or partial
     * save therefore restarts the lapse timeline from the beginning.
     */
    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        this.entityData.set(DATA_MODE, input.getIntOr("SphereMode", MODE_BLUE_LAPSE));
        this.entityData.set(DATA_COLLAPSING, input.getBooleanOr("Collapsing", false));
        this.ageTicks = input.getIntOr("Age", 0);
        this.collapseTicks = input.getIntOr("CollapseTicks", 0);
    }

    /**
     * Returns lapse mode while entityData is still null, so callers get a usable mode before the
     * synced data exists.
     */
    public int getSphereMode() {
        if (entityData == null) {
            return MODE_BLUE_LAPSE;
        }
        return this.entityData.get(DATA_MODE);
    }

    public boolean isCollapsing() {
        if (entityData == null) {
            return false;
        }
        return this.entityData.get(DATA_COLLAPSING);
    }

    /**
     * Same mapping as itemForMode, but read from the synced mode, so the client shows the right
     * cannon item.
     */
    @Override
    protected Item getDefaultItem() {
        return switch (getSphereMode()) {
            case MODE_RED_REVERSAL -> SandStormItems.GRAVITON_REVERSAL_CANNON;
            case MODE_VOID_PURPLE -> SandStormItems.GRAVITON_VOID_CANNON;
            default -> SandStormItems.GRAVITON_LAPSE_CANNON;
        };
    }

    @Override
    public void tick() {
        super.tick();
        // A hit during super.tick may already have detonated and discarded the sphere.
        if (this.isRemoved()) {
            return;
        }
        // Counted after the parent tick, so the first per-mode call sees age 1. The age keeps
        // rising during a lapse collapse as well.
        ageTicks++;

        // Clients only run the parent tick. All forces, block changes, damage and particles come
        // from the server.
        int mode = getSphereMode();
        if (this.level() instanceof ServerLevel serverLevel) {
            if (mode == MODE_BLUE_LAPSE) {
                tickBlueLapse(serverLevel);
            } else if (mode == MODE_VOID_PURPLE) {
                tickVoidPurple(serverLevel);
            } else {
                tickRedReversal(serverLevel);
            }
            return;
        }
    }

    /**
     * While collapsing, the sphere is pinned in place every tick, so the collapse happens where it
     * stopped.
     */
    private void tickBlueLapse(ServerLevel serverLevel) {
        boolean collapsing = isCollapsing();
        if (collapsing) {
            this.setDeltaMovement(Vec3.ZERO);
            collapseTicks++;
        }

        // Particle counts roughly double to triple once collapsing, for example 5 to 10 dust and 4
        // to 12 portal particles per tick.
        Vec3 center = this.position();
        serverLevel.sendParticles(BLUE_DUST, center.x, center.y, center.z,
                collapsing ? 10 : 5, 0.55, 0.55, 0.55, 0.02);
        serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, center.x, center.y, center.z,
                collapsing ? 7 : 3, 0.4, 0.4, 0.4, 0.04);
        serverLevel.sendParticles(ParticleTypes.REVERSE_PORTAL, center.x, center.y, center.z,
                collapsing ? 12 : 4, 0.9, 0.9, 0.9, 0.08);

        // Four END_ROD points spaced a quarter turn apart rotate 0.55 radians per collapse tick.
        // The ring radius shrinks by 0.08 per tick from 3.2: at tick 10 it is 2.4, and at
        // detonation (tick 30) it is 0.8, so the 0.6 floor is not reached.
        if (collapsing) {
            double angle = collapseTicks * 0.55;
            for (int i = 0; i < 4; i++) {
                double a = angle + i * (Math.PI / 2.0);
                double r = Math.max(0.6, 3.2 - collapseTicks * 0.08);
                serverLevel.sendParticles(ParticleTypes.END_ROD,
                        center.x + Math.cos(a) * r, center.y, center.z + Math.sin(a) * r,
                        1, 0.02, 0.02, 0.02, 0.01);
            }
        }

        applyBlueAttraction(serverLevel, center, collapsing);

        // During the collapse, up to 4 blocks within 3.6 are torn loose every third tick, and the
        // sphere detonates on collapse tick 30. Before that, up to 2 blocks within 2.8 are pulled
        // every sixth tick, and the collapse starts at age 55 unless a hit started it sooner.
        if (collapsing) {
            if (collapseTicks % 3 == 0) {
                pullNearbyBlocks(serverLevel, center, 3.6, 4);
            }
            if (collapseTicks >= 30) {
                detonateBlueCollapse(serverLevel, center);
                // detonateBlueCollapse does not discard the sphere itself, so it must be removed
                // here or it would detonate again next tick.
                this.discard();
            }
        } else {
            if (ageTicks % 6 == 0) {
                pullNearbyBlocks(serverLevel, center, 2.8, 2);
            }
            if (ageTicks >= 55) {
                beginBlueCollapse(serverLevel);
            }
        }
    }

    /**
     * Reversal has no in-flight effect besides particles. It explodes at age 40, or earlier on
     * impact, and detonateRedReversal discards the sphere.
     */
    private void tickRedReversal(ServerLevel serverLevel) {
        Vec3 center = this.position();
        serverLevel.sendParticles(RED_DUST, center.x, center.y, center.z, 7, 0.35, 0.35, 0.35, 0.02);
        serverLevel.sendParticles(ParticleTypes.FLAME, center.x, center.y, center.z, 3, 0.2, 0.2, 0.2, 0.03);
        serverLevel.sendParticles(ParticleTypes.END_ROD, center.x, center.y, center.z, 2, 0.15, 0.15, 0.15, 0.02);

        if (ageTicks >= 40) {
            detonateRedReversal(serverLevel, center);
        }
    }

    /**
     * Pulls everything in a cube, then keeps only targets within a sphere of the radius: 9.5 while
     * drifting, 12 while collapsing. Each target is aimed at its mid-height rather than its feet.
     */
    private void applyBlueAttraction(ServerLevel serverLevel, Vec3 center, boolean collapsing) {
        double radius = collapsing ? 12.0 : 9.5;
        AABB area = new AABB(center.x - radius, center.y - radius, center.z - radius,
                center.x + radius, center.y + radius, center.z + radius);
        Entity owner = this.getOwner();

        List<LivingEntity> entities = serverLevel.getEntitiesOfClass(LivingEntity.class, area,
                LivingEntity::isAlive);
        for (LivingEntity target : entities) {
            if (target == owner || CompanionTrapHelper.isTamedCompanion(target)) {
                continue;
            }
            if (target instanceof ServerPlayer sp && MugenInfinityHandler.isMugenActive(sp)) {
                continue;
            }

            // Each pull keeps 60% of the existing velocity, adds the pull and adds 0.08 lift.
            // Strength is strength * radius / (dist + 1.2), capped at 1.15. Drifting at distance 4
            // gives 0.38 * 9.5 / 5.2 ≈ 0.69. Collapsing at distance 4 gives about 1.27, which caps
            // to 1.15.
            Vec3 diff = center.subtract(target.position().add(0, target.getBbHeight() * 0.5, 0));
            double dist = diff.length();
            if (dist > 0.35 && dist <= radius) {
                double strength = collapsing ? 0.55 : 0.38;
                Vec3 pull = diff.normalize().scale(Math.min(1.15, strength * (radius / (dist + 1.2))));
                target.setDeltaMovement(target.getDeltaMovement().scale(0.6).add(pull.x, pull.y + 0.08, pull.z));
                // Marks the new velocity for sending to clients, so players feel the pull.
                target.needsSync = true;
            }

            // The 10-damage tick applies within 3.6 every fifth age tick, even inside the 0.35
            // dead zone where no pull is applied.
            if (dist <= 3.6 && ageTicks % 5 == 0) {
                target.hurtServer(serverLevel, serverLevel.damageSources().indirectMagic(this, owner), 10.0F);
            }
        }

        // Falling blocks get a fixed 0.55 pull and keep 55% of their old velocity. This also
        // catches blocks launched by pullNearbyBlocks, so they keep converging on the sphere.
        List<FallingBlockEntity> fallingBlocks = serverLevel.getEntitiesOfClass(FallingBlockEntity.class, area);
        for (FallingBlockEntity fb : fallingBlocks) {
            Vec3 diff = center.subtract(fb.position());
            double dist = diff.length();
            if (dist > 0.4 && dist <= radius) {
                Vec3 pull = diff.normalize().scale(0.55);
                fb.setDeltaMovement(fb.getDeltaMovement().scale(0.55).add(pull));
                fb.needsSync = true;
            }
        }

        // Dropped items get a fixed 0.45 pull toward the center, with 60% of their old velocity
        // kept.
        List<ItemEntity> items = serverLevel.getEntitiesOfClass(ItemEntity.class, area);
        for (ItemEntity item : items) {
            Vec3 diff = center.subtract(item.position());
            double dist = diff.length();
            if (dist > 0.4 && dist <= radius) {
                item.setDeltaMovement(item.getDeltaMovement().scale(0.6).add(diff.normalize().scale(0.45)));
            }
        }
    }

    /**
     * Gathers every movable block whose integer offset lies within the Euclidean radius. It then
     * draws random candidates without replacement until maxBlocks falling blocks exist or the list
     * runs out. For radius 3.6 it checks a 9×9×9 cube of offsets and keeps those with squared
     * length up to 12.
     */
    private void pullNearbyBlocks(ServerLevel serverLevel, Vec3 center, double radius, int maxBlocks) {
        BlockPos origin = BlockPos.containing(center);
        int r = (int) Math.ceil(radius);
        List<BlockPos> candidates = new ArrayList<>();

        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (dx * dx + dy * dy + dz * dz > radius * radius) {
                        continue;
                    }
                    BlockPos pos = origin.offset(dx, dy, dz);
                    if (isMovableTerrainBlock(serverLevel, pos)) {
                        candidates.add(pos);
                    }
                }
            }
        }

        int spawned = 0;
        while (!candidates.isEmpty() && spawned < maxBlocks) {
            int idx = serverLevel.getRandom().nextInt(candidates.size());
            BlockPos pos = candidates.remove(idx);
            BlockState state = serverLevel.getBlockState(pos);
            // fall turns the world block into a falling entity. Positions where it returns null
            // are dropped without counting toward maxBlocks.
            FallingBlockEntity fb = FallingBlockEntity.fall(serverLevel, pos, state);
            if (fb != null) {
                // Launched at 0.65 toward the center plus 0.25 upward. dropItem is false, so a
                // block that breaks on landing leaves no item.
                Vec3 pull = center.subtract(fb.position()).normalize().scale(0.65);
                fb.setDeltaMovement(pull.x, pull.y + 0.25, pull.z);
                fb.dropItem = false;
                spawned++;
            }
        }
    }

    /**
     * Safe to call repeatedly from tick and both hit handlers. The flag check means motion is
     * stopped and the sound plays only on the first call.
     */
    private void beginBlueCollapse(ServerLevel serverLevel) {
        if (isCollapsing()) {
            return;
        }
        this.entityData.set(DATA_COLLAPSING, true);
        this.setDeltaMovement(Vec3.ZERO);
        serverLevel.playSound(null, this.getX(), this.getY(), this.getZ(),
                SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1.6F, 0.65F);
    }

    /**
     * Every eligible living entity in the 6.5 cube takes a flat 40 explosion damage. There is no
     * distance check, so box corners up to about 11.3 away are hit too. The caller discards the
     * sphere afterwards.
     */
    private void detonateBlueCollapse(ServerLevel serverLevel, Vec3 center) {
        double radius = 6.5;
        AABB area = new AABB(center.x - radius, center.y - radius, center.z - radius,
                center.x + radius, center.y + radius, center.z + radius);
        Entity owner = this.getOwner();

        for (LivingEntity target : serverLevel.getEntitiesOfClass(LivingEntity.class, area, LivingEntity::isAlive)) {
            if (target == owner || CompanionTrapHelper.isTamedCompanion(target)) {
                continue;
            }
            if (target instanceof ServerPlayer sp && MugenInfinityHandler.isMugenActive(sp)) {
                continue;
            }
            target.hurtServer(serverLevel, serverLevel.damageSources().explosion(this, owner), 40.0F);
        }

        serverLevel.sendParticles(ParticleTypes.SONIC_BOOM, center.x, center.y, center.z, 2, 0.2, 0.2, 0.2, 0.0);
        serverLevel.sendParticles(BLUE_DUST, center.x, center.y, center.z, 60, 2.2, 2.2, 2.2, 0.15);
        serverLevel.playSound(null, center.x, center.y, center.z, SoundEvents.GENERIC_EXPLODE.value(),
                SoundSource.PLAYERS, 2.5F, 1.35F);
        serverLevel.playSound(null, center.x, center.y, center.z, SoundEvents.WARDEN_SONIC_BOOM,
                SoundSource.PLAYERS, 1.6F, 1.25F);
    }

    /**
     * Called with the sphere's position from tick, or with the hit point from the hit handlers. It
     * discards the sphere itself.
     */
    private void detonateRedReversal(ServerLevel serverLevel, Vec3 center) {
        double blastRadius = 12.0;
        AABB area = new AABB(center.x - blastRadius, center.y - blastRadius, center.z - blastRadius,
                center.x + blastRadius, center.y + blastRadius, center.z + blastRadius);
        Entity owner = this.getOwner();

        for (LivingEntity target : serverLevel.getEntitiesOfClass(LivingEntity.class, area, LivingEntity::isAlive)) {
            if (target == owner || CompanionTrapHelper.isTamedCompanion(target)) {
                continue;
            }
            if (target instanceof ServerPlayer sp && MugenInfinityHandler.isMugenActive(sp)) {
                continue;
            }

            // The 0.4 floor only feeds the falloff; the push direction still comes from the
            // unclamped diff. At distance 6, falloff is 1 - 0.5 * 0.65 = 0.675, giving 35.1 damage
            // and a 1.89 push. At 12 the falloff is 0.35, giving 18.2 damage.
            Vec3 diff = target.position().add(0, 0.5, 0).subtract(center);
            double dist = Math.max(0.4, diff.length());
            if (dist <= blastRadius) {
                double falloff = 1.0 - (dist / blastRadius) * 0.65;
                float damage = (float) Math.max(18.0, 52.0 * falloff);
                target.hurtServer(serverLevel, serverLevel.damageSources().explosion(this, owner), damage);

                Vec3 pushDir = diff.normalize();
                double impulse = 2.8 * falloff;
                // Vertical speed is at least 0.75, so every hit target is lifted even when it sits
                // above or below the center.
                target.setDeltaMovement(pushDir.x * impulse, Math.max(0.75, pushDir.y * impulse + 0.55), pushDir.z * impulse);
                target.needsSync = true;
            }
        }

        // Flings at most 28 movable blocks within squared offset 9. The cap is rechecked after
        // each inner loop to leave all three loops. Because the scan always starts at dx = -3, the
        // cap cuts off the positive-x side first.
        BlockPos origin = BlockPos.containing(center);
        int blockRadius = 3;
        int flungBlocks = 0;

        for (int dx = -blockRadius; dx <= blockRadius; dx++) {
            for (int dy = -blockRadius; dy <= blockRadius; dy++) {
                for (int dz = -blockRadius; dz <= blockRadius; dz++) {
                    if (dx * dx + dy * dy + dz * dz > blockRadius * blockRadius) {
                        continue;
                    }
                    if (flungBlocks >= 28) {
                        break;
                    }

                    BlockPos pos = origin.offset(dx, dy, dz);
                    if (!isMovableTerrainBlock(serverLevel, pos)) {
                        continue;
                    }

                    BlockState state = serverLevel.getBlockState(pos);
                    FallingBlockEntity fb = FallingBlockEntity.fall(serverLevel, pos, state);
                    if (fb == null) {
                        continue;
                    }
                    // Direction runs from the center to the block's middle. A block whose middle
                    // sits on the center is launched straight up, since it has no outward
                    // direction.
                    Vec3 away = new Vec3(pos.getX() + 0.5 - center.x,
                            pos.getY() + 0.5 - center.y,
                            pos.getZ() + 0.5 - center.z);
                    if (away.lengthSqr() < 0.05) {
                        away = new Vec3(0, 1, 0);
                    }

                    // Launch speed is random between 1.15 and 1.75, with vertical speed at least
                    // 0.5. No drops when the block breaks.
                    Vec3 launch = away.normalize().scale(1.15 + serverLevel.getRandom().nextDouble() * 0.6);
                    fb.setDeltaMovement(launch.x, Math.max(0.5, launch.y + 0.45), launch.z);
                    fb.dropItem = false;
                    flungBlocks++;
                }
                if (flungBlocks >= 28) {
                    break;
                }
            }
            if (flungBlocks >= 28) {
                break;
            }
        }

        serverLevel.sendParticles(ParticleTypes.EXPLOSION_EMITTER, center.x, center.y, center.z, 2, 0.5, 0.5, 0.5, 0.0);
        serverLevel.sendParticles(ParticleTypes.SONIC_BOOM, center.x, center.y, center.z, 3, 0.4, 0.4, 0.4, 0.0);
        serverLevel.sendParticles(RED_DUST, center.x, center.y, center.z, 85, 3.0, 2.5, 3.0, 0.25);

        serverLevel.playSound(null, center.x, center.y, center.z, SandStormSoundEvents.MEGAZORD_SHOCKWAVE,
                SoundSource.PLAYERS, 2.4F, 1.15F);
        serverLevel.playSound(null, center.x, center.y, center.z, SoundEvents.GENERIC_EXPLODE.value(),
                SoundSource.PLAYERS, 2.5F, 0.85F);
        this.discard();
    }

    /**
     * Each tick, carves a radius-3 hole at the current position, shoves creatures within 6, and
     * strikes each one once for 95. It detonates at age 48.
     */
    private void tickVoidPurple(ServerLevel serverLevel) {
        Vec3 center = this.position();
        serverLevel.sendParticles(PURPLE_DUST, center.x, center.y, center.z, 10, 0.75, 0.75, 0.75, 0.03);
        serverLevel.sendParticles(MAGENTA_DUST, center.x, center.y, center.z, 6, 0.55, 0.55, 0.55, 0.02);
        serverLevel.sendParticles(BLUE_DUST, center.x, center.y, center.z, 2, 0.75, 0.75, 0.75, 0.02);
        serverLevel.sendParticles(RED_DUST, center.x, center.y, center.z, 2, 0.75, 0.75, 0.75, 0.02);
        serverLevel.sendParticles(ParticleTypes.WITCH, center.x, center.y, center.z, 6, 0.65, 0.65, 0.65, 0.04);
        serverLevel.sendParticles(ParticleTypes.REVERSE_PORTAL, center.x, center.y, center.z, 5, 0.85, 0.85, 0.85, 0.06);
        serverLevel.sendParticles(ParticleTypes.END_ROD, center.x, center.y, center.z, 2, 0.35, 0.35, 0.35, 0.01);
        if (ageTicks % 5 == 0) {
            serverLevel.sendParticles(ParticleTypes.SONIC_BOOM, center.x, center.y, center.z, 1, 0.1, 0.1, 0.1, 0.0);
        }

        carveVoidCorridor(serverLevel, center, 3);

        double sweepRadius = 6.0;
        AABB area = new AABB(center.x - sweepRadius, center.y - sweepRadius, center.z - sweepRadius,
                center.x + sweepRadius, center.y + sweepRadius, center.z + sweepRadius);
        Entity owner = this.getOwner();
        List<LivingEntity> entities = serverLevel.getEntitiesOfClass(LivingEntity.class, area, LivingEntity::isAlive);
        for (LivingEntity target : entities) {
            if (target == owner || CompanionTrapHelper.isTamedCompanion(target)) {
                continue;
            }
            if (target instanceof ServerPlayer sp && MugenInfinityHandler.isMugenActive(sp)) {
                continue;
            }
            // The shear combines the sphere's travel direction at 0.95 with the outward direction
            // at 0.75. Vertical speed is at least 0.4, so targets are dragged along the flight
            // path and thrown aside and up.
            Vec3 diff = target.position().add(0, target.getBbHeight() * 0.5, 0).subtract(center);
            double dist = Math.max(0.25, diff.length());
            if (dist <= sweepRadius) {
                if (piercedEntityIds.add(target.getId())) {
                    target.hurtServer(serverLevel, serverLevel.damageSources().indirectMagic(this, owner), 95.0F);
                }
                Vec3 shear = this.getDeltaMovement().normalize().scale(0.95).add(diff.normalize().scale(0.75));
                target.setDeltaMovement(shear.x, Math.max(0.4, shear.y + 0.3), shear.z);
                target.needsSync = true;
            }
        }

        if (ageTicks % 6 == 0) {
            serverLevel.playSound(null, center.x, center.y, center.z, SoundEvents.AMETHYST_CLUSTER_BREAK,
                    SoundSource.PLAYERS, 1.3F, 0.55F);
        }

        if (ageTicks >= 48) {
            detonateVoidPurple(serverLevel, center);
        }
    }

    /**
     * Rejects unloaded positions, air, blocks with block entities, and blocks with negative
     * destroy speed, which Minecraft uses for unbreakable blocks. Fluids are allowed here, unlike
     * in isMovableTerrainBlock.
     */
    private boolean isVoidDestructibleBlock(ServerLevel level, BlockPos pos) {
        if (!level.isLoaded(pos)) {
            return false;
        }
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || state.hasBlockEntity()) {
            return false;
        }
        float destroySpeed = state.getDestroySpeed(level, pos);
        if (!isVoidDestructibleSpeed(destroySpeed)) {
            return false;
        }
        return true;
    }

    /**
     * Public and static so the same hardness rule can be tested without an instance. Any
     * non-negative hardness passes, however high.
     */
    public static boolean isVoidDestructibleSpeed(float destroySpeed) {
        return destroySpeed >= 0.0F;
    }

    /**
     * Stricter than the void check: it also rejects any block with a fluid, including waterlogged
     * ones, and any hardness above 15.
     */
    private boolean isMovableTerrainBlock(ServerLevel level, BlockPos pos) {
        if (!level.isLoaded(pos)) {
            return false;
        }
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || state.hasBlockEntity() || !state.getFluidState().isEmpty()) {
            return false;
        }
        float destroySpeed = state.getDestroySpeed(level, pos);
        return destroySpeed >= 0.0F && destroySpeed <= 15.0F;
    }

    /**
     * Covers offsets with squared length up to radius² + 1 (10 for radius 3, 26 for radius 5).
     * Offsets in the outer shell, squared length at least radius² - 1, have a 1-in-5 chance to be
     * thrown outward as falling blocks. Every other carvable block is destroyed with no drops.
     */
    private void carveVoidCorridor(ServerLevel serverLevel, Vec3 center, int radius) {
        BlockPos origin = BlockPos.containing(center);
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    int distSq = dx * dx + dy * dy + dz * dz;
                    if (distSq > radius * radius + 1) {
                        continue;
                    }
                    BlockPos pos = origin.offset(dx, dy, dz);
                    if (isVoidDestructibleBlock(serverLevel, pos)) {
                        if (distSq >= radius * radius - 1 && serverLevel.getRandom().nextInt(5) == 0) {
                            BlockState state = serverLevel.getBlockState(pos);
                            FallingBlockEntity fb = FallingBlockEntity.fall(serverLevel, pos, state);
                            if (fb != null) {
                                // The outward direction uses the integer offset tilted up by 0.4,
                                // at speed 1.05, so shell blocks spray away from the tunnel.
                                Vec3 out = new Vec3(dx, dy + 0.4, dz).normalize().scale(1.05);
                                fb.setDeltaMovement(out);
                                fb.dropItem = false;
                                fb.needsSync = true;
                            }
                        } else {
                            serverLevel.destroyBlock(pos, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Carves a larger radius-5 hole before damaging anything. The blast ignores piercedEntityIds,
     * so already-pierced creatures are hit again. Damage is max(55, 140 * falloff) with falloff =
     * 1 - dist / 13.5 * 0.55. At distance 6 this gives about 105.8 damage and a 2.12 push. At 13.5
     * it gives 63.
     */
    private void detonateVoidPurple(ServerLevel serverLevel, Vec3 center) {
        carveVoidCorridor(serverLevel, center, 5);
        double blastRadius = 13.5;
        AABB area = new AABB(center.x - blastRadius, center.y - blastRadius, center.z - blastRadius,
                center.x + blastRadius, center.y + blastRadius, center.z + blastRadius);
        Entity owner = this.getOwner();

        for (LivingEntity target : serverLevel.getEntitiesOfClass(LivingEntity.class, area, LivingEntity::isAlive)) {
            if (target == owner || CompanionTrapHelper.isTamedCompanion(target)) {
                continue;
            }
            if (target instanceof ServerPlayer sp && MugenInfinityHandler.isMugenActive(sp)) {
                continue;
            }

            Vec3 diff = target.position().add(0, 0.5, 0).subtract(center);
            double dist = Math.max(0.35, diff.length());
            if (dist <= blastRadius) {
                double falloff = 1.0 - (dist / blastRadius) * 0.55;
                float damage = (float) Math.max(55.0, 140.0 * falloff);
                target.hurtServer(serverLevel, serverLevel.damageSources().explosion(this, owner), damage);
                Vec3 blast = diff.normalize().scale(2.8 * falloff);
                target.setDeltaMovement(blast.x, Math.max(0.75, blast.y + 0.55), blast.z);
                target.needsSync = true;
            }
        }

        serverLevel.sendParticles(ParticleTypes.EXPLOSION_EMITTER, center.x, center.y, center.z, 2, 0.4, 0.4, 0.4, 0.0);
        serverLevel.sendParticles(ParticleTypes.SONIC_BOOM, center.x, center.y, center.z, 4, 0.6, 0.6, 0.6, 0.0);
        serverLevel.sendParticles(PURPLE_DUST, center.x, center.y, center.z, 110, 3.2, 2.8, 3.2, 0.25);
        serverLevel.sendParticles(MAGENTA_DUST, center.x, center.y, center.z, 70, 2.4, 2.2, 2.4, 0.2);
        serverLevel.sendParticles(ParticleTypes.WITCH, center.x, center.y, center.z, 45, 2.5, 2.5, 2.5, 0.15);

        serverLevel.playSound(null, center.x, center.y, center.z, SandStormSoundEvents.MEGAZORD_SHOCKWAVE,
                SoundSource.PLAYERS, 2.8F, 0.85F);
        serverLevel.playSound(null, center.x, center.y, center.z, SoundEvents.WARDEN_SONIC_BOOM,
                SoundSource.PLAYERS, 2.4F, 0.75F);
        serverLevel.playSound(null, center.x, center.y, center.z, SoundEvents.GENERIC_EXPLODE.value(),
                SoundSource.PLAYERS, 2.6F, 0.7F);
        this.discard();
    }

    /**
     * The parent hit logic runs first. Only the server reacts, and hitting the owner does nothing.
     */
    @Override
    protected void onHitEntity(EntityHitResult hitResult) {
        super.onHitEntity(hitResult);
        if (!(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }
        if (hitResult.getEntity() == this.getOwner()) {
            return;
        }

        int mode = getSphereMode();
        // Lapse hits on any non-owner entity start the collapse. Void hits only deal the one-time
        // 95 damage to an eligible creature and do not detonate here. Reversal explodes at the
        // contact point.
        if (mode == MODE_BLUE_LAPSE) {
            beginBlueCollapse(serverLevel);
        } else if (mode == MODE_VOID_PURPLE) {
            if (hitResult.getEntity() instanceof LivingEntity living
                    && !CompanionTrapHelper.isTamedCompanion(living)
                    && !(living instanceof ServerPlayer sp && MugenInfinityHandler.isMugenActive(sp))
                    && piercedEntityIds.add(living.getId())) {
                living.hurtServer(serverLevel, serverLevel.damageSources().indirectMagic(this, this.getOwner()), 95.0F);
            }
        } else {
            detonateRedReversal(serverLevel, hitResult.getLocation());
        }
    }

    /**
     * Lapse starts its collapse on any block.
     */
    @Override
    protected void onHitBlock(BlockHitResult hitResult) {
        super.onHitBlock(hitResult);
        if (!(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        int mode = getSphereMode();
        if (mode == MODE_BLUE_LAPSE) {
            beginBlueCollapse(serverLevel);
        } else if (mode == MODE_VOID_PURPLE) {
            // Void keeps flying through blocks it can carve, clearing a radius-3 hole at the
            // contact point. A block that fails isVoidDestructibleBlock, such as an unbreakable
            // one or one with a block entity, ends it in the full detonation.
            BlockPos hitPos = hitResult.getBlockPos();
            if (!isVoidDestructibleBlock(serverLevel, hitPos)) {
                detonateVoidPurple(serverLevel, hitResult.getLocation());
            } else {
                carveVoidCorridor(serverLevel, hitResult.getLocation(), 3);
            }
        } else {
            detonateRedReversal(serverLevel, hitResult.getLocation());
        }
    }
}
