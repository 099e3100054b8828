// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

/** A tame animal that is not sitting targets whatever its owner last hurt, once per hit. */
public class OwnerHurtTargetGoal extends TargetGoal {
    private final TamableAnimal tameAnimal;
    private LivingEntity ownerLastHurt;
    private int timestamp;

    public OwnerHurtTargetGoal(TamableAnimal tameAnimal) {
        super(tameAnimal, false);
        this.tameAnimal = tameAnimal;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        if (!tameAnimal.isTame() || tameAnimal.isOrderedToSit()) {
            return false;
        }
        LivingEntity owner = tameAnimal.getOwner();
        if (owner == null) {
            return false;
        }
        ownerLastHurt = ownerTarget(owner);
        return ownerTimestamp(owner) != timestamp && canAttack(ownerLastHurt, TargetingConditions.DEFAULT)
                && tameAnimal.wantsToAttack(ownerLastHurt, owner);
    }

    @Override
    public void start() {
        mob.setTarget(ownerLastHurt);
        targetMob = ownerLastHurt;
        LivingEntity owner = tameAnimal.getOwner();
        if (owner != null) {
            timestamp = ownerTimestamp(owner);
        }
        super.start();
    }

    /** The mob this goal sets as target: the one the owner last hurt. */
    protected LivingEntity ownerTarget(LivingEntity owner) {
        return owner.getLastHurtMob();
    }

    /** When the owner's hurt that ownerTarget reads happened. */
    protected int ownerTimestamp(LivingEntity owner) {
        return owner.getLastHurtMobTimestamp();
    }
}
