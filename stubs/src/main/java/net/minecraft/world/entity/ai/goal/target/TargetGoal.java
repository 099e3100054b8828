// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

/** Keeps the mob's target while it lives, may be attacked and stays within follow range; stopping clears it. */
public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected LivingEntity targetMob;

    public TargetGoal(Mob mob, boolean mustSee) {
        this.mob = mob;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget() != null ? mob.getTarget() : targetMob;
        if (target == null || !target.isAlive() || !mob.canAttack(target)) {
            return false;
        }
        double range = getFollowDistance();
        return mob.distanceToSqr(target) <= range * range;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
        mob.setTarget(null);
        targetMob = null;
    }

    protected double getFollowDistance() {
        return mob.getAttributeValue(Attributes.FOLLOW_RANGE);
    }

    protected boolean canAttack(LivingEntity target, TargetingConditions conditions) {
        return conditions.test(mob, target);
    }
}
