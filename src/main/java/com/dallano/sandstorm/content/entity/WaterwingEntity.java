/*
 * Defines a rideable companion mob that is tamed by handing it a circuit board or electric
 * component, after which its owner can toggle sitting or mount it with an empty hand. Two synced
 * flags drive its state: a deactivated flag that freezes AI and motion and renames it, and a
 * diving flag set while ridden in water. Being overridden is the same as being tamed, and a
 * separate override owner UUID is kept beside it. Mounted steering runs through getRiddenInput,
 * tickRidden and getRiddenSpeed, and save data restores the deactivated state through
 * setDeactivated so its side effects are reapplied.
 */
package com.dallano.sandstorm.content.entity;

import com.dallano.sandstorm.content.item.SandStormItems;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public class WaterwingEntity extends TamableAnimal implements DeactivatableAndroid, OverridableMachine {
   /**
    * Synced so clients see the same flag that getName and tick read; the key is created in the
    * static block below.
    */
   private static final EntityDataAccessor<Boolean> DATA_DEACTIVATED;
   private static final EntityDataAccessor<Boolean> DATA_DIVING;
   /**
    * Stored apart from the tame owner; null means none, and then nothing is written to save data.
    */
   private UUID overrideOwner;

   public WaterwingEntity(EntityType<? extends WaterwingEntity> entityType, Level level) {
      super(entityType, level);
   }

   /**
    * Base animal attributes plus the values used at registration: 55 health, 6 armor, 7 attack
    * damage and a 36 block follow range.
    */
   public static AttributeSupplier.Builder createAttributes() {
      return Animal.createAnimalAttributes()
         .add(Attributes.MAX_HEALTH, 55.0)
         .add(Attributes.MOVEMENT_SPEED, 0.3)
         .add(Attributes.ARMOR, 6.0)
         .add(Attributes.ATTACK_DAMAGE, 7.0)
         .add(Attributes.FOLLOW_RANGE, 36.0);
   }

   /**
    * Both flags start false, so a freshly spawned mob is active and not diving.
    */
   protected void defineSynchedData(SynchedEntityData.Builder builder) {
      super.defineSynchedData(builder);
      builder.define(DATA_DEACTIVATED, false);
      builder.define(DATA_DIVING, false);
   }

   /**
    * Lower numbers win, so floating outranks everything, and sitting outranks following so a sit
    * order keeps it in place. FollowOwnerGoal takes speed 1.25, a start distance of 10 and a stop
    * distance of 2.
    */
   protected void registerGoals() {
      this.goalSelector.addGoal(0, new FloatGoal(this));
      this.goalSelector.addGoal(1, new SitWhenOrderedToGoal(this));
      this.goalSelector.addGoal(2, new FollowOwnerGoal(this, 1.25, 10.0F, 2.0F));
      this.goalSelector.addGoal(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
      this.goalSelector.addGoal(4, new RandomLookAroundGoal(this));
   }

   public boolean isDeactivated() {
      return this.entityData.get(DATA_DEACTIVATED);
   }

   /**
    * Also switches AI off while deactivated. Turning it on clears the target, stops navigation and
    * drops riders; turning it off only restores the flag and AI, without bringing back what was
    * cleared.
    */
   public void setDeactivated(boolean value) {
      this.entityData.set(DATA_DEACTIVATED, value);
      this.setNoAi(value);
      if (value) {
         this.setTarget(null);
         this.getNavigation().stop();
         this.ejectPassengers();
      }
   }

   public Component getName() {
      // Deactivated mobs use the type's description key with ".deactivated" appended, which needs
      // its own language entry.
      return this.isDeactivated() ? Component.translatable(this.getType().getDescriptionId() + ".deactivated") : super.getName();
   }

   public void tick() {
      if (this.isDeactivated()) {
         // Horizontal motion is zeroed and upward speed clamped to 0 before the normal tick, so it
         // can fall but never drift or rise: a y speed of 0.2 becomes 0, while -0.3 stays -0.3.
         this.setDeltaMovement(0.0, Math.min(0.0, this.getDeltaMovement().y), 0.0);
         super.tick();
      } else {
         super.tick();
      }
   }

   /**
    * Override status is stored as the vanilla tame flag, so anything that checks isTame sees the
    * same value.
    */
   public boolean isOverridden() {
      return this.isTame();
   }

   public void setOverridden(boolean value) {
      // The false second argument skips the taming side-effects hook that setTame would otherwise
      // run.
      this.setTame(value, false);
   }

   public UUID getOverrideOwner() {
      return this.overrideOwner;
   }

   public void setOverrideOwner(UUID owner) {
      this.overrideOwner = owner;
   }

   /**
    * Riding also needs the mob to be active; mobInteract further limits mounting by hand to the
    * owner.
    */
   public boolean canBeRiddenBy(Player player) {
      return this.isTame() && !this.isDeactivated();
   }

   public boolean isDiving() {
      return this.entityData.get(DATA_DIVING);
   }

   public void setDiving(boolean diving) {
      this.entityData.set(DATA_DIVING, diving);
   }

   public boolean canBreatheUnderwater() {
      return true;
   }

   public boolean isPushedByFluid() {
      return false;
   }

   /**
    * Left empty so falls never deal damage.
    */
   protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
   }

   /**
    * No item counts as food, and getBreedOffspring returns null, so it cannot be bred.
    */
   public boolean isFood(ItemStack stack) {
      return false;
   }

   /**
    * Untamed: either taming item tames it to this player, consuming one unless in creative. Owner:
    * sneaking toggles sit, an empty hand mounts. Every other case falls through to the superclass.
    */
   public InteractionResult mobInteract(Player player, InteractionHand hand) {
      ItemStack stack = player.getItemInHand(hand);
      if (!this.isTame()) {
         if (stack.is(SandStormItems.CIRCUIT_BOARD) || stack.is(SandStormItems.ELECTRIC_COMPONENT)) {
            if (!player.getAbilities().instabuild) {
               stack.shrink(1);
            }

            this.tame(player);
            // Starts it standing, so the new owner's follow goal is not held back by the sit goal.
            this.setOrderedToSit(false);
            this.level().playSound(null, this.blockPosition(), SoundEvents.IRON_GOLEM_REPAIR, this.getSoundSource(), 1.0F, 1.2F);
            // Particles are sent only from the server, which forwards them to nearby clients.
            if (this.level() instanceof ServerLevel level) {
               level.sendParticles(ParticleTypes.HAPPY_VILLAGER, this.getX(), this.getEyeY(), this.getZ(), 8, 0.4, 0.4, 0.4, 0.05);
            }

            return InteractionResult.SUCCESS;
         }
      } else if (this.isOwnedBy(player)) {
         if (player.isSecondaryUseActive()) {
            this.setOrderedToSit(!this.isOrderedToSit());
            return InteractionResult.SUCCESS;
         }

         if (stack.isEmpty()) {
            player.startRiding(this);
            return InteractionResult.SUCCESS;
         }
      }

      return super.mobInteract(player, hand);
   }

   /**
    * The first passenger steers if it is living; otherwise there is no controller and the
    * ridden-movement hooks do not run.
    */
   public LivingEntity getControllingPassenger() {
      return this.getFirstPassenger() instanceof LivingEntity living ? living : null;
   }

   protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
      // Seats the rider at 65% of the mob's height and 0.15 blocks behind centre, scaled by size.
      return new Vec3(0.0, dimensions.height() * 0.65, -0.15 * scale);
   }

   protected Vec3 getRiddenInput(Player player, Vec3 movementInput) {
      // Strafing is halved and backward input quartered: a forward value of -1 becomes -0.25,
      // while full forward stays 1. Vertical input is always 0 because tickRidden handles climbing
      // and sinking.
      float strafe = player.xxa * 0.5F;
      float forward = player.zza;
      if (forward <= 0.0F) {
         forward *= 0.25F;
      }

      return new Vec3(strafe, 0.0, forward);
   }

   protected void tickRidden(Player player, Vec3 movementInput) {
      super.tickRidden(player, movementInput);
      // Takes the rider's yaw and half their pitch, then copies the yaw to head, body and
      // previous-tick values so the model turns with no interpolated lag.
      this.setRot(player.getYRot(), player.getXRot() * 0.5F);
      float yRot = this.getYRot();
      this.yHeadRot = yRot;
      this.yBodyRot = yRot;
      this.yRotO = yRot;
      this.xRotO = this.getXRot();
      if (this.isInWater()) {
         this.setDiving(true);
         // The rider's air is refilled every tick while the mob is in water, so they cannot drown
         // while mounted.
         player.setAirSupply(player.getMaxAirSupply());
         Vec3 motion = this.getDeltaMovement();
         if (player.isJumping()) {
            // Jump sets a fixed rise of 0.35 and sneaking a fixed sink of 0.35; with neither, the
            // current vertical speed is kept.
            this.setDeltaMovement(motion.x, 0.35, motion.z);
         } else if (player.isDescending()) {
            this.setDeltaMovement(motion.x, -0.35, motion.z);
         }
      } else {
         this.setDiving(false);
         if (player.isJumping()) {
            // On land, each tick the jump key is held resets upward speed to 0.35.
            this.setDeltaMovement(this.getDeltaMovement().x, 0.35, this.getDeltaMovement().z);
         }
      }
   }

   protected float getRiddenSpeed(Player player) {
      // Ridden speed is 0.55 in water against 0.35 on land.
      return this.isInWater() ? 0.55F : 0.35F;
   }

   public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
      return null;
   }

   protected void dropCustomDeathLoot(ServerLevel level, DamageSource damageSource, boolean recentlyHit) {
      super.dropCustomDeathLoot(level, damageSource, recentlyHit);
      // nextInt(n) yields 0 to n-1, giving 2-4 composite, 1-2 electric components and 3-6
      // prismarine shards on top of the normal loot.
      this.spawnAtLocation(level, new ItemStack(SandStormItems.TITANIUM_CHITIN_COMPOSITE, 2 + this.random.nextInt(3)));
      this.spawnAtLocation(level, new ItemStack(SandStormItems.ELECTRIC_COMPONENT, 1 + this.random.nextInt(2)));
      this.spawnAtLocation(level, new ItemStack(Items.PRISMARINE_SHARD, 3 + this.random.nextInt(4)));
   }

   protected SoundEvent getAmbientSound() {
      return SoundEvents.PARROT_AMBIENT;
   }

   protected SoundEvent getHurtSound(DamageSource damageSource) {
      return SoundEvents.PARROT_HURT;
   }

   protected SoundEvent getDeathSound() {
      return SoundEvents.PARROT_DEATH;
   }

   protected void addAdditionalSaveData(ValueOutput output) {
      super.addAdditionalSaveData(output);
      // The diving flag is not saved; only deactivation and the override owner persist.
      output.putBoolean("Deactivated", this.isDeactivated());
      if (this.overrideOwner != null) {
         output.putString("OverrideOwner", this.overrideOwner.toString());
      }
   }

   protected void readAdditionalSaveData(ValueInput input) {
      super.readAdditionalSaveData(input);
      // Goes through setDeactivated rather than setting the flag directly, so a loaded deactivated
      // mob also has AI switched off.
      this.setDeactivated(input.getBooleanOr("Deactivated", false));
      String ownerStr = input.getStringOr("OverrideOwner", "");
      // A missing key reads as empty and leaves the owner unchanged; a malformed string makes
      // UUID.fromString throw IllegalArgumentException.
      if (!ownerStr.isEmpty()) {
         this.overrideOwner = UUID.fromString(ownerStr);
      }
   }

   static {
      // Keys are registered against this class, and the order of these calls fixes their slot
      // indices.
      DATA_DEACTIVATED = SynchedEntityData.defineId(WaterwingEntity.class, EntityDataSerializers.BOOLEAN);
      DATA_DIVING = SynchedEntityData.defineId(WaterwingEntity.class, EntityDataSerializers.BOOLEAN);
   }
}
