/*
 * Goal that moves the mole burrowed toward its target, sending sand and poof particles and calling
 * triggerEruption once it is within 2.5 blocks. It runs only while the mole is not in surfaced
 * combat, leaving that phase to CyberMoleEruptGoal.
 */
package com.dallano.sandstorm.content.entity.ai;

import com.dallano.sandstorm.content.entity.CyberMoleEntity;

import java.util.EnumSet;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.Blocks;

public class CyberMoleBurrowGoal extends Goal {
   private final CyberMoleEntity mole;

   public CyberMoleBurrowGoal(CyberMoleEntity mole) {
      this.mole = mole;
      // Claiming MOVE and LOOK stops lower-priority movement and look goals from running at the
      // same time.
      this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
   }

   @Override
   public boolean canUse() {
      if (!this.mole.isAlive() || this.mole.isDeactivated() || this.mole.isOrderedToSit()) {
         return false;
      } else if (this.mole.isSurfacedCombat()) {
         return false;
      } else {
         LivingEntity target = this.mole.getTarget();
         return target != null && target.isAlive() && this.mole.canAttack(target);
      }
   }

   @Override
   public boolean canContinueToUse() {
      // Rechecks the full start condition every tick, so the goal ends as soon as the target is
      // lost or the mole enters surfaced combat.
      return this.canUse();
   }

   @Override
   public void start() {
      this.mole.setBurrowed(true);
   }

   /**
    * Burrowed is not cleared here; the erupt goal's start clears it.
    */
   @Override
   public void stop() {
   }

   @Override
   public void tick() {
      LivingEntity target = this.mole.getTarget();
      if (target != null && target.isAlive()) {
         this.mole.setBurrowed(true);
         this.mole.getLookControl().setLookAt(target, 40.0F, 40.0F);
         this.mole.getNavigation().moveTo(target, 1.35);
         // Every third tick on the server only; each puff is offset up to 0.75 blocks from the
         // mole horizontally.
         if (this.mole.level() instanceof ServerLevel level && this.mole.tickCount % 3 == 0) {
            double x = this.mole.getX() + (this.mole.getRandom().nextDouble() - 0.5) * 1.5;
            double y = this.mole.getY() + 0.2;
            double z = this.mole.getZ() + (this.mole.getRandom().nextDouble() - 0.5) * 1.5;
            level.sendParticles(
               new BlockParticleOption(ParticleTypes.BLOCK, Blocks.SAND.defaultBlockState()),
               x, y, z, 8, 0.3, 0.2, 0.3, 0.05
            );
            level.sendParticles(ParticleTypes.POOF, x, y, z, 2, 0.2, 0.1, 0.2, 0.02);
         }
         double distanceSq = this.mole.distanceToSqr(target);
         // 6.25 is 2.5 squared, so eruption triggers within 2.5 blocks, and keeps being called
         // every tick while the target stays in range.
         if (distanceSq <= 6.25) {
            this.mole.triggerEruption(target);
         }
      }
   }
}
