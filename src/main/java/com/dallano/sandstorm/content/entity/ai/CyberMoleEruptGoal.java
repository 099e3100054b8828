/*
 * Goal for the mole's surfaced phase: it keeps the mole unburrowed, chases the target and strikes
 * it within 2 blocks no more than once every 15 ticks, advancing the mole's surfaced timer as it
 * goes. It runs only while the mole reports surfaced combat, the opposite condition to
 * CyberMoleBurrowGoal.
 */
package com.dallano.sandstorm.content.entity.ai;

import com.dallano.sandstorm.content.entity.CyberMoleEntity;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

public class CyberMoleEruptGoal extends Goal {
   private final CyberMoleEntity mole;
   /**
    * Ticks left before the next strike; reset to 0 at start so the first tick in range can attack.
    */
   private int attackCooldown = 0;

   public CyberMoleEruptGoal(CyberMoleEntity mole) {
      this.mole = mole;
      this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
   }

   @Override
   public boolean canUse() {
      if (!this.mole.isAlive() || this.mole.isDeactivated() || this.mole.isOrderedToSit()) {
         return false;
      } else if (!this.mole.isSurfacedCombat()) {
         return false;
      } else {
         LivingEntity target = this.mole.getTarget();
         return target != null && target.isAlive() && this.mole.canAttack(target);
      }
   }

   @Override
   public boolean canContinueToUse() {
      return this.canUse();
   }

   @Override
   public void start() {
      this.mole.setBurrowed(false);
      this.attackCooldown = 0;
   }

   @Override
   public void tick() {
      LivingEntity target = this.mole.getTarget();
      if (target != null && target.isAlive()) {
         this.mole.setBurrowed(false);
         this.mole.getLookControl().setLookAt(target, 30.0F, 30.0F);
         this.mole.getNavigation().moveTo(target, 1.15);
         // Counted down before the range check, so after a strike the next one comes 15 ticks
         // later while the target stays in range.
         if (this.attackCooldown > 0) {
            this.attackCooldown--;
         }
         double distanceSq = this.mole.distanceToSqr(target);
         // 4.0 is 2 squared, so strikes land within 2 blocks.
         if (distanceSq <= 4.0) {
            if (this.attackCooldown <= 0) {
               if (this.mole.level() instanceof ServerLevel level) {
                  this.mole.doHurtTarget(level, target);
               }
               this.attackCooldown = 15;
            }
         }
         this.mole.tickSurfacedTimer();
      } else {
         // With no live target the surfaced phase is ended through the mole.
         this.mole.finishSurfacedCombat();
      }
   }
}
