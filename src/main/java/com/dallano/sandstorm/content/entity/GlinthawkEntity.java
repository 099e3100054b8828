/*
 * Defines a flying hostile machine mob that hunts players, dives at its target and can be ridden
 * through the air once overridden. Gravity is off and a custom move control pushes velocity toward
 * a wanted point; the dive goal and the wander goal both feed that point, with the dive taking
 * priority. Two synced flags, deactivated and overridden, gate targeting, riding and AI, and the
 * override owner rides along only in saved data. The dive goal sets attackCooldown after each hit
 * and tick counts it down, which keeps the next dive from starting until it reaches zero.
 */
package com.dallano.sandstorm.content.entity;

import com.dallano.sandstorm.content.item.SandStormItems;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public class GlinthawkEntity extends PathfinderMob implements Enemy, DeactivatableAndroid, OverridableMachine {
	/**
	 * Both flags are synced so the client sees the same state. getName and canBeRiddenBy read them
	 * on both sides, and mobInteract runs client-side too.
	 */
	private static final EntityDataAccessor<Boolean> DATA_DEACTIVATED = SynchedEntityData.defineId(GlinthawkEntity.class, EntityDataSerializers.BOOLEAN);
	private static final EntityDataAccessor<Boolean> DATA_OVERRIDDEN = SynchedEntityData.defineId(GlinthawkEntity.class, EntityDataSerializers.BOOLEAN);

	/**
	 * Ticks left before the dive goal may start again. It is set to 80 after a hit and only counts
	 * down while the hawk is active.
	 */
	private int attackCooldown = 0;
	/**
	 * Not synced. It stays null until set, and it is written to saved data only when non-null.
	 */
	private UUID overrideOwner;

	public GlinthawkEntity(EntityType<? extends GlinthawkEntity> entityType, Level level) {
		super(entityType, level);
		// Swapping in this control makes the hawk fly by adding velocity toward its wanted
		// position instead of walking a path. Without gravity it can climb and hover.
		this.moveControl = new GlinthawkMoveControl(this);
		this.setNoGravity(true);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return PathfinderMob.createMobAttributes()
			.add(Attributes.MAX_HEALTH, 28.0D)
			.add(Attributes.MOVEMENT_SPEED, 0.32D)
			.add(Attributes.FLYING_SPEED, 0.45D)
			.add(Attributes.ARMOR, 4.0D)
			.add(Attributes.ATTACK_DAMAGE, 6.0D)
			.add(Attributes.FOLLOW_RANGE, 40.0D);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(DATA_DEACTIVATED, false);
		builder.define(DATA_OVERRIDDEN, false);
	}

	@Override
	protected void registerGoals() {
		// Both goals claim the MOVE flag, so the dive at priority 1 preempts wandering whenever it
		// can run.
		this.goalSelector.addGoal(1, new GlinthawkDiveAttackGoal(this));
		this.goalSelector.addGoal(2, new GlinthawkWanderGoal(this));
		// Retaliation is checked before player targeting and is not gated by the override flag,
		// unlike the player goal.
		this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
		this.targetSelector.addGoal(2, new GlinthawkAttackPlayerGoal(this));
	}

	@Override
	public boolean removeWhenFarAway(double distanceToClosestPlayer) {
		return false;
	}

	/**
	 * An empty body skips the base despawn checks entirely, so the hawk persists like the
	 * removeWhenFarAway override above intends.
	 */
	@Override
	public void checkDespawn() {}

	@Override
	public boolean isDeactivated() {
		return this.entityData.get(DATA_DEACTIVATED);
	}

	@Override
	public void setDeactivated(boolean deactivated) {
		this.entityData.set(DATA_DEACTIVATED, deactivated);
		// Reactivating only clears NoAi. The target, navigation and rider dropped on deactivation
		// are not restored.
		this.setNoAi(deactivated);
		if (deactivated) {
			this.setTarget(null);
			this.getNavigation().stop();
			this.ejectPassengers();
		}
	}

	@Override
	public net.minecraft.network.chat.Component getName() {
		if (isDeactivated()) {
			// Appends ".deactivated" to the entity's translation key, giving the deactivated hawk
			// its own display name.
			return net.minecraft.network.chat.Component.translatable(this.getType().getDescriptionId() + ".deactivated");
		}
		return super.getName();
	}

	@Override
	public boolean isOverridden() {
		return this.entityData.get(DATA_OVERRIDDEN);
	}

	@Override
	public void setOverridden(boolean overridden) {
		this.entityData.set(DATA_OVERRIDDEN, overridden);
	}

	@Override
	public UUID getOverrideOwner() {
		return this.overrideOwner;
	}

	@Override
	public void setOverrideOwner(UUID owner) {
		this.overrideOwner = owner;
	}

	@Override
	public boolean canBeRiddenBy(Player player) {
		// Does not compare the player with overrideOwner, so any player may mount an overridden,
		// active hawk.
		return isOverridden() && !isDeactivated();
	}

	@Override
	public InteractionResult mobInteract(Player player, InteractionHand hand) {
		// Only the main hand is accepted so one click does not mount twice, and sneaking falls
		// through to the default interaction. Mounting happens server-side, while both sides
		// return SUCCESS.
		if (canBeRiddenBy(player) && hand == InteractionHand.MAIN_HAND && !player.isShiftKeyDown()) {
			if (!this.level().isClientSide()) {
				player.startRiding(this);
			}
			return InteractionResult.SUCCESS;
		}
		return super.mobInteract(player, hand);
	}

	@Override
	public LivingEntity getControllingPassenger() {
		// Only a living first passenger steers. Anything else yields null, and then tickRidden
		// does not drive the hawk.
		return this.getFirstPassenger() instanceof LivingEntity living ? living : null;
	}

	@Override
	protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
		// The seat sits at 55% of the hawk's height, shifted slightly back in proportion to scale.
		return new Vec3(0.0D, dimensions.height() * 0.55D, -0.15D * scale);
	}

	@Override
	protected void tickRidden(Player player, Vec3 travelVector) {
		super.tickRidden(player, travelVector);
		this.setRot(player.getYRot(), player.getXRot() * 0.5F);
		// Setting the previous yaw equal to the new yaw stops the turn from being interpolated, so
		// the hawk snaps to the rider's facing, and body and head follow.
		this.yRotO = this.getYRot();
		this.yBodyRot = this.getYRot();
		this.yHeadRot = this.yBodyRot;

		Vec3 look = player.getLookAngle();
		double forward = player.zza;
		double strafe = player.xxa;

		// Forward input follows the look vector, and strafe follows the axis at right angles to
		// the yaw, both scaled by 0.45. For example, at yaw 0 with forward 1 and strafe 0 the
		// result is vx 0 and vz 0.45, and with strafe 1 alone it is vx 0.45 and vz 0.
		double vx = (look.x * forward + Math.cos(Math.toRadians(player.getYRot())) * strafe) * 0.45D;
		double vz = (look.z * forward + Math.sin(Math.toRadians(player.getYRot())) * strafe) * 0.45D;
		// Without gravity, vertical speed decays by 0.8 each tick so the hawk settles into a
		// hover. Jump climbs at 0.35, and pushing forward follows the look pitch; looking 30° down
		// gives look.y -0.5 and vy -0.175.
		double vy = this.getDeltaMovement().y * 0.8D;

		if (player.isJumping()) {
			vy = 0.35D;
		} else if (forward > 0.0D) {
			vy = look.y * 0.35D;
		}

		// Velocity is replaced rather than added to, so the rider's input fully decides motion
		// each tick.
		this.setDeltaMovement(vx, vy, vz);
	}

	@Override
	public boolean causeFallDamage(double fallDistance, float multiplier, net.minecraft.world.damagesource.DamageSource source) {
		return false;
	}

	@Override
	protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {}

	@Override
	public void tick() {
		if (isDeactivated()) {
			// Each tick the velocity is reset to a slow downward drift with no horizontal motion
			// before the base tick, because gravity is off.
			this.setDeltaMovement(0, -0.2D, 0);
			super.tick();
			return;
		}
		super.tick();
		// Skipped while deactivated, because the early return above bypasses it.
		if (this.attackCooldown > 0) this.attackCooldown--;
	}

	@Override
	protected void dropCustomDeathLoot(net.minecraft.server.level.ServerLevel level, net.minecraft.world.damagesource.DamageSource damageSource, boolean recentlyHit) {
		super.dropCustomDeathLoot(level, damageSource, recentlyHit);
		// Drops 1–2 composite, 3–5 feathers, one lens, and an electric component with a 35%
		// chance.
		this.spawnAtLocation(level, new net.minecraft.world.item.ItemStack(SandStormItems.TITANIUM_CHITIN_COMPOSITE, 1 + this.random.nextInt(2)));
		this.spawnAtLocation(level, new net.minecraft.world.item.ItemStack(Items.FEATHER, 3 + this.random.nextInt(3)));
		this.spawnAtLocation(level, new net.minecraft.world.item.ItemStack(SandStormItems.ADVANCED_REFRACTION_LENS, 1));
		if (this.random.nextFloat() < 0.35F) {
			this.spawnAtLocation(level, new net.minecraft.world.item.ItemStack(SandStormItems.ELECTRIC_COMPONENT, 1));
		}
	}

	@Override
	protected SoundEvent getAmbientSound() {
		return SoundEvents.PHANTOM_AMBIENT;
	}

	@Override
	protected SoundEvent getHurtSound(net.minecraft.world.damagesource.DamageSource damageSource) {
		return SoundEvents.PHANTOM_HURT;
	}

	@Override
	protected SoundEvent getDeathSound() {
		return SoundEvents.PHANTOM_DEATH;
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.putBoolean("Deactivated", isDeactivated());
		output.putBoolean("Overridden", isOverridden());
		if (this.overrideOwner != null) {
			output.putString("OverrideOwner", this.overrideOwner.toString());
		}
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		// Going through the setter reapplies NoAi on load. An absent owner key yields the empty
		// default, which leaves overrideOwner unchanged, and a malformed string makes
		// UUID.fromString throw.
		this.setDeactivated(input.getBooleanOr("Deactivated", false));
		this.setOverridden(input.getBooleanOr("Overridden", false));
		String ownerStr = input.getStringOr("OverrideOwner", "");
		if (!ownerStr.isEmpty()) {
			this.overrideOwner = UUID.fromString(ownerStr);
		}
	}

	private static class GlinthawkAttackPlayerGoal extends NearestAttackableTargetGoal<Player> {
		private final GlinthawkEntity machine;

		public GlinthawkAttackPlayerGoal(GlinthawkEntity machine) {
			// The true argument requires line of sight to the player.
			super(machine, Player.class, true);
			this.machine = machine;
		}

		@Override
		public boolean canUse() {
			if (machine.isOverridden() || machine.isDeactivated()) {
				return false;
			}
			return super.canUse();
		}

		@Override
		public boolean canContinueToUse() {
			// Rechecked while running, so overriding or deactivating a hawk mid-chase ends this
			// goal on its next check.
			if (machine.isOverridden() || machine.isDeactivated()) {
				return false;
			}
			return super.canContinueToUse();
		}
	}

	static class GlinthawkMoveControl extends MoveControl {
		private final GlinthawkEntity hawk;

		public GlinthawkMoveControl(GlinthawkEntity hawk) {
			super(hawk);
			this.hawk = hawk;
		}

		@Override
		public void tick() {
			// While ridden, tickRidden sets velocity, so this control steps aside instead of
			// fighting the rider.
			if (this.hawk.isVehicle()) {
				return;
			}
			if (this.operation == Operation.MOVE_TO) {
				Vec3 dir = new Vec3(this.wantedX - this.hawk.getX(), this.wantedY - this.hawk.getY(), this.wantedZ - this.hawk.getZ());
				double dist = dir.length();
				// Being within one bounding-box size counts as arrival, and halving velocity
				// brakes the hawk. Since dist is at least that size, the division below never hits
				// zero. Bumping into a block also ends the move, so a point inside terrain or behind
				// a wall does not hold the hawk forever.
				if (dist < this.hawk.getBoundingBox().getSize() || this.hawk.horizontalCollision || this.hawk.verticalCollision) {
					this.operation = Operation.WAIT;
					this.hawk.setDeltaMovement(this.hawk.getDeltaMovement().scale(0.5));
				} else {
					// Adds the unit direction times speedModifier × 0.05 on top of the current
					// velocity, so speed builds over ticks. The dive's 1.4 adds 0.07 per tick and
					// the wander's 0.8 adds 0.04.
					this.hawk.setDeltaMovement(this.hawk.getDeltaMovement().add(dir.scale(this.speedModifier * 0.05 / dist)));
					Vec3 motion = this.hawk.getDeltaMovement();
					// Faces the hawk along its motion, with the negated atan2 of x and z giving
					// yaw 0 toward +Z.
					this.hawk.setYRot(-(float) Mth.atan2(motion.x, motion.z) * (180F / (float) Math.PI));
					this.hawk.yBodyRot = this.hawk.getYRot();
				}
			}
		}
	}

	static class GlinthawkWanderGoal extends Goal {
		private final GlinthawkEntity hawk;

		public GlinthawkWanderGoal(GlinthawkEntity hawk) {
			this.hawk = hawk;
			this.setFlags(EnumSet.of(Flag.MOVE));
		}

		@Override
		public boolean canUse() {
			// Starts only when no wanted point is pending (the move control drops to WAIT on
			// arrival or collision), at a 1-in-30 chance per check, and never while ridden.
			return !this.hawk.getMoveControl().hasWanted() && this.hawk.getRandom().nextInt(30) == 0 && !this.hawk.isVehicle();
		}

		@Override
		public void start() {
			// Offsets are x and z in [-12, 11] and y in [-3, 6], so wandering drifts upward on
			// average. Solid targets are not filtered out; the collision check in the move control
			// ends such moves.
			BlockPos targetPos = this.hawk.blockPosition().offset(this.hawk.getRandom().nextInt(24) - 12, this.hawk.getRandom().nextInt(10) - 3, this.hawk.getRandom().nextInt(24) - 12);
			this.hawk.getMoveControl().setWantedPosition(targetPos.getX(), targetPos.getY(), targetPos.getZ(), 0.8);
		}
	}

	/**
	 * With no canContinueToUse override, the base goal re-evaluates canUse, so the dive stops once
	 * attackCooldown becomes 80 and the wander goal can take over.
	 */
	static class GlinthawkDiveAttackGoal extends Goal {
		private final GlinthawkEntity hawk;

		public GlinthawkDiveAttackGoal(GlinthawkEntity hawk) {
			this.hawk = hawk;
			this.setFlags(EnumSet.of(Flag.MOVE));
		}

		@Override
		public boolean canUse() {
			LivingEntity target = this.hawk.getTarget();
			return target != null && target.isAlive() && this.hawk.attackCooldown == 0 && !this.hawk.isVehicle();
		}

		public void tick() {
			LivingEntity target = this.hawk.getTarget();
			if (target == null) return;
			// Re-aims every tick at a point 1.2 above the target at speed 1.4, so the dive tracks
			// a moving target.
			this.hawk.getMoveControl().setWantedPosition(target.getX(), target.getY() + 1.2, target.getZ(), 1.4);
			// A squared distance under 4 means within 2 blocks. A hit applies 60 ticks of Slowness
			// at amplifier 1, starts the 80-tick cooldown and bumps the hawk upward by 0.45.
			if (this.hawk.distanceToSqr(target) < 4.0) {
				this.hawk.doHurtTarget((net.minecraft.server.level.ServerLevel) this.hawk.level(), target);
				target.addEffect(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.SLOWNESS, 60, 1));
				this.hawk.attackCooldown = 80;
				this.hawk.setDeltaMovement(this.hawk.getDeltaMovement().add(0, 0.45, 0));
				if (this.hawk.level() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
					serverLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.CRIT, this.hawk.getX(), this.hawk.getY(), this.hawk.getZ(), 10, 0.3, 0.3, 0.3, 0.1);
				}
			}
		}
	}
}
