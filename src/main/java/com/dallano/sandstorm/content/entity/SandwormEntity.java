package com.dallano.sandstorm.content.entity;

import com.dallano.sandstorm.content.entity.ai.SandwormState;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * The giant sandworm. The tremor sensor reports it and a tactical dodge from its attack carries
 * the wearer 20 blocks instead of 7.
 * <p>
 * It hunts submerged, chasing its target under the sand, and breaches when the target comes
 * within 4 blocks. Once surfaced (by a breach, a scorpion sting or a toxin dart) it stays in
 * SURFACED_ASSAULT until its surface timer (200 ticks from the last reset) runs out.
 */
public class SandwormEntity extends Monster {
    public static final int SURFACE_DURATION_TICKS = 200;
    private static final EntityDataAccessor<Integer> DATA_STATE =
            SynchedEntityData.defineId(SandwormEntity.class, EntityDataSerializers.INT);

    private int surfaceTimer = 0;

    public SandwormEntity(EntityType<? extends SandwormEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 200.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.3D)
                .add(Attributes.FOLLOW_RANGE, 48.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_STATE, SandwormState.SUBMERGED_HUNTING.ordinal());
    }

    @Override
    protected void registerGoals() {
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    public SandwormState getSandwormState() {
        return SandwormState.values()[this.entityData.get(DATA_STATE)];
    }

    public void setSandwormState(SandwormState state) {
        this.entityData.set(DATA_STATE, state.ordinal());
    }

    public int getSurfaceTimer() {
        return this.surfaceTimer;
    }

    /** Holds the worm on the surface for a full SURFACE_DURATION_TICKS from now. */
    public void resetSurfaceTimer() {
        this.surfaceTimer = SURFACE_DURATION_TICKS;
    }

    /**
     * The breach knocks everything living within 6 blocks (2 up or down) for 10 damage and throws
     * it 0.6 upward.
     */
    public void triggerBreachShockwave() {
        if (!(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }
        for (LivingEntity victim : serverLevel.getEntitiesOfClass(LivingEntity.class, this.getBoundingBox().inflate(6.0D, 2.0D, 6.0D),
                e -> e != this && e.isAlive())) {
            victim.hurtServer(serverLevel, this.damageSources().mobAttack(this), 10.0F);
            victim.push(0.0D, 0.6D, 0.0D);
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide()) {
            return;
        }
        LivingEntity target = this.getTarget();
        if (getSandwormState() == SandwormState.SURFACED_ASSAULT) {
            // The timer only runs while surfaced; at zero the worm dives again.
            if (this.surfaceTimer > 0 && --this.surfaceTimer == 0) {
                setSandwormState(SandwormState.SUBMERGED_HUNTING);
            }
        } else if (target != null && target.isAlive()) {
            this.getNavigation().moveTo(target, 1.2D);
            if (this.distanceToSqr(target) <= 16.0D) {
                setSandwormState(SandwormState.SURFACED_ASSAULT);
                resetSurfaceTimer();
                triggerBreachShockwave();
            }
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("State", getSandwormState().ordinal());
        output.putInt("SurfaceTimer", this.surfaceTimer);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        setSandwormState(SandwormState.values()[input.getIntOr("State", 0)]);
        this.surfaceTimer = input.getIntOr("SurfaceTimer", 0);
    }
}
