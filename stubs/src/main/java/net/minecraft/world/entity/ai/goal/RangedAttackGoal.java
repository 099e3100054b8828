// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.RangedAttackMob;

/**
 * Closes in until the target is within the attack radius, then attacks whenever the countdown runs
 * out; the next interval lies between min and max, longer the farther the target.
 */
public class RangedAttackGoal extends Goal {
    private final Mob mob;
    private final RangedAttackMob rangedAttackMob;
    private final double speedModifier;
    private final int attackIntervalMin;
    private final int attackIntervalMax;
    private final float attackRadius;
    private int attackTime = -1;

    public RangedAttackGoal(RangedAttackMob rangedAttackMob, double speedModifier, int attackInterval, float attackRadius) {
        this(rangedAttackMob, speedModifier, attackInterval, attackInterval, attackRadius);
    }

    public RangedAttackGoal(RangedAttackMob rangedAttackMob, double speedModifier, int attackIntervalMin, int attackIntervalMax, float attackRadius) {
        if (!(rangedAttackMob instanceof Mob asMob)) {
            throw new IllegalArgumentException("RangedAttackGoal requires a Mob");
        }
        this.mob = asMob;
        this.rangedAttackMob = rangedAttackMob;
        this.speedModifier = speedModifier;
        this.attackIntervalMin = attackIntervalMin;
        this.attackIntervalMax = attackIntervalMax;
        this.attackRadius = attackRadius;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = mob.getTarget();
        return target != null && target.isAlive();
    }

    @Override
    public void stop() {
        attackTime = -1;
    }

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        if (target == null) {
            return;
        }
        double distance = Math.sqrt(mob.distanceToSqr(target));
        // Tracks no line of sight; Minecraft's goal halts only after seeing the target for 5 ticks
        // in range.
        if (distance > attackRadius) {
            mob.getNavigation().moveTo(target, speedModifier);
        } else {
            mob.getNavigation().stop();
        }
        mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        float factor = (float) (distance / attackRadius);
        if (--attackTime == 0) {
            // Minecraft's goal fires whenever the target is seen, at any range; this stub needs
            // the target within the radius.
            if (distance <= attackRadius) {
                rangedAttackMob.performRangedAttack(target, Math.clamp(factor, 0.1F, 1.0F));
            }
            attackTime = interval(factor);
        } else if (attackTime < 0) {
            attackTime = interval(factor);
        }
    }

    private int interval(float factor) {
        return (int) Math.floor(attackIntervalMin + Math.clamp(factor, 0.0F, 1.0F) * (attackIntervalMax - attackIntervalMin));
    }
}
