/*
 * Defines a ground machine mob that fights back when hurt, can rupture its fuel canisters in a
 * small explosion, and can be ridden once overridden. Three synced flags hold its state:
 * deactivated, overridden and canisters intact. hurtServer flips the canister flag at most once,
 * and dropCustomDeathLoot reads it to decide on extra loot. While ridden, getRiddenInput and
 * getRiddenSpeed shape the rider's input and speed, and tickRidden turns the body and handles
 * jumping. rotaryTicks is a client-side counter that advances only while the grazer moves or has a
 * target, and it is exposed through getRotaryTicks.
 */
package com.dallano.sandstorm.content.entity;

import com.dallano.sandstorm.content.entity.ai.DesertExplorationWanderGoal;
import com.dallano.sandstorm.content.item.SandStormItems;

import java.util.UUID;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public class GrazerEntity extends PathfinderMob implements DeactivatableAndroid, OverridableMachine {
	private static final EntityDataAccessor<Boolean> DATA_DEACTIVATED = SynchedEntityData.defineId(GrazerEntity.class, EntityDataSerializers.BOOLEAN);
	/**
	 * Defaults to true, so a new grazer starts with canisters that can still rupture.
	 */
	private static final EntityDataAccessor<Boolean> DATA_CANISTERS_INTACT = SynchedEntityData.defineId(GrazerEntity.class, EntityDataSerializers.BOOLEAN);
	private static final EntityDataAccessor<Boolean> DATA_OVERRIDDEN = SynchedEntityData.defineId(GrazerEntity.class, EntityDataSerializers.BOOLEAN);

	/**
	 * Advanced by 4 per qualifying client tick and never reset.
	 */
	private int rotaryTicks = 0;
	private UUID overrideOwner;

	public GrazerEntity(EntityType<? extends GrazerEntity> entityType, Level level) {
		super(entityType, level);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return PathfinderMob.createMobAttributes()
			.add(Attributes.MAX_HEALTH, 35.0D)
			.add(Attributes.MOVEMENT_SPEED, 0.28D)
			.add(Attributes.ARMOR, 4.0D)
			.add(Attributes.ATTACK_DAMAGE, 5.0D)
			.add(Attributes.FOLLOW_RANGE, 24.0D);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(DATA_DEACTIVATED, false);
		builder.define(DATA_CANISTERS_INTACT, true);
		builder.define(DATA_OVERRIDDEN, false);
	}

	@Override
	protected void registerGoals() {
		this.goalSelector.addGoal(0, new FloatGoal(this));
		// Panic at priority 1 outranks melee at 2 whenever both want to run.
		this.goalSelector.addGoal(1, new PanicGoal(this, 1.4D));
		this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.2D, false));
		this.goalSelector.addGoal(3, new DesertExplorationWanderGoal(this, 1.0D));
		this.goalSelector.addGoal(4, new LookAtPlayerGoal(this, LivingEntity.class, 6.0F));
		this.goalSelector.addGoal(5, new RandomLookAroundGoal(this));
		// This is the only target goal, so melee attacks only follow retaliation.
		this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
	}

	@Override
	public boolean isDeactivated() {
		return this.entityData.get(DATA_DEACTIVATED);
	}

	@Override
	public void setDeactivated(boolean deactivated) {
		this.entityData.set(DATA_DEACTIVATED, deactivated);
		// Reactivating only clears NoAi. The target and navigation dropped on deactivation are not
		// restored.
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
		// active grazer.
		return isOverridden() && !isDeactivated();
	}

	public boolean areCanistersIntact() {
		return this.entityData.get(DATA_CANISTERS_INTACT);
	}

	public void setCanistersIntact(boolean intact) {
		this.entityData.set(DATA_CANISTERS_INTACT, intact);
	}

	public int getRotaryTicks() {
		return this.rotaryTicks;
	}

	@Override
	public InteractionResult mobInteract(Player player, InteractionHand hand) {
		// Only the main hand is accepted so one click does not mount twice, and sneaking falls
		// through to the default interaction.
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
		return this.getFirstPassenger() instanceof LivingEntity living ? living : null;
	}

	@Override
	protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
		// The seat sits at 75% of the grazer's height, shifted slightly back in proportion to
		// scale.
		return new Vec3(0.0D, dimensions.height() * 0.75D, -0.15D * scale);
	}

	@Override
	protected void tickRidden(Player player, Vec3 travelVector) {
		super.tickRidden(player, travelVector);
		this.setRot(player.getYRot(), player.getXRot() * 0.5F);
		this.yRotO = this.getYRot();
		this.yBodyRot = this.getYRot();
		this.yHeadRot = this.yBodyRot;

		// A jump needs ground contact, so holding jump cannot chain midair. It sets vertical speed
		// to 0.55 and keeps horizontal motion.
		if (player.isJumping() && this.onGround()) {
			Vec3 delta = this.getDeltaMovement();
			this.setDeltaMovement(delta.x, 0.55D, delta.z);
		}
	}

	@Override
	protected Vec3 getRiddenInput(Player player, Vec3 travelVector) {
		// Strafe is halved, and reverse runs at 35% while forward stays full. For example, zza -1
		// gives -0.35 and zza 1 gives 1.
		return new Vec3(player.xxa * 0.5F, 0.0D, player.zza > 0.0F ? player.zza : player.zza * 0.35F);
	}

	@Override
	protected float getRiddenSpeed(Player player) {
		float speed = (float) this.getAttributeValue(Attributes.MOVEMENT_SPEED);
		BlockState groundState = this.getBlockStateOn();
		// Speed is boosted on sand-tagged blocks: at the base 0.28 that is 0.378 on sand and 0.322
		// elsewhere.
		if (groundState.is(BlockTags.SAND)) {
			return speed * 1.35F;
		}
		return speed * 1.15F;
	}

	@Override
	public void tick() {
		if (isDeactivated()) {
			// Unlike the hawk, the grazer keeps gravity, so only horizontal motion is zeroed and
			// it still falls.
			this.setDeltaMovement(0, this.getDeltaMovement().y, 0);
			super.tick();
			return;
		}
		super.tick();
		// The threshold is on squared horizontal speed, about 0.032 blocks per tick.
		if (this.level().isClientSide() && (this.getDeltaMovement().horizontalDistanceSqr() > 0.001D || this.getTarget() != null)) {
			this.rotaryTicks += 4;
		}
	}

	@Override
	public boolean hurtServer(net.minecraft.server.level.ServerLevel level, net.minecraft.world.damagesource.DamageSource damageSource, float amount) {
		// Fire and explosion damage always rupture intact canisters, and any other hit does so
		// with a 15% chance.
		if (this.areCanistersIntact() && (
				damageSource.is(DamageTypeTags.IS_FIRE) ||
				damageSource.is(DamageTypeTags.IS_EXPLOSION) ||
				this.random.nextFloat() < 0.15F)) {
			// Clearing the flag before the blast means any re-entry from the explosion finds the
			// canisters gone, so a grazer ruptures at most once.
			this.setCanistersIntact(false);
			// ExplosionInteraction.NONE breaks no blocks. The blast has power 2.2 and is centred
			// one block above the feet.
			level.explode(this, this.getX(), this.getY() + 1.0D, this.getZ(), 2.2F, Level.ExplosionInteraction.NONE);
			level.sendParticles(net.minecraft.core.particles.ParticleTypes.LAVA, this.getX(), this.getY() + 1.2D, this.getZ(), 12, 0.4D, 0.4D, 0.4D, 0.1D);
			level.sendParticles(net.minecraft.core.particles.ParticleTypes.CAMPFIRE_COSY_SMOKE, this.getX(), this.getY() + 1.0D, this.getZ(), 8, 0.3D, 0.3D, 0.3D, 0.05D);
		}
		// The incoming damage still applies after any rupture.
		return super.hurtServer(level, damageSource, amount);
	}

	@Override
	protected void dropCustomDeathLoot(net.minecraft.server.level.ServerLevel level, net.minecraft.world.damagesource.DamageSource damageSource, boolean recentlyHit) {
		super.dropCustomDeathLoot(level, damageSource, recentlyHit);
		// Blaze powder (2–4) drops only if the canisters never ruptured. Copper 1–3, one composite
		// and a 35% electric component drop either way.
		if (this.areCanistersIntact()) {
			this.spawnAtLocation(level, new ItemStack(Items.BLAZE_POWDER, 2 + this.random.nextInt(3)));
		}
		this.spawnAtLocation(level, new ItemStack(Items.COPPER_INGOT, 1 + this.random.nextInt(3)));
		this.spawnAtLocation(level, new ItemStack(SandStormItems.TITANIUM_CHITIN_COMPOSITE, 1));
		if (this.random.nextFloat() < 0.35F) {
			this.spawnAtLocation(level, new ItemStack(SandStormItems.ELECTRIC_COMPONENT, 1));
		}
	}

	@Override
	protected SoundEvent getAmbientSound() {
		return SoundEvents.IRON_GOLEM_STEP;
	}

	@Override
	protected SoundEvent getHurtSound(net.minecraft.world.damagesource.DamageSource damageSource) {
		return SoundEvents.IRON_GOLEM_HURT;
	}

	@Override
	protected SoundEvent getDeathSound() {
		return SoundEvents.IRON_GOLEM_DEATH;
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.putBoolean("Deactivated", isDeactivated());
		output.putBoolean("CanistersIntact", areCanistersIntact());
		output.putBoolean("Overridden", isOverridden());
		if (this.overrideOwner != null) {
			output.putString("OverrideOwner", this.overrideOwner.toString());
		}
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		this.setDeactivated(input.getBooleanOr("Deactivated", false));
		// Defaults to true when the key is absent, matching the synced default.
		this.setCanistersIntact(input.getBooleanOr("CanistersIntact", true));
		this.setOverridden(input.getBooleanOr("Overridden", false));
		String ownerStr = input.getStringOr("OverrideOwner", "");
		if (!ownerStr.isEmpty()) {
			// A malformed owner string makes UUID.fromString throw, and an empty string leaves the
			// owner unchanged.
			this.overrideOwner = UUID.fromString(ownerStr);
		}
	}
}
