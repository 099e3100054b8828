/*
 * A hostile machine mob that fights players in melee until it is overridden. Once overridden, it
 * hunts monsters instead and every second gives fire resistance to nearby players, or only to its
 * override owner when one is set. Four synced boolean flags hold its state: deactivated, chest sac
 * intact, slamming and overridden. The owner UUID is a plain server field that is saved to disk.
 * Each active tick counts down the slam cooldown and fires an area ground slam when the target is
 * within 4 blocks. Ranged hits can burst the chest sac once.
 */
package com.dallano.sandstorm.content.entity;

import com.dallano.sandstorm.content.entity.ai.DesertExplorationWanderGoal;
import com.dallano.sandstorm.content.item.SandStormItems;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

public class FrostclawEntity extends PathfinderMob implements Enemy, DeactivatableAndroid, OverridableMachine {

    /**
     * These keys are tracked entity data, so changes made on the server reach clients. Their
     * starting values are set in defineSynchedData.
     */
    private static final EntityDataAccessor<Boolean> DATA_DEACTIVATED =
            SynchedEntityData.defineId(FrostclawEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_CHEST_SAC_INTACT =
            SynchedEntityData.defineId(FrostclawEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_SLAM_ATTACKING =
            SynchedEntityData.defineId(FrostclawEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_OVERRIDDEN =
            SynchedEntityData.defineId(FrostclawEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Counts down by one per active tick, and each slam resets it to 120, so slams are at least
     * 120 ticks apart. It is not saved, so after a reload it starts at 0.
     */
    private int slamCooldown = 0;
    /**
     * When null, the aura buffs every player in range and the slam filter skips only allies. It is
     * not synced to clients.
     */
    private UUID overrideOwner;

    public FrostclawEntity(EntityType<? extends FrostclawEntity> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 150.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.25D)
                .add(Attributes.ARMOR, 12.0D)
                .add(Attributes.ATTACK_DAMAGE, 12.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.85D)
                .add(Attributes.FOLLOW_RANGE, 36.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // These defaults match the fallbacks in readAdditionalSaveData: active, sac intact, not
        // slamming, not overridden.
        builder.define(DATA_DEACTIVATED, false);
        builder.define(DATA_CHEST_SAC_INTACT, true);
        builder.define(DATA_SLAM_ATTACKING, false);
        builder.define(DATA_OVERRIDDEN, false);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers take priority, so FloatGoal keeps it afloat before it attacks.
        // MeleeAttackGoal moves at 1.25 times base speed and stops chasing a target it cannot see.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.25D, false));
        this.goalSelector.addGoal(2, new DesertExplorationWanderGoal(this, 0.85D));
        this.goalSelector.addGoal(3, new LookAtPlayerGoal(this, Player.class, 10.0F));
        this.goalSelector.addGoal(4, new RandomLookAroundGoal(this));

        // HurtByTargetGoal is not gated on the override flag, so an overridden machine still turns
        // on whatever hits it.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new FrostclawAttackPlayerGoal(this));
        this.targetSelector.addGoal(3, new FrostclawDefendGoal(this));
    }

    @Override
    public boolean isDeactivated() {
        return this.entityData.get(DATA_DEACTIVATED);
    }

    @Override
    public void setDeactivated(boolean deactivated) {
        this.entityData.set(DATA_DEACTIVATED, deactivated);
        // NoAi halts goal and navigation ticking. Clearing the target, the path and any riders
        // only happens on deactivation, so reactivating does not bring back the old target.
        this.setNoAi(deactivated);
        if (deactivated) {
            this.setTarget(null);
            this.getNavigation().stop();
            this.ejectPassengers();
        }
    }

    @Override
    public Component getName() {
        if (this.isDeactivated()) {
            // A deactivated machine uses its type's description key plus ".deactivated" as its
            // display name.
            return Component.translatable(this.getType().getDescriptionId() + ".deactivated");
        }
        return super.getName();
    }

    @Override
    public boolean isOverridden() {
        return this.entityData.get(DATA_OVERRIDDEN);
    }

    @Override
    public void setOverridden(boolean overridden) {
        this.entityData.set(DATA_OVERRIDDEN, overridden);
    }

    @Override
    public UUID getOverrideOwner() {
        return this.overrideOwner;
    }

    @Override
    public void setOverrideOwner(UUID owner) {
        this.overrideOwner = owner;
    }

    @Override
    public boolean canBeRiddenBy(Player player) {
        // It can never be ridden, whatever its state.
        return false;
    }

    public boolean isChestSacIntact() {
        return this.entityData.get(DATA_CHEST_SAC_INTACT);
    }

    public void setChestSacIntact(boolean intact) {
        this.entityData.set(DATA_CHEST_SAC_INTACT, intact);
    }

    public boolean isSlamAttacking() {
        return this.entityData.get(DATA_SLAM_ATTACKING);
    }

    public void setSlamAttacking(boolean slam) {
        this.entityData.set(DATA_SLAM_ATTACKING, slam);
    }

    @Override
    public void tick() {
        // The slam flag is a short pulse: triggerGroundSlam sets it on the server, and it is
        // cleared at the start of the next server tick.
        if (!this.level().isClientSide() && this.isSlamAttacking()) {
            this.setSlamAttacking(false);
        }
        if (this.isDeactivated()) {
            // Horizontal velocity is zeroed but vertical is kept, so a deactivated machine still
            // falls. The early return also pauses the slam cooldown.
            this.setDeltaMovement(0.0D, this.getDeltaMovement().y, 0.0D);
            super.tick();
            return;
        }
        super.tick();

        if (slamCooldown > 0) {
            slamCooldown--;
        }

        if (this.isOverridden()) {
            tickCryoAura();
        }

        LivingEntity target = this.getTarget();
        // The squared distance is compared to 16, which is 4 blocks. A target 3 blocks away gives
        // 9 < 16 and triggers a slam; at 5 blocks it gives 25 and does not. This check runs apart
        // from the melee goal.
        if (target != null && target.isAlive() && slamCooldown == 0 && this.distanceToSqr(target) < 16.0D) {
            triggerGroundSlam(target);
        }
    }

    private void tickCryoAura() {
        // Runs every 20 ticks, while each effect lasts 60, so players who stay in range keep the
        // buff without a gap. The effect is not ambient, shows no particles and shows its icon.
        if (this.tickCount % 20 != 0) {
            return;
        }
        // The box grows 8 blocks on every side of the hitbox.
        AABB auraBox = this.getBoundingBox().inflate(8.0D);
        java.util.List<Player> nearbyPlayers = this.level().getEntitiesOfClass(Player.class, auraBox, player ->
                player.isAlive() && (this.overrideOwner == null || player.getUUID().equals(this.overrideOwner)));
        for (Player player : nearbyPlayers) {
            player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 60, 0, false, false, true));
        }
        if (this.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.SNOWFLAKE,
                    this.getX(), this.getY() + 1.5D, this.getZ(), 8, 2.0D, 0.5D, 2.0D, 0.02D);
        }
    }

    private void triggerGroundSlam(LivingEntity target) {
        this.setSlamAttacking(true);
        slamCooldown = 120;

        if (this.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.SNOWFLAKE,
                    this.getX(), this.getY() + 0.2D, this.getZ(), 40, 2.0D, 0.2D, 2.0D, 0.15D);
            serverLevel.sendParticles(ParticleTypes.ITEM_SNOWBALL,
                    this.getX(), this.getY() + 0.2D, this.getZ(), 20, 1.5D, 0.3D, 1.5D, 0.1D);
        }

        this.playSound(SoundEvents.POLAR_BEAR_WARNING, 1.4F, 0.7F);

        // The box reaches 4 blocks out horizontally but only 1 block up and down.
        AABB damageArea = this.getBoundingBox().inflate(4.0D, 1.0D, 4.0D);
        // When not overridden, it hits every living entity in the box but itself, including
        // monsters and other Frostclaws. When overridden, it spares allies and the owner's UUID.
        // With no owner set, the UUID check never matches, so only allies are spared.
        java.util.List<LivingEntity> victims = this.level().getEntitiesOfClass(LivingEntity.class, damageArea,
                e -> e != this && (!this.isOverridden() || (!e.isAlliedTo(this) && !e.getUUID().equals(this.overrideOwner))));
        for (LivingEntity victim : victims) {
            // Each victim takes 14 mob-attack damage, Slowness III (amplifier 2) for 100 ticks and
            // an upward push of 0.45.
            victim.hurtServer((ServerLevel) this.level(), this.damageSources().mobAttack(this), 14.0F);
            victim.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 100, 2));
            victim.push(0.0D, 0.45D, 0.0D);
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource damageSource, float amount) {
        Entity attacker = damageSource.getEntity();
        // Only a living attacker farther than 4 blocks (squared distance above 16) can burst the
        // sac, with a 25% chance per hit. Clearing the flag means it can burst at most once.
        if (this.isChestSacIntact() && attacker instanceof LivingEntity livingAttacker && this.distanceToSqr(livingAttacker) > 16.0D) {
            if (this.random.nextFloat() < 0.25F) {
                this.setChestSacIntact(false);
                // ExplosionInteraction.NONE means the blast breaks no blocks. The entity itself is
                // passed as the source.
                level.explode(this, this.getX(), this.getY() + 2.0D, this.getZ(),
                        3.5F, Level.ExplosionInteraction.NONE);
                level.sendParticles(ParticleTypes.SNOWFLAKE,
                        this.getX(), this.getY() + 2.0D, this.getZ(), 60, 1.5D, 1.5D, 1.5D, 0.25D);
                // Every living entity within 6 blocks except itself gets Slowness V (amplifier 4)
                // for 200 ticks, whatever the override state, so this includes the owner.
                AABB freezeArea = this.getBoundingBox().inflate(6.0D);
                java.util.List<LivingEntity> frozen = level.getEntitiesOfClass(LivingEntity.class, freezeArea, e -> e != this);
                for (LivingEntity victim : frozen) {
                    victim.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 200, 4));
                }
            }
        }
        // The sac burst does not cancel or change the hit; the damage still goes through the
        // normal path.
        return super.hurtServer(level, damageSource, amount);
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource damageSource, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, damageSource, recentlyHit);
        // nextInt(3) gives 0 to 2, so this drops 4 to 6 composite and 2 to 4 blue ice. One cryo
        // cell cooler always drops, and two components drop half the time.
        this.spawnAtLocation(level, new ItemStack(SandStormItems.TITANIUM_CHITIN_COMPOSITE, 4 + this.random.nextInt(3)));
        this.spawnAtLocation(level, new ItemStack(Items.BLUE_ICE, 2 + this.random.nextInt(3)));
        this.spawnAtLocation(level, new ItemStack(SandStormItems.CRYO_CELL_COOLER, 1));
        if (this.random.nextFloat() < 0.5F) {
            this.spawnAtLocation(level, new ItemStack(SandStormItems.ELECTRIC_COMPONENT, 2));
        }
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.POLAR_BEAR_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return SoundEvents.POLAR_BEAR_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.POLAR_BEAR_DEATH;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // The slam flag and cooldown are not stored. The owner is written only when set, as its
        // standard UUID string.
        output.putBoolean("Deactivated", this.isDeactivated());
        output.putBoolean("ChestSacIntact", this.isChestSacIntact());
        output.putBoolean("Overridden", this.isOverridden());
        if (this.overrideOwner != null) {
            output.putString("OverrideOwner", this.overrideOwner.toString());
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Loading goes through setDeactivated, so a saved deactivated machine comes back with NoAi
        // set and no target.
        this.setDeactivated(input.getBooleanOr("Deactivated", false));
        this.setChestSacIntact(input.getBooleanOr("ChestSacIntact", true));
        this.setOverridden(input.getBooleanOr("Overridden", false));
        // An empty fallback means a missing key leaves the owner unchanged. A stored value must be
        // in the form UUID.toString writes.
        String ownerStr = input.getStringOr("OverrideOwner", "");
        if (!ownerStr.isEmpty()) {
            this.overrideOwner = UUID.fromString(ownerStr);
        }
    }

    /**
     * Targets the nearest visible player only while the machine is neither overridden nor
     * deactivated. Checking canContinueToUse too makes an override in mid-chase drop the player.
     */
    private static class FrostclawAttackPlayerGoal extends NearestAttackableTargetGoal<Player> {
        private final FrostclawEntity machine;

        public FrostclawAttackPlayerGoal(FrostclawEntity machine) {
            super(machine, Player.class, true);
            this.machine = machine;
        }

        @Override
        public boolean canUse() {
            return !this.machine.isOverridden() && !this.machine.isDeactivated() && super.canUse();
        }

        @Override
        public boolean canContinueToUse() {
            return !this.machine.isOverridden() && !this.machine.isDeactivated() && super.canContinueToUse();
        }
    }

    /**
     * The reverse of the player goal: it hunts Monster types only while overridden and active.
     * FrostclawEntity extends PathfinderMob, not Monster, so other Frostclaws are not picked as
     * targets.
     */
    private static class FrostclawDefendGoal extends NearestAttackableTargetGoal<net.minecraft.world.entity.monster.Monster> {
        private final FrostclawEntity machine;

        public FrostclawDefendGoal(FrostclawEntity machine) {
            super(machine, net.minecraft.world.entity.monster.Monster.class, true);
            this.machine = machine;
        }

        @Override
        public boolean canUse() {
            return this.machine.isOverridden() && !this.machine.isDeactivated() && super.canUse();
        }

        @Override
        public boolean canContinueToUse() {
            return this.machine.isOverridden() && !this.machine.isDeactivated() && super.canContinueToUse();
        }
    }
}
