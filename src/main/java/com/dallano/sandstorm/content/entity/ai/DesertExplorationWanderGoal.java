package com.dallano.sandstorm.content.entity.ai;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Idle wandering for the desert mobs. Now and then (1 in 120 ticks), a mob with no target, no rider
 * and no walk in progress picks a spot up to 10 blocks away, pushed 6 blocks further along the way
 * it went last time, so it keeps exploring instead of pacing back and forth.
 */
public class DesertExplorationWanderGoal extends Goal {
    private final PathfinderMob mob;
    private final double speedModifier;
    private double headingX;
    private double headingZ;

    public DesertExplorationWanderGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        return this.mob.getTarget() == null && !this.mob.isVehicle() && this.mob.getNavigation().isDone()
                && this.mob.getRandom().nextInt(120) == 0;
    }

    @Override
    public boolean canContinueToUse() {
        return this.mob.getTarget() == null && !this.mob.isVehicle() && !this.mob.getNavigation().isDone();
    }

    @Override
    public void start() {
        double dx = this.mob.getRandom().nextInt(21) - 10 + this.headingX * 6.0D;
        double dz = this.mob.getRandom().nextInt(21) - 10 + this.headingZ * 6.0D;
        double length = Math.sqrt(dx * dx + dz * dz);
        if (length > 0.0D) {
            this.headingX = dx / length;
            this.headingZ = dz / length;
        }
        this.mob.getNavigation().moveTo(this.mob.getX() + dx, this.mob.getY(), this.mob.getZ() + dz, this.speedModifier);
    }

    @Override
    public void stop() {
        this.mob.getNavigation().stop();
    }
}
