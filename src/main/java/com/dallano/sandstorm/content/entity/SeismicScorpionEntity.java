/*
 * Defines an armoured hostile melee mob. It targets sandworms ahead of players, poisons other
 * victims, and can be switched off through the DeactivatableAndroid flag. A successful hit starts
 * a 16-tick sting counter, which the server counts down in tick and the client reads through
 * getStingAnimationProgress. The synced deactivated flag gates much of the behaviour: tick freezes
 * horizontal motion and clears the target, doHurtTarget refuses to attack, and the sounds change.
 * Both flags are saved and restored with the entity.
 */
package com.dallano.sandstorm.content.entity;

import com.dallano.sandstorm.content.entity.ai.DesertExplorationWanderGoal;
import com.dallano.sandstorm.content.entity.ai.SandwormState;
import com.dallano.sandstorm.content.item.SandStormItems;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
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
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class SeismicScorpionEntity extends PathfinderMob implements Enemy, DeactivatableAndroid {
    /**
     * Both values are synched, so the client can show the stopped state and play the sting
     * animation from changes made on the server.
     */
    private static final EntityDataAccessor<Boolean> DATA_DEACTIVATED = SynchedEntityData.defineId(SeismicScorpionEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Integer> DATA_STING_TICKS = SynchedEntityData.defineId(SeismicScorpionEntity.class, EntityDataSerializers.INT);

    public SeismicScorpionEntity(EntityType<? extends SeismicScorpionEntity> entityType, Level level) {
        super(entityType, level);
        this.xpReward = 25;
    }

    /**
     * A step height of 1.0 lets it walk up full blocks without jumping, and 12 armour with half
     * knockback resistance make it hard to push around.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 60.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.28D)
                .add(Attributes.ATTACK_DAMAGE, 9.0D)
                .add(Attributes.ARMOR, 12.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.5D)
                .add(Attributes.FOLLOW_RANGE, 36.0D)
                .add(Attributes.STEP_HEIGHT, 1.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_DEACTIVATED, false);
        builder.define(DATA_STING_TICKS, 0);
    }

    @Override
    protected void registerGoals() {
        // A lower number means a higher priority: floating and melee attacks outrank wandering. In
        // the target list, sandworms come first, apex sandworms second, retaliation third and
        // players last.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // The true flag keeps the chase going even when the target is out of sight.
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.25D, true));
        this.goalSelector.addGoal(2, new DesertExplorationWanderGoal(this, 0.85D));
        this.goalSelector.addGoal(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(4, new RandomLookAroundGoal(this));

        this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, SandwormEntity.class, true));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, ApexSandwormEntity.class, true));
        this.targetSelector.addGoal(3, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(4, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public boolean isDeactivated() {
        return this.entityData.get(DATA_DEACTIVATED);
    }

    @Override
    public void setDeactivated(boolean deactivated) {
        this.entityData.set(DATA_DEACTIVATED, deactivated);
        // Switching off also halts any path in progress and drops the target at once, while
        // switching back on only clears the flag.
        if (deactivated) {
            this.getNavigation().stop();
            this.setTarget(null);
        }
    }

    public int getStingTicks() {
        return this.entityData.get(DATA_STING_TICKS);
    }

    public void triggerStingAnimation() {
        // 16 ticks is the full sting length that getStingAnimationProgress divides by, and calling
        // this again mid-sting restarts the count.
        this.entityData.set(DATA_STING_TICKS, 16);
    }

    /**
     * Progress runs from 0 to 1 as the counter falls from 16 to 0, with partialTick smoothing
     * between ticks. For example, ticks 16 with partialTick 0 give 0, ticks 8 with 0.5 give (16 -
     * 7.5) / 16 = 0.53125, and ticks 1 with 1 give 1. Zero or negative ticks return 0.
     */
    public float getStingAnimationProgress(float partialTick) {
        int ticks = getStingTicks();
        if (ticks <= 0) {
            return 0.0F;
        }
        return Math.clamp((16.0F - (ticks - partialTick)) / 16.0F, 0.0F, 1.0F);
    }

    @Override
    public void tick() {
        // A deactivated scorpion still runs the base tick, then has its target cleared and its
        // horizontal speed zeroed on every tick. Math.min keeps only downward Y speed, so it can
        // fall but not rise: 0.3 becomes 0, while -0.5 stays. The sting countdown is skipped in
        // this state, so a sting in progress stays frozen.
        if (this.isDeactivated()) {
            super.tick();
            this.setTarget(null);
            this.setDeltaMovement(0, Math.min(0, this.getDeltaMovement().y), 0);
            this.yBodyRot = this.getYRot();
            this.yHeadRot = this.getYRot();
            return;
        }
        super.tick();
        // Only the server counts down, and the client sees each new value through synced data.
        if (!this.level().isClientSide()) {
            int sting = this.getStingTicks();
            if (sting > 0) {
                this.entityData.set(DATA_STING_TICKS, sting - 1);
            }
        }
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // A deactivated scorpion deals no damage, so it also triggers no sting and no effects.
        if (this.isDeactivated()) {
            return false;
        }
        boolean hurt = super.doHurtTarget(level, target);
        if (hurt) {
            this.triggerStingAnimation();
            // A sandworm that is hit is forced into its surfaced-assault state with a fresh
            // surface timer. It also gets Slowness V and Weakness III for 200 ticks, plus a
            // lightning sound and spark and sonic-boom particles one block above its feet.
            if (target instanceof SandwormEntity worm) {
                worm.setSandwormState(SandwormState.SURFACED_ASSAULT);
                worm.resetSurfaceTimer();
                worm.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 200, 4));
                worm.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 200, 2));
                level.playSound(null, this.blockPosition(), SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.HOSTILE, 1.0F, 1.8F);
                level.sendParticles(ParticleTypes.ELECTRIC_SPARK, target.getX(), target.getY() + 1.0D, target.getZ(), 25, 0.6D, 0.6D, 0.6D, 0.15D);
                level.sendParticles(ParticleTypes.SONIC_BOOM, target.getX(), target.getY() + 1.0D, target.getZ(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
            } else if (target instanceof LivingEntity living) {
                living.addEffect(new MobEffectInstance(MobEffects.POISON, 120, 1));
                living.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 100, 1));
            }
        }
        return hurt;
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource damageSource, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, damageSource, recentlyHit);
        // nextInt(3) yields 0 to 2, so 1 to 3 plates drop and 1 to 2 scrap drop. The stinger drops
        // with a 70% chance and the composite with 25%, on top of whatever the base method drops.
        this.spawnAtLocation(level, new ItemStack(SandStormItems.SCORPION_CHITIN_PLATE, 1 + this.random.nextInt(3)));
        if (this.random.nextFloat() < 0.7f) {
            this.spawnAtLocation(level, new ItemStack(SandStormItems.SEISMIC_SCORPION_STINGER, 1));
        }
        this.spawnAtLocation(level, new ItemStack(SandStormItems.SCRAP_METAL, 1 + this.random.nextInt(2)));
        if (this.random.nextFloat() < 0.25f) {
            this.spawnAtLocation(level, new ItemStack(SandStormItems.TITANIUM_CHITIN_COMPOSITE, 1));
        }
    }

    @Override
    public void checkDespawn() {
        // Persistent or NoAI scorpions never despawn, and all others follow the base despawn
        // rules.
        if (this.isPersistenceRequired() || this.isNoAi()) {
            return;
        }
        super.checkDespawn();
    }

    @Override
    protected SoundEvent getAmbientSound() {
        // A deactivated scorpion makes no idle sound and uses block and item-break sounds when
        // hurt or killed.
        return this.isDeactivated() ? null : SoundEvents.SPIDER_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return this.isDeactivated() ? SoundEvents.NETHERITE_BLOCK_BREAK : SoundEvents.SPIDER_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return this.isDeactivated() ? SoundEvents.ITEM_BREAK.value() : SoundEvents.SPIDER_DEATH;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("Deactivated", this.isDeactivated());
        output.putInt("StingTicks", this.getStingTicks());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Restoring through setDeactivated also stops navigation and clears the target of a
        // scorpion loaded in the deactivated state. The sting counter is written directly, so
        // loading does not restart the animation at 16.
        this.setDeactivated(input.getBooleanOr("Deactivated", false));
        int sting = input.getIntOr("StingTicks", 0);
        this.entityData.set(DATA_STING_TICKS, sting);
    }
}
