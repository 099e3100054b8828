/*
 * Defines a hostile drone that fires an instant sand beam at its target, then stops to recharge
 * after a fixed number of shots, and that can be switched into an inert deactivated state. Three
 * synced flags and counters (deactivated, recharging, shot count) plus a server-side tick counter
 * hold that state. performRangedAttack counts shots and starts a recharge, and tick runs the
 * recharge countdown and freezes movement while recharging or deactivated. The attack goal refuses
 * to run in either state. The same state picks the name, sounds and loot, and it is saved and
 * reloaded with the entity.
 */
package com.dallano.sandstorm.content.entity;

import com.dallano.sandstorm.content.entity.ai.DesertExplorationWanderGoal;
import com.dallano.sandstorm.content.item.SandStormItems;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public class ScoutDroneEntity extends PathfinderMob implements Enemy, RangedAttackMob, DeactivatableAndroid {
    /**
     * Shots allowed per cycle; the shot that brings the count to this value starts a recharge.
     */
    public static final int MAX_SHOTS = 5;
    /**
     * Length of a recharge in ticks, about five seconds at the standard 20 ticks per second.
     */
    public static final int RECHARGE_DURATION_TICKS = 100;

    /**
     * Synced entity data, so clients see the same deactivated, recharging and shot-count values as
     * the server.
     */
    private static final EntityDataAccessor<Boolean> DATA_DEACTIVATED = SynchedEntityData.defineId(ScoutDroneEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_RECHARGING = SynchedEntityData.defineId(ScoutDroneEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Integer> DATA_SHOT_COUNT = SynchedEntityData.defineId(ScoutDroneEntity.class, EntityDataSerializers.INT);

    /**
     * Ticks spent in the current recharge; unlike the fields above it is not synced, and it is
     * reset to 0 whenever a recharge starts or ends.
     */
    private int rechargeTicks = 0;

    public ScoutDroneEntity(EntityType<? extends ScoutDroneEntity> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 6.0)
                .add(Attributes.MOVEMENT_SPEED, 0.22)
                .add(Attributes.ARMOR, 0)
                .add(Attributes.FOLLOW_RANGE, 20.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0);
    }

    /**
     * Every accessor must get a default here before get or set is used: active, not recharging, no
     * shots fired.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_DEACTIVATED, false);
        builder.define(DATA_RECHARGING, false);
        builder.define(DATA_SHOT_COUNT, 0);
    }

    /**
     * Lower numbers win. The ranged attack (speed 1.0, 50–75 ticks between shots, 10 block range)
     * outranks wandering. For targets, retaliating against an attacker comes before seeking the
     * nearest visible player.
     */
    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new AndroidRangedAttackGoal(this, 1.0, 50, 75, 10.0F));
        goalSelector.addGoal(2, new DesertExplorationWanderGoal(this, 0.95));
        goalSelector.addGoal(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(4, new RandomLookAroundGoal(this));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public boolean isDeactivated() {
        return entityData.get(DATA_DEACTIVATED);
    }

    /**
     * Enabling also turns AI off, sets max health and health to 1, makes knockback impossible,
     * clears any recharge and target, and halts pathing. Passing false only clears the flag and
     * turns AI back on; health and knockback resistance are left as they are.
     */
    @Override
    public void setDeactivated(boolean deactivated) {
        entityData.set(DATA_DEACTIVATED, deactivated);
        setNoAi(deactivated);
        if (deactivated) {
            getAttribute(Attributes.MAX_HEALTH).setBaseValue(1);
            setHealth(1);
            getAttribute(Attributes.KNOCKBACK_RESISTANCE).setBaseValue(1);
            setRecharging(false);
            setShotCount(0);
            rechargeTicks = 0;
            setTarget(null);
            getNavigation().stop();
        }
    }

    public boolean isRecharging() {
        return entityData.get(DATA_RECHARGING);
    }

    public void setRecharging(boolean recharging) {
        entityData.set(DATA_RECHARGING, recharging);
    }

    public int getShotCount() {
        return entityData.get(DATA_SHOT_COUNT);
    }

    public void setShotCount(int shotCount) {
        entityData.set(DATA_SHOT_COUNT, shotCount);
    }

    public int getRechargeTicks() {
        return rechargeTicks;
    }

    /**
     * A deactivated drone uses the entity's translation key with ".deactivated" appended.
     */
    @Override
    public Component getName() {
        if (isDeactivated()) {
            return Component.translatable(getType().getDescriptionId() + ".deactivated");
        }
        return super.getName();
    }

    /**
     * Both special states still run super.tick so gravity and collisions apply. Horizontal
     * velocity is then zeroed and vertical velocity is clamped to at most 0, so the drone can fall
     * but not rise or drift, and body and head are locked to the current yaw.
     */
    @Override
    public void tick() {
        if (isDeactivated()) {
            super.tick();
            setDeltaMovement(0.0, Math.min(0.0, getDeltaMovement().y), 0.0);
            yBodyRot = getYRot();
            yHeadRot = getYRot();
            return;
        }
        // Recharging returns before the plain super.tick at the end, so the freeze below applies
        // instead of normal movement.
        if (isRecharging()) {
            super.tick();
            getNavigation().stop();
            setDeltaMovement(0.0, Math.min(0.0, getDeltaMovement().y), 0.0);
            yBodyRot = getYRot();
            yHeadRot = getYRot();
            rechargeTicks++;
            // Particles and sounds are only sent from the server; the dust spawns up to 0.4 blocks
            // from the drone's centre on x and z.
            if (level() instanceof ServerLevel serverLevel) {
                BlockParticleOption sand = new BlockParticleOption(
                        ParticleTypes.FALLING_DUST,
                        Blocks.SAND.defaultBlockState()
                );
                serverLevel.sendParticles(sand,
                        getX() + (random.nextDouble() - 0.5) * 0.8,
                        getY(),
                        getZ() + (random.nextDouble() - 0.5) * 0.8,
                        2,
                        0.0,
                        0.15,
                        0.0,
                        0.02
                );
                // Plays once per second of recharge: at ticks 20, 40, 60, 80 and 100. Tick 100 is
                // also the tick on which the recharge ends below.
                if (rechargeTicks % 20 == 0) {
                    serverLevel.playSound(null, getX(), getY(), getZ(), SoundEvents.SAND_STEP, SoundSource.HOSTILE, 0.8f, 0.6f);
                }
            }
            // Ending the recharge resets the shot count, so the next cycle again allows MAX_SHOTS
            // shots.
            if (rechargeTicks >= RECHARGE_DURATION_TICKS) {
                setRecharging(false);
                setShotCount(0);
                rechargeTicks = 0;
                if (level() instanceof ServerLevel serverLevel) {
                    serverLevel.playSound(null, getX(), getY(), getZ(), SoundEvents.DISPENSER_FAIL, SoundSource.HOSTILE, 1.0f, 1.6f);
                }
            }
            return;
        }
        super.tick();
    }

    /**
     * Does nothing while deactivated or recharging, or when called off the server.
     */
    @Override
    public void performRangedAttack(LivingEntity target, float pullProgress) {
        if (isDeactivated() || isRecharging()) {
            return;
        }
        Level currentLevel = level();
        if (currentLevel instanceof ServerLevel serverLevel) {
            // The beam starts 0.3 blocks in front of the drone's eyes and ends at the target's
            // eyes.
            Vec3 start = getEyePosition().add(getLookAngle().scale(0.3));
            Vec3 end = target.getEyePosition();
            Vec3 diff = end.subtract(start);
            // About 2.5 samples per block, never fewer than 4: a 10 block beam gives 25 steps, and
            // a 1 block beam gives 4.
            int steps = (int)Math.max(4, diff.length() * 2.5);
            BlockParticleOption sand = new BlockParticleOption(
                    ParticleTypes.FALLING_DUST,
                    Blocks.SAND.defaultBlockState()
            );
            // The loop runs while i <= steps, so both ends are drawn: 25 steps make 26 points,
            // each with sand dust and a crit spark.
            for (int i = 0; i <= steps; i++) {
                double t = (double)i / (double)steps;
                Vec3 point = start.add(diff.scale(t));
                serverLevel.sendParticles(sand,
                        point.x,
                        point.y,
                        point.z,
                        2,
                        0.04,
                        0.04,
                        0.04,
                        0.01
                );
                serverLevel.sendParticles(ParticleTypes.CRIT,
                        point.x,
                        point.y,
                        point.z,
                        1,
                        0.01,
                        0.01,
                        0.01,
                        0.01
                );
            }
            serverLevel.playSound(null, getX(), getY(), getZ(), SoundEvents.SAND_BREAK, SoundSource.HOSTILE, 1.2f, 1.5f);
            serverLevel.playSound(null, getX(), getY(), getZ(), SoundEvents.WIND_CHARGE_BURST.value(), SoundSource.HOSTILE, 0.6f, 1.8f);
            // The hit is instant and has no projectile: 1.5 damage as a mob attack from this
            // drone.
            target.hurtServer(serverLevel, damageSources().mobAttack(this), 1.5F);
            int currentShots = getShotCount() + 1;
            setShotCount(currentShots);
            // Shots one to four only raise the count. The fifth sets recharging, restarts the tick
            // counter and halts pathing, and the attack goal then stops because it checks the
            // recharging flag.
            if (currentShots >= MAX_SHOTS) {
                setRecharging(true);
                rechargeTicks = 0;
                getNavigation().stop();
                serverLevel.playSound(null, getX(), getY(), getZ(), SoundEvents.RESPAWN_ANCHOR_DEPLETE.value(), SoundSource.HOSTILE, 0.8f, 1.4f);
            }
        }
    }

    /**
     * Drops from super come first. Each chance below is rolled on its own, so any mix of the
     * optional items can drop.
     */
    @Override
    protected void dropCustomDeathLoot(ServerLevel serverLevel, DamageSource damageSource, boolean recentlyHit) {
        super.dropCustomDeathLoot(serverLevel, damageSource, recentlyHit);
        // Salvaging a deactivated drone gives exactly 1 scrap metal, with 25% for wires, 10% for a
        // circuit board and 50% for polymer.
        if (isDeactivated()) {
            spawnAtLocation(serverLevel, new ItemStack(SandStormItems.SCRAP_METAL, 1));
            if (random.nextFloat() < 0.25f) {
                spawnAtLocation(serverLevel, new ItemStack(SandStormItems.LOOSE_WIRES, 1));
            }
            if (random.nextFloat() < 0.1f) {
                spawnAtLocation(serverLevel, new ItemStack(SandStormItems.CIRCUIT_BOARD, 1));
            }
            if (random.nextFloat() < 0.5f) {
                spawnAtLocation(serverLevel, new ItemStack(SandStormItems.SALVAGED_POLYMER, 1));
            }
            return;
        }

        // Killing an active drone gives 1–2 scrap and 1–2 wires, with 75% for 1–2 polymer and 25%
        // for a circuit board.
        int scrapCount = 1 + random.nextInt(2);
        spawnAtLocation(serverLevel, new ItemStack(SandStormItems.SCRAP_METAL, scrapCount));
        spawnAtLocation(serverLevel, new ItemStack(SandStormItems.LOOSE_WIRES, 1 + random.nextInt(2)));
        if (random.nextFloat() < 0.75f) {
            spawnAtLocation(serverLevel, new ItemStack(SandStormItems.SALVAGED_POLYMER, 1 + random.nextInt(2)));
        }
        if (random.nextFloat() < 0.25f) {
            spawnAtLocation(serverLevel, new ItemStack(SandStormItems.CIRCUIT_BOARD, 1));
        }
    }

    /**
     * A deactivated drone has its own hurt and death sounds.
     */
    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return isDeactivated() ? SoundEvents.NETHERITE_BLOCK_BREAK : SoundEvents.IRON_GOLEM_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return isDeactivated() ? SoundEvents.ITEM_BREAK.value() : SoundEvents.IRON_GOLEM_DEATH;
    }

    /**
     * Saves the three synced values and the unsynced recharge counter under their own keys.
     */
    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("Deactivated", isDeactivated());
        output.putBoolean("Recharging", isRecharging());
        output.putInt("ShotCount", getShotCount());
        output.putInt("RechargeTicks", rechargeTicks);
    }

    /**
     * The order matters: setDeactivated(true) clears recharge state, so the saved recharge values
     * are read after it and overwrite that. Because setDeactivated always calls setNoAi, an active
     * drone always loads with AI on, whatever NoAI value super read.
     */
    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        setDeactivated(input.getBooleanOr("Deactivated", false));
        setRecharging(input.getBooleanOr("Recharging", false));
        setShotCount(input.getIntOr("ShotCount", 0));
        rechargeTicks = input.getIntOr("RechargeTicks", 0);
    }

    /**
     * Ranged attack goal that never starts, and stops at once, while the drone is recharging or
     * deactivated; those checks come before the normal target checks.
     */
    private static class AndroidRangedAttackGoal extends RangedAttackGoal {
        /**
         * Typed reference to the drone, used to read its recharge and deactivated state.
         */
        private final ScoutDroneEntity android;

        public AndroidRangedAttackGoal(ScoutDroneEntity mob, double speedModifier, int minAttackInterval, int maxAttackInterval, float maxAttackDistance) {
            super(mob, speedModifier, minAttackInterval, maxAttackInterval, maxAttackDistance);
            this.android = mob;
        }

        @Override
        public boolean canUse() {
            return !android.isRecharging() && !android.isDeactivated() && super.canUse();
        }

        @Override
        public boolean canContinueToUse() {
            return !android.isRecharging() && !android.isDeactivated() && super.canContinueToUse();
        }
    }
}
