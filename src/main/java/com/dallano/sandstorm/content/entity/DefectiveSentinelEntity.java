/*
 * Implements a melee mob whose server tick keeps two synced values for the renderer: a charging
 * flag tied to the target's distance, and a twitch counter that counts down and restarts at
 * random. canSpawnInArea is a static placement check for callers picking a spawn spot. Its goals
 * make a plain melee hunter that retaliates first and otherwise seeks the nearest visible player.
 */
package com.dallano.sandstorm.content.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Hostile sentinel left behind in ancient bunker workshops. Its faulty servos make it twitch now
 * and then (10 ticks, about once in 60 ticks), and it charges up while its target is within 6
 * blocks. Both are synced for the renderer.
 */
public class DefectiveSentinelEntity extends Monster {
    private static final EntityDataAccessor<Boolean> DATA_CHARGING =
            SynchedEntityData.defineId(DefectiveSentinelEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Integer> DATA_TWITCH_TICKS =
            SynchedEntityData.defineId(DefectiveSentinelEntity.class, EntityDataSerializers.INT);

    public DefectiveSentinelEntity(EntityType<? extends DefectiveSentinelEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 30.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.25D);
    }

    /** A sentinel needs two free blocks to stand in: the spawn block and the one above it. */
    public static boolean canSpawnInArea(ServerLevel level, BlockPos pos) {
        // Both the block at pos and the one above must report not solid; either solid block
        // rejects the spot.
        return !level.getBlockState(pos).isSolid() && !level.getBlockState(pos.above()).isSolid();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_CHARGING, false);
        // Twitch starts at 0, so a fresh sentinel stays still until its first successful roll.
        builder.define(DATA_TWITCH_TICKS, 0);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.0D, false));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public boolean isCharging() {
        return this.entityData.get(DATA_CHARGING);
    }

    public int getTwitchTicks() {
        return this.entityData.get(DATA_TWITCH_TICKS);
    }

    @Override
    public void tick() {
        super.tick();
        if (!this.level().isClientSide()) {
            LivingEntity target = this.getTarget();
            // Compares squared distance with 36, which is 6 blocks squared. It is recomputed every
            // tick, so charging stops on the tick the target moves beyond 6 blocks or dies.
            this.entityData.set(DATA_CHARGING, target != null && target.isAlive() && this.distanceToSqr(target) <= 36.0D);
            int twitch = getTwitchTicks();
            // A running twitch counts from 10 down to 0 over ten ticks, and the roll happens only
            // at 0, so twitches never overlap. Each idle tick then has a 1 in 60 chance to start a
            // new one.
            if (twitch > 0) {
                this.entityData.set(DATA_TWITCH_TICKS, twitch - 1);
            } else if (this.random.nextInt(60) == 0) {
                this.entityData.set(DATA_TWITCH_TICKS, 10);
            }
        }
    }
}
