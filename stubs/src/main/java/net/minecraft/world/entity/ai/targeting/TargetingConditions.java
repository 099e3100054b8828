// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.world.entity.LivingEntity;

/** A target passes when it is alive and the attacker (if any) may attack it. */
public class TargetingConditions {
    public static final TargetingConditions DEFAULT = new TargetingConditions();

    public boolean test(LivingEntity attacker, LivingEntity target) {
        return target != null && target != attacker && target.isAlive() && (attacker == null || attacker.canAttack(target));
    }
}
