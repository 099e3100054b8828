/*
 * Implements a melee guard mob whose server tick copies "has a living target" into a synced flag,
 * which clients read through isAlarmActive(). Targets come from the target goals: first whoever
 * hurt it, then the nearest player, and the melee goal attacks whichever is set.
 */
package com.dallano.sandstorm.content.entity;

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
 * Guardian sentinel of the Petra cliff dungeon. It raises its alarm (synced, so the renderer
 * shows the alert texture) while it has a living target.
 */
public class CuratorSentinelEntity extends Monster {
    /**
     * Defined against this class, so its id slot comes after the data entries Monster already
     * defines.
     */
    private static final EntityDataAccessor<Boolean> DATA_ALARM_ACTIVE =
            SynchedEntityData.defineId(CuratorSentinelEntity.class, EntityDataSerializers.BOOLEAN);

    public CuratorSentinelEntity(EntityType<? extends CuratorSentinelEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 30.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.25D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Every new sentinel starts with the alarm off until its first server tick.
        builder.define(DATA_ALARM_ACTIVE, false);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.0D, false));
        // The lower number wins, so retaliating against an attacker comes before hunting the
        // nearest player, and that player must be in sight (true).
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public boolean isAlarmActive() {
        return this.entityData.get(DATA_ALARM_ACTIVE);
    }

    @Override
    public void tick() {
        super.tick();
        // Writes only on the server, which sends changed synced values to watching clients.
        if (!this.level().isClientSide()) {
            LivingEntity target = this.getTarget();
            // A dead or cleared target turns the alarm off on the same tick.
            this.entityData.set(DATA_ALARM_ACTIVE, target != null && target.isAlive());
        }
    }
}
