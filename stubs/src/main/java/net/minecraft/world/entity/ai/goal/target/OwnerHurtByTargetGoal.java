// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

/** A tame animal that is not sitting targets whatever last hurt its owner, once per hurt. */
public class OwnerHurtByTargetGoal extends OwnerHurtTargetGoal {
    public OwnerHurtByTargetGoal(TamableAnimal tameAnimal) {
        super(tameAnimal);
    }

    @Override
    protected LivingEntity ownerTarget(LivingEntity owner) {
        return owner.getLastHurtByMob();
    }

    @Override
    protected int ownerTimestamp(LivingEntity owner) {
        return owner.getLastHurtByMobTimestamp();
    }
}
