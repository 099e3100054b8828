/*
 * Defines a short-lived decoy mob that wanders at random, sheds portal and spark particles, and
 * vanishes with a sound and a puff once its server-side tick counter passes 140. Its attributes
 * start from the vanilla monster set, it has no attack or targeting goals, and hits on it produce
 * only feedback.
 */
package com.dallano.sandstorm.content.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class MirageDecoyEntity extends PathfinderMob {
    /**
     * Counts the server ticks this decoy has run; clients never advance it.
     */
    private int lifespanTicks = 0;

    public MirageDecoyEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the monster attribute set and overrides health, speed and follow range.
        // Health matters little here, because hurtServer deals no damage.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.38D)
                .add(Attributes.FOLLOW_RANGE, 32.0D);
    }

    @Override
    protected void registerGoals() {
        // Lower priority numbers win. Floating in water beats strolling at 1.2 times base speed,
        // which beats idle looking around; with no target goals, the decoy only drifts.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new WaterAvoidingRandomStrollGoal(this, 1.2D));
        this.goalSelector.addGoal(2, new RandomLookAroundGoal(this));
    }

    @Override
    public void tick() {
        super.tick();
        Level lvl = this.level();
        if (lvl instanceof ServerLevel serverLevel) {
            lifespanTicks++;
            // Teleport-like effect and unstable particle trail
            if (lifespanTicks % 2 == 0) {
                serverLevel.sendParticles(ParticleTypes.PORTAL, this.getX(), this.getY() + 0.9, this.getZ(), 2, 0.2D, 0.4D, 0.2D, 0.05D);
                serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK, this.getX(), this.getY() + 0.8, this.getZ(), 1, 0.15D, 0.3D, 0.15D, 0.02D);
            }

            // Goes away automatically after about 7 seconds (140 ticks)
            if (lifespanTicks > 140) {
                lvl.playSound(null, this.blockPosition(), SoundEvents.BEACON_DEACTIVATE, SoundSource.NEUTRAL, 0.8F, 1.8F);
                serverLevel.sendParticles(ParticleTypes.POOF, this.getX(), this.getY() + 0.9, this.getZ(), 15, 0.3D, 0.5D, 0.3D, 0.05D);
                this.discard();
            }
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource damageSource, float amount) {
        // Takes no damage; only plays hit feedback
        level.playSound(null, this.blockPosition(), SoundEvents.AMETHYST_BLOCK_HIT, SoundSource.NEUTRAL, 1.0F, 1.6F);
        level.sendParticles(ParticleTypes.WAX_OFF, this.getX(), this.getY() + 1.0D, this.getZ(), 12, 0.2D, 0.3D, 0.2D, 0.1D);
        // Returns false without calling super, so the hit is reported as dealing no damage. The
        // sound and wax particles still play on every attempt.
        return false;
    }

    @Override
    public boolean isPushable() {
        // Other entities cannot shove the decoy.
        return false;
    }
}
