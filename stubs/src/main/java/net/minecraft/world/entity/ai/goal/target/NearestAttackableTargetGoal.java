// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

/** Picks the nearest living entity of the class within follow range (players in creative or spectator are skipped). */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        super(mob, mustSee);
        this.targetType = targetType;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        double range = getFollowDistance();
        AABB box = mob.getBoundingBox().inflate(range, 4.0, range);
        targetMob = mob.level().getEntitiesOfClass(targetType, box, e -> e != mob && e.isAlive() && mob.canAttack(e)
                        && !(e instanceof Player p && (p.isCreative() || p.isSpectator())))
                .stream().min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
        return targetMob != null;
    }

    @Override
    public void start() {
        mob.setTarget(targetMob);
        super.start();
    }
}
