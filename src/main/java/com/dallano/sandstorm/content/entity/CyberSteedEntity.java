/*
 * Defines a rideable, tameable mechanical companion that players steer directly and extend with
 * four installable modules, each stored as a synced boolean. mobInteract drives its life cycle:
 * scrap metal repairs a deactivated body and tames it to whoever repairs it, owners install or
 * dismantle modules, heal it and toggle standby, and players mount it. On each server tick an
 * active steed runs its turret and battery modules and, when it roams unridden, hops over spike
 * traps. A deactivated body instead stays frozen in place and, after a long wait, may draw a
 * vulture. The synced flags, the cargo container and the deactivation counter are all written and
 * restored by the save methods, so modules, repair progress and cargo survive reloads.
 */
package com.dallano.sandstorm.content.entity;

import com.dallano.sandstorm.component.SuitPowerComponent;
import com.dallano.sandstorm.content.entity.ai.CompanionGroundPathNavigation;
import com.dallano.sandstorm.content.entity.ai.CompanionTrapHelper;
import com.dallano.sandstorm.content.entity.ai.DesertExplorationWanderGoal;
import com.dallano.sandstorm.content.item.CyberSteedUpgradeItem;
import com.dallano.sandstorm.content.item.SandStormItems;
import com.dallano.sandstorm.content.sound.SandStormSoundEvents;
import com.dallano.sandstorm.content.survival.SuitSurvivalHandler;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HasCustomInventoryScreen;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SandBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Cyber-Steed: a modular desert vehicle companion.
 */
public class CyberSteedEntity extends TamableAnimal implements DeactivatableAndroid, HasCustomInventoryScreen {

    /** Jump tuning. */
    public static final int COYOTE_TIME_TICKS = 2;
    /**
     * A jump press stays valid for this many ticks. COYOTE_TIME_TICKS, which has the same value,
     * is the grace period after leaving the ground. Both feed updateJumpBufferAndCoyote.
     */
    public static final int JUMP_BUFFER_TICKS = 2;
    /**
     * Upward velocity for normal jumps, both ridden jumps and unridden spike hops. Speed overdrive
     * replaces it with 0.78.
     */
    public static final double JUMP_VELOCITY = 0.62;

    /**
     * Synced so clients can show the disabled state, the swapped name and the swapped sounds.
     * setDeactivated sets it together with the no-AI flag.
     */
    private static final EntityDataAccessor<Boolean> DATA_DEACTIVATED =
        SynchedEntityData.defineId(CyberSteedEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Number of scrap metal pieces fed to a deactivated steed so far. It is reset to 0 when the
     * repair completes.
     */
    private static final EntityDataAccessor<Integer> DATA_REPAIR_PROGRESS =
        SynchedEntityData.defineId(CyberSteedEntity.class, EntityDataSerializers.INT);
    /**
     * Number of scraps needed to reactivate, 3 by default. mobInteract clamps it to at least 1, so
     * a zero or negative saved value still needs one piece.
     */
    private static final EntityDataAccessor<Integer> DATA_REPAIR_REQUIRED =
        SynchedEntityData.defineId(CyberSteedEntity.class, EntityDataSerializers.INT);
    /**
     * Set once by detonateCanister, so the burst happens only once and the death loot leaves out
     * the propellant cartridge.
     */
    private static final EntityDataAccessor<Boolean> DATA_CANISTER_EXPLODED =
        SynchedEntityData.defineId(CyberSteedEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * The four module flags from here on are synced and saved. installUpgrade sets them, and
     * dismantleUpgrades and the death loot clear them or drop their items.
     */
    private static final EntityDataAccessor<Boolean> DATA_HAS_SONIC_TURRET =
        SynchedEntityData.defineId(CyberSteedEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_HAS_BATTERY_PACK =
        SynchedEntityData.defineId(CyberSteedEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_HAS_SPEED_OVERDRIVE =
        SynchedEntityData.defineId(CyberSteedEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_HAS_CARGO_PANNIERS =
        SynchedEntityData.defineId(CyberSteedEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Twenty-seven slots, matching the three rows of nine that ChestMenu.threeRows shows. Players
     * can open it only while cargo panniers are installed, and it is saved slot by slot.
     */
    private final SimpleContainer cargoInventory = new SimpleContainer(27);

    /**
     * Ticks of grace left after leaving the ground during which a buffered jump may still fire.
     */
    private int coyoteTicks = 0;
    /**
     * Ticks for which a fresh jump press stays valid while it waits for ground or coyote time.
     */
    private int jumpBufferTicks = 0;
    /**
     * Remembers the key state so that only the rising edge of a press fills the buffer. Holding
     * the key does not queue further jumps.
     */
    private boolean wasJumpingLastTick = false;
    /**
     * Counts down on every active tick. The turret scans only when the count reaches zero, then
     * resets it to 40.
     */
    private int sonicTurretCooldown = 0;
    /**
     * Number of checkSpikeJump calls to skip after an unridden spike hop. It counts down only on
     * ticks where checkSpikeJump actually runs.
     */
    private int spikeJumpCooldown = 0;
    /**
     * Server-side count of ticks spent deactivated. It drives the vulture timer in tick and is
     * saved with the entity.
     */
    private int deactivationTicks = 0;

    public CyberSteedEntity(EntityType<? extends CyberSteedEntity> entityType, Level level) {
        super(entityType, level);
        // Avoid damaging blocks and their surroundings.
        this.setPathfindingMalus(PathType.DAMAGING, 32.0F);
        // The neighbour and cautious penalties are half the direct one. Walking beside a hazard is
        // discouraged but still costs less than stepping onto it.
        this.setPathfindingMalus(PathType.DAMAGING_IN_NEIGHBOR, 16.0F);
        this.setPathfindingMalus(PathType.DAMAGE_CAUTIOUS, 16.0F);
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        // Replaces the default ground navigation with the companion navigation that every movement
        // goal uses.
        return new CompanionGroundPathNavigation(this, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // The repair path in mobInteract restores max health 50 and knockback resistance 0.6 by
        // hand, so those numbers must match the ones here. A step height of 1.25 lets it walk up
        // full blocks, and the safe fall distance and fall damage multiplier reduce what drops
        // cost it.
        return TamableAnimal.createAnimalAttributes()
            .add(Attributes.MAX_HEALTH, 50.0D)
            .add(Attributes.MOVEMENT_SPEED, 0.32D)
            .add(Attributes.ATTACK_DAMAGE, 6.0D)
            .add(Attributes.ARMOR, 10.0D)
            .add(Attributes.FOLLOW_RANGE, 48.0D)
            .add(Attributes.KNOCKBACK_RESISTANCE, 0.6D)
            .add(Attributes.STEP_HEIGHT, 1.25D)
            .add(Attributes.SAFE_FALL_DISTANCE, 12.0D)
            .add(Attributes.FALL_DAMAGE_MULTIPLIER, 0.25D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // The defaults describe a freshly spawned, active steed with no modules.
        // readAdditionalSaveData overwrites them from saved data.
        builder.define(DATA_DEACTIVATED,           false);
        builder.define(DATA_REPAIR_PROGRESS,        0);
        builder.define(DATA_REPAIR_REQUIRED,        3);
        builder.define(DATA_CANISTER_EXPLODED,      false);
        builder.define(DATA_HAS_SONIC_TURRET,       false);
        builder.define(DATA_HAS_BATTERY_PACK,       false);
        builder.define(DATA_HAS_SPEED_OVERDRIVE,    false);
        builder.define(DATA_HAS_CARGO_PANNIERS,     false);
    }

    @Override
    protected void registerGoals() {
        // Lower priority numbers win: floating first, then sitting on command, melee, following
        // the owner, desert wandering and idle looking.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new SitWhenOrderedToGoal(this));
        // Chases at 1.2 times speed, and the true flag keeps it pursuing a target it can no longer
        // see.
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.2D, true));
        // Starts following when the owner is more than 10 blocks away and stops within 3.
        this.goalSelector.addGoal(3, new FollowOwnerGoal(this, 1.15D, 10.0F, 3.0F));
        this.goalSelector.addGoal(4, new DesertExplorationWanderGoal(this, 1.0D));
        this.goalSelector.addGoal(5, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(6, new RandomLookAroundGoal(this));
        // Target order: first attackers of the owner, then whatever the owner attacks, then
        // whatever hurt the steed itself.
        this.targetSelector.addGoal(1, new OwnerHurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new OwnerHurtTargetGoal(this));
        this.targetSelector.addGoal(3, new HurtByTargetGoal(this));
    }

    // -----------------------------------------------------------------------
    //  Android Deactivation
    // -----------------------------------------------------------------------

    @Override
    public boolean isDeactivated() {
        return this.entityData.get(DATA_DEACTIVATED);
    }

    @Override
    public void setDeactivated(boolean deactivated) {
        // Disabling cuts max health to 1, makes knockback resistance total, drops the target and
        // the path and throws off riders, which leaves a fragile frozen body. Reactivating only
        // clears the timer here; the repair path in mobInteract restores health and knockback
        // resistance itself.
        this.entityData.set(DATA_DEACTIVATED, deactivated);
        // No-AI stops all goals, so the goals need no checks of their own for the frozen state.
        this.setNoAi(deactivated);
        if (deactivated) {
            this.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1.0D);
            this.setHealth(1.0F);
            this.getAttribute(Attributes.KNOCKBACK_RESISTANCE).setBaseValue(1.0D);
            this.setTarget(null);
            this.getNavigation().stop();
            this.ejectPassengers();
        } else {
            this.deactivationTicks = 0;
        }
    }

    public boolean isCanisterExploded() {
        return this.entityData.get(DATA_CANISTER_EXPLODED);
    }

    public void setCanisterExploded(boolean exploded) {
        this.entityData.set(DATA_CANISTER_EXPLODED, exploded);
    }

    // -----------------------------------------------------------------------
    //  Upgrade State — Boolean getters/setters synced to client
    // -----------------------------------------------------------------------

    public boolean hasSonicTurret() {
        return this.entityData.get(DATA_HAS_SONIC_TURRET);
    }

    public void setHasSonicTurret(boolean has) {
        this.entityData.set(DATA_HAS_SONIC_TURRET, has);
    }

    public boolean hasBatteryPack() {
        return this.entityData.get(DATA_HAS_BATTERY_PACK);
    }

    public void setHasBatteryPack(boolean has) {
        this.entityData.set(DATA_HAS_BATTERY_PACK, has);
    }

    public boolean hasSpeedOverdrive() {
        return this.entityData.get(DATA_HAS_SPEED_OVERDRIVE);
    }

    public void setHasSpeedOverdrive(boolean has) {
        this.entityData.set(DATA_HAS_SPEED_OVERDRIVE, has);
    }

    public boolean hasCargoPanniers() {
        return this.entityData.get(DATA_HAS_CARGO_PANNIERS);
    }

    public void setHasCargoPanniers(boolean has) {
        this.entityData.set(DATA_HAS_CARGO_PANNIERS, has);
    }

    // -----------------------------------------------------------------------
    //  Cargo Inventory Interface
    // -----------------------------------------------------------------------

    public SimpleContainer getCargoInventory() {
        return this.cargoInventory;
    }

    /**
     * Acts only on the server and only for a ServerPlayer. Without panniers the player gets an
     * action-bar message instead of a menu. The menu works on cargoInventory itself, so changes
     * stay in the steed's container.
     */
    public void openCustomInventoryScreen(Player player) {
        if (!this.level().isClientSide() && player instanceof ServerPlayer serverPlayer) {
            if (!this.hasCargoPanniers()) {
                serverPlayer.sendSystemMessage(Component.translatable("message.sandstorm.cyber_steed_no_cargo"), true);
                return;
            }
            serverPlayer.openMenu(new SimpleMenuProvider(
                (syncId, playerInventory, p) -> ChestMenu.threeRows(syncId, playerInventory, this.cargoInventory),
                Component.translatable("container.sandstorm.cyber_steed_cargo")
            ));
        }
    }

    // -----------------------------------------------------------------------
    //  Display & Riding
    // -----------------------------------------------------------------------

    @Override
    public Component getName() {
        if (this.isDeactivated()) {
            // A deactivated body uses the type's translation key with a .deactivated suffix, so
            // any custom name is not shown while disabled.
            return Component.translatable(this.getType().getDescriptionId() + ".deactivated");
        }
        return super.getName();
    }

    @Override
    public boolean showVehicleHealth() {
        // Hides the mount health bar in the rider's HUD.
        return false;
    }

    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity entity, EntityDimensions dimensions, float scale) {
        // Seats the rider at 72% of the body height and a little toward the rear. The rearward
        // offset scales with entity size.
        return new Vec3(0.0D, dimensions.height() * 0.72D, -0.15D * scale);
    }

    @Override
    public LivingEntity getControllingPassenger() {
        // Only the first passenger steers. If the first passenger is not a living entity, nothing
        // controls the steed.
        Entity first = this.getFirstPassenger();
        return first instanceof LivingEntity living ? living : null;
    }

    /**
     * Returns true if the buffered jump should execute this tick.
     */
    public boolean updateJumpBufferAndCoyote(boolean isJumping, boolean onGround) {
        // Every grounded tick refills coyote time to 2. Leaving an edge: the last grounded tick
        // leaves 2, the first airborne tick checks with 2 and drops it to 1, and the second checks
        // with 1 and drops it to 0. A press on either of those airborne ticks still jumps.
        if (onGround) {
            this.coyoteTicks = COYOTE_TIME_TICKS;
        }

        if (isJumping) {
            // Rising edge only. The press tick fills the buffer to 2, and holding the key
            // afterwards adds nothing.
            if (!this.wasJumpingLastTick) {
                this.jumpBufferTicks = JUMP_BUFFER_TICKS;
            }
            this.wasJumpingLastTick = true;
        } else {
            this.wasJumpingLastTick = false;
        }

        // A buffered press fires as soon as coyote time is available and consumes both counters,
        // so one press gives one jump. Example: pressing one tick before landing sets the buffer
        // to 2, which drops to 1 in the air; on the landing tick coyote becomes 2 and the jump
        // fires.
        if (this.jumpBufferTicks > 0) {
            if (this.coyoteTicks > 0) {
                this.coyoteTicks = 0;
                this.jumpBufferTicks = 0;
                return true;
            }
            // The buffer decays only while it waits, so an unanswered press expires after two
            // ticks.
            this.jumpBufferTicks--;
        }

        // Coyote time decays only in the air and only after the check above. That order is what
        // gives the two airborne grace ticks.
        if (!onGround && this.coyoteTicks > 0) {
            this.coyoteTicks--;
        }

        return false;
    }

    @Override
    protected void tickRidden(Player player, Vec3 riddenInput) {
        // Super applies movement first. The steed then takes the rider's yaw and half the rider's
        // pitch, and copies the yaw into old, body and head yaw so it turns at once without
        // visible lerping.
        super.tickRidden(player, riddenInput);

        this.setRot(player.getYRot(), player.getXRot() * 0.5F);
        this.yRotO = this.getYRot();
        this.yBodyRot = this.getYRot();
        this.yHeadRot = this.yBodyRot;

        // Manual jumping goes through the buffered, coyote-timed check. The auto-jump below can
        // only add a jump, never cancel one.
        boolean shouldJump = this.updateJumpBufferAndCoyote(
            player.isJumping(),
            this.onGround()
        );

        // Auto-jump only when truly pushing into active trap blocks.
        if (!shouldJump && this.onGround() && player.zza > 0.05D) {
            // Probes 1.6 blocks ahead along the look direction at foot level and one block lower,
            // plus the steed's own block and the block beneath it. A trap it already stands on
            // therefore also triggers a hop.
            Vec3 forward = this.getLookAngle();
            BlockPos front = BlockPos.containing(this.getX() + forward.x * 1.6D,
                this.getY(),
                this.getZ() + forward.z * 1.6D);

            if (CompanionTrapHelper.isSpikeTrapBlock(this.level().getBlockState(front))
                || CompanionTrapHelper.isSpikeTrapBlock(this.level().getBlockState(front.below()))
                || CompanionTrapHelper.isSpikeTrapBlock(this.level().getBlockState(this.blockPosition()))
                || CompanionTrapHelper.isSpikeTrapBlock(this.level().getBlockState(this.blockPosition().below()))) {
                shouldJump = true;
            }
        }

        // Overdrive sets the jump height. Only the vertical velocity is replaced, so horizontal
        // momentum carries through the jump.
        double jumpVel = this.hasSpeedOverdrive() ? 0.78D : JUMP_VELOCITY;
        if (shouldJump) {
            Vec3 delta = this.getDeltaMovement();
            this.setDeltaMovement(delta.x, jumpVel, delta.z);

            // Sounds and particles are sent only through a ServerLevel, so on the client a jump
            // changes velocity and nothing else.
            if (this.level() instanceof ServerLevel serverLevel) {
                serverLevel.playSound(null, this.blockPosition(), SoundEvents.IRON_GOLEM_ATTACK,
                    SoundSource.PLAYERS, 0.9F, 1.4F);

                if (this.hasSpeedOverdrive()) {
                    serverLevel.playSound(null, this.blockPosition(), SoundEvents.FIREWORK_ROCKET_LAUNCH,
                        SoundSource.PLAYERS, 0.8F, 1.6F);
                    serverLevel.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                        this.getX(), this.getY() + 0.5D, this.getZ() - 0.8D,
                        8, 0.2D, 0.1D, 0.2D, 0.05D);
                }

                serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                    this.getX(), this.getY() + 0.3D, this.getZ(),
                    10, 0.25D, 0.15D, 0.25D, 0.05D);
            }
        }
    }

    @Override
    protected Vec3 getRiddenInput(Player player, Vec3 riddenInput) {
        // Strafing is halved, forward input passes through unchanged and backward input is scaled
        // to 35%: a full reverse input of -1 becomes -0.35. Vertical input is always zero, because
        // tickRidden handles jumping.
        return new Vec3(
            player.xxa * 0.5F,
            0.0D,
            player.zza > 0.0F ? player.zza : player.zza * 0.35F
        );
    }

    @Override
    protected float getRiddenSpeed(Player player) {
        // Speed depends on the block underfoot: 0.36 base, plus 0.12 with overdrive, plus 0.06 on
        // sand. Example with overdrive on sand: 0.36 + 0.12 + 0.06 = 0.54.
        BlockState standingOn = this.getBlockStateOn();
        // A block counts as sand if it is in the sand tag or is a SandBlock subclass; either check
        // is enough.
        boolean inSand = standingOn.is(BlockTags.SAND) || standingOn.getBlock() instanceof SandBlock;
        float base = 0.36F;
        if (this.hasSpeedOverdrive()) base += 0.12F;
        return inSand ? base + 0.06F : base;
    }

    public void detonateCanister(ServerLevel serverLevel) {
        // The flag makes the detonation one-shot: heat damage on later ticks does nothing more,
        // and the death loot reads the same flag to skip the cartridge.
        if (this.isCanisterExploded()) return;
        this.setCanisterExploded(true);

        serverLevel.sendParticles(ParticleTypes.FLAME,
            this.getX(), this.getY() + 1.2D, this.getZ(), 40, 0.5D, 0.5D, 0.5D, 0.15D);
        serverLevel.sendParticles(ParticleTypes.EXPLOSION,
            this.getX(), this.getY() + 1.2D, this.getZ(), 3, 0.2D, 0.2D, 0.2D, 0.0D);
        serverLevel.playSound(null, this.getX(), this.getY(), this.getZ(),
            SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 1.0F, 1.2F);

        // Hits every living entity whose box meets the steed's box grown by 4 blocks each way,
        // except the steed, its owner and its first passenger. Each one takes 8 explosion damage
        // and burns for 4 seconds.
        AABB burstArea = this.getBoundingBox().inflate(4.0D);
        List<LivingEntity> targets = serverLevel.getEntitiesOfClass(LivingEntity.class, burstArea);
        for (LivingEntity target : targets) {
            if (target != this && target != this.getOwner() && target != this.getFirstPassenger()) {
                target.hurtServer(serverLevel, this.damageSources().explosion(this, null), 8.0F);
                target.igniteForSeconds(4.0F);
            }
        }

        // The cartridge comes out here rather than at death, so a steed yields at most one
        // cartridge in total.
        this.spawnAtLocation(serverLevel, new ItemStack(SandStormItems.PROPELLANT_CARTRIDGE, 1));
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float damageMultiplier, DamageSource ds) {
        // The landing sound plays for any drop over one block, even when no damage follows.
        if (fallDistance > 1.0D) {
            this.playSound(SoundEvents.HORSE_LAND, 0.4F, 1.0F);
        }
        // The inherited calculation applies the safe fall distance and fall damage multiplier
        // attributes. A result of zero or less means nothing is hurt, and passengers are spared
        // too.
        int damage = this.calculateFallDamage(fallDistance, damageMultiplier);
        if (damage <= 0) {
            return false;
        }
        this.hurt(ds, damage);
        // Passengers share the impact only when the steed itself took damage.
        this.propagateFallToPassengers(fallDistance, damageMultiplier, ds);
        this.playBlockFallSound();
        return true;
    }

    /** Distribui dano do impacto ao player montando o steed. */
    protected void propagateFallToPassengers(double fallDistance, float damageMultiplier, DamageSource ds) {
        // Riders receive only the distance beyond the steed's safe fall distance, at half the
        // multiplier. Example: a 20-block drop with the 12-block safe distance passes 8 blocks at
        // half the multiplier to each passenger, whose own causeFallDamage then handles that
        // reduced fall.
        if (this.isVehicle()) {
            double effectiveDist = Math.max(0, fallDistance - this.getAttributeValue(Attributes.SAFE_FALL_DISTANCE));
            float passengerMultiplier = damageMultiplier * 0.5f;
            for (Entity passenger : this.getPassengers()) {
                passenger.causeFallDamage(effectiveDist, passengerMultiplier, ds);
            }
        }
    }

    @Override
    public boolean hurtServer(ServerLevel serverLevel, DamageSource damageSource, float amount) {
        // Tamed steeds ignore cactus, berry bush and stalagmite damage entirely; wild ones still
        // take it.
        if (this.isTame() && (damageSource.is(DamageTypes.CACTUS)
            || damageSource.is(DamageTypes.SWEET_BERRY_BUSH)
            || damageSource.is(DamageTypes.STALAGMITE))) {
            return false;
        }

        // Any heat damage while the canister is intact detonates it first. Super still applies the
        // original damage afterwards.
        if (!this.isCanisterExploded()
            && (damageSource.is(DamageTypes.IN_FIRE)
            || damageSource.is(DamageTypes.ON_FIRE)
            || damageSource.is(DamageTypes.LAVA)
            || damageSource.is(DamageTypes.HOT_FLOOR)
            || damageSource.is(DamageTypes.CAMPFIRE))) {
            this.detonateCanister(serverLevel);
        }

        return super.hurtServer(serverLevel, damageSource, amount);
    }

    @Override
    public float getPickRadius() {
        // Widens the margin around the bounding box that is used when picking this entity.
        return 1.25F;
    }

    // -----------------------------------------------------------------------
    //  Interaction
    // -----------------------------------------------------------------------

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Off-hand clicks are ignored unless something rides the steed, so one click is not
        // handled twice, once per hand.
        if (hand != InteractionHand.MAIN_HAND && !this.isVehicle()) {
            return InteractionResult.PASS;
        }

        ItemStack itemStack = player.getItemInHand(hand);
        Level interactionLevel = this.level();

        // A deactivated steed reacts only to scrap metal; every other item passes.
        if (this.isDeactivated()) {
            if (itemStack.is(SandStormItems.SCRAP_METAL)) {
                if (!player.isCreative()) itemStack.shrink(1);

                // Example with the default requirement of 3: the first two scraps raise progress
                // to 1 and 2, and the third reaches 3 and reactivates.
                int required = Math.max(1, this.entityData.get(DATA_REPAIR_REQUIRED));
                int progress = this.entityData.get(DATA_REPAIR_PROGRESS) + 1;
                this.entityData.set(DATA_REPAIR_PROGRESS, progress);

                if (interactionLevel instanceof ServerLevel repairServer) {
                    repairServer.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                        this.getX(), this.getY() + 0.6D, this.getZ(), 25, 0.35D, 0.35D, 0.35D, 0.08D);
                    repairServer.playSound(null, this.getX(), this.getY(), this.getZ(),
                        SoundEvents.IRON_GOLEM_REPAIR, this.getSoundSource(), 1.0F, 1.1F);
                }

                // Reactivation restores the stats that setDeactivated lowered, resets progress and
                // tames the steed to whoever fed the final scrap, replacing any earlier owner.
                if (progress >= required) {
                    this.setDeactivated(false);
                    this.getAttribute(Attributes.MAX_HEALTH).setBaseValue(50.0D);
                    this.setHealth(50.0F);
                    this.getAttribute(Attributes.KNOCKBACK_RESISTANCE).setBaseValue(0.6D);
                    this.entityData.set(DATA_REPAIR_PROGRESS, 0);
                    this.tame(player);
                    this.setOrderedToSit(false);

                    if (interactionLevel instanceof ServerLevel active) {
                        active.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                            this.getX(), this.getY() + 1.0D, this.getZ(), 30, 0.5D, 0.5D, 0.5D, 0.1D);
                        active.playSound(null, this.getX(), this.getY(), this.getZ(),
                            SoundEvents.BEACON_ACTIVATE, this.getSoundSource(), 1.0F, 1.3F);
                    }
                }
                return InteractionResult.SUCCESS;
            }
            return InteractionResult.PASS;
        }

        if (this.isTame()) {
            // Any sprinting player mounts a tamed, unridden steed, without the ownership check
            // used further down, and wakes it from standby first.
            if (!this.isVehicle() && player.isSprinting()) {
                if (this.isOrderedToSit()) {
                    this.setOrderedToSit(false);
                    if (interactionLevel instanceof ServerLevel serverLevel) {
                        serverLevel.playSound(
                            null,
                            this.getX(),
                            this.getY(),
                            this.getZ(),
                            SandStormSoundEvents.CYBER_COMPANION_SERVO_EXPAND,
                            this.getSoundSource(),
                            0.9F,
                            0.85F
                        );
                    }
                }
                // Only the server starts the ride. The client still returns SUCCESS, so it treats
                // the click as handled.
                if (!interactionLevel.isClientSide()) {
                    player.startRiding(this);
                }
                return InteractionResult.SUCCESS;
            }

            // Only owner (or creative) can use upgrades, maintenance and standby toggle.
            if (this.isOwnedBy(player) || player.isCreative()) {

                // Install upgrade
                if (itemStack.getItem() instanceof CyberSteedUpgradeItem upgradeItem) {
                    // Installation happens on the server. The item is used up only if that module
                    // was not already present; otherwise the owner is told it is already
                    // installed.
                    if (!interactionLevel.isClientSide() && interactionLevel instanceof ServerLevel serverLevel) {
                        boolean installed = installUpgrade(upgradeItem.getUpgradeType());
                        if (installed) {
                            if (!player.isCreative()) itemStack.shrink(1);
                            serverLevel.playSound(null, this.blockPosition(),
                                SoundEvents.ARMOR_EQUIP_NETHERITE.value(), SoundSource.PLAYERS, 1.0F, 1.0F);
                            serverLevel.playSound(null, this.blockPosition(),
                                SoundEvents.ANVIL_USE, SoundSource.PLAYERS, 0.8F, 1.6F);
                            serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                                this.getX(), this.getY() + 1.0D, this.getZ(), 25, 0.35D, 0.45D, 0.35D, 0.08D);
                            if (player instanceof ServerPlayer sp) {
                                sp.sendSystemMessage(
                                    Component.translatable("message.sandstorm.cyber_steed_upgrade_installed"), true);
                            }
                        } else {
                            if (player instanceof ServerPlayer sp) {
                                sp.sendSystemMessage(
                                    Component.translatable("message.sandstorm.cyber_steed_upgrade_already_present"), true);
                            }
                        }
                    }
                    // SUCCESS on both sides means an upgrade item is never passed on to other
                    // handlers, even when nothing was installed.
                    return InteractionResult.SUCCESS;
                }

                // Sneaking + repair tool = dismantle all upgrades
                if (itemStack.is(SandStormItems.REPAIR_TOOL) && player.isSecondaryUseActive()) {
                    // This sneak-with-repair-tool branch is checked before the standby toggle, so
                    // a sneaking owner reaches the toggle only with an empty hand.
                    if (!interactionLevel.isClientSide() && interactionLevel instanceof ServerLevel serverLevel) {
                        dismantleUpgrades(serverLevel, player);
                    }
                    return InteractionResult.SUCCESS;
                }

                // Repair with scrap metal
                if (itemStack.is(SandStormItems.SCRAP_METAL) && this.getHealth() < this.getMaxHealth()) {
                    // Healing requires missing health; at full health, scrap falls through to the
                    // standby or mount branches. Each piece restores 8 health, and heal caps the
                    // result at the maximum.
                    this.heal(8.0F);
                    if (!player.isCreative()) itemStack.shrink(1);
                    if (interactionLevel instanceof ServerLevel repairLevel) {
                        repairLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                            this.getX(), this.getY() + 0.8D, this.getZ(), 15, 0.25D, 0.35D, 0.25D, 0.05D);
                        repairLevel.playSound(null, this.getX(), this.getY(), this.getZ(),
                            SoundEvents.ANVIL_USE, this.getSoundSource(), 0.8F, 1.4F);
                    }
                    return InteractionResult.SUCCESS;
                }

                // Toggling standby also clears the jump flag, the path and the target, so the
                // steed stops on the spot.
                if (player.isSecondaryUseActive() && this.canToggleStandby(player, itemStack)) {
                    this.setOrderedToSit(!this.isOrderedToSit());
                    this.jumping = false;
                    this.navigation.stop();
                    this.setTarget(null);
                    if (interactionLevel instanceof ServerLevel serverLevel) {
                        Component stateMessage = this.isOrderedToSit()
                            ? Component.translatable("message.sandstorm.cyber_steed_standby")
                            : Component.translatable("message.sandstorm.cyber_steed_active");
                        if (player instanceof ServerPlayer serverPlayer) {
                            serverPlayer.sendSystemMessage(stateMessage, true);
                        }
                        SoundEvent servoSound = this.isOrderedToSit()
                            ? SandStormSoundEvents.CYBER_COMPANION_SERVO_RETRACT
                            : SandStormSoundEvents.CYBER_COMPANION_SERVO_EXPAND;
                        serverLevel.playSound(
                            null,
                            this.getX(),
                            this.getY(),
                            this.getZ(),
                            servoSound,
                            this.getSoundSource(),
                            0.9F,
                            0.85F
                        );
                    }
                    return InteractionResult.SUCCESS;
                }

                // Mount
                if (!this.isVehicle()) {
                    if (this.isOrderedToSit()) {
                        this.setOrderedToSit(false);
                        if (interactionLevel instanceof ServerLevel serverLevel) {
                            serverLevel.playSound(
                                null,
                                this.getX(),
                                this.getY(),
                                this.getZ(),
                                SandStormSoundEvents.CYBER_COMPANION_SERVO_EXPAND,
                                this.getSoundSource(),
                                0.9F,
                                0.85F
                            );
                        }
                    }
                    if (!interactionLevel.isClientSide()) player.startRiding(this);
                    return InteractionResult.SUCCESS;
                }
            }

            // Already tamed by someone else — refuse reprogramming
            if (itemStack.is(SandStormItems.REPROGRAMMER_TOOL) && !this.isOwnedBy(player) && !player.isCreative()) {
                if (player instanceof ServerPlayer serverPlayer) {
                    serverPlayer.sendSystemMessage(
                        Component.translatable("message.sandstorm.cyber_steed_already_tamed"), true);
                }
                return InteractionResult.FAIL;
            }

            // Default: mount
            if (!this.isVehicle()) {
                if (this.isOrderedToSit()) {
                    this.setOrderedToSit(false);
                    if (interactionLevel instanceof ServerLevel serverLevel) {
                        serverLevel.playSound(
                            null,
                            this.getX(),
                            this.getY(),
                            this.getZ(),
                            SandStormSoundEvents.CYBER_COMPANION_SERVO_EXPAND,
                            this.getSoundSource(),
                            0.9F,
                            0.85F
                        );
                    }
                }
                if (!interactionLevel.isClientSide()) player.startRiding(this);
                return InteractionResult.SUCCESS;
            }
        } else {
            // A wild steed answers every item except the reprogrammer tool with an override
            // message and a sound. The reprogrammer tool goes on to the superclass handling.
            if (!itemStack.is(SandStormItems.REPROGRAMMER_TOOL)) {
                if (!interactionLevel.isClientSide() && player instanceof ServerPlayer serverPlayer) {
                    serverPlayer.sendSystemMessage(
                        Component.translatable("message.sandstorm.cyber_steed_requires_override"), true);
                    if (interactionLevel instanceof ServerLevel serverLevel) {
                        serverLevel.playSound(null, this.getX(), this.getY(), this.getZ(),
                            SoundEvents.IRON_GOLEM_ATTACK, this.getSoundSource(), 0.9F, 1.4F);
                    }
                }
                return InteractionResult.SUCCESS;
            }
        }

        return super.mobInteract(player, hand);
    }

    private boolean canToggleStandby(Player player, ItemStack itemStack) {
        // Refuses sprinting players, since sprinting into the steed is used for mounting, and
        // accepts only an empty hand or the repair tool.
        return !player.isSprinting() && (itemStack.isEmpty() || itemStack.is(SandStormItems.REPAIR_TOOL));
    }

    private boolean installUpgrade(CyberSteedUpgradeItem.UpgradeType type) {
        // Each module can be installed once. A second install returns false, so mobInteract keeps
        // the item.
        return switch (type) {
            case SONIC_TURRET -> {
                if (this.hasSonicTurret()) yield false;
                this.setHasSonicTurret(true);
                yield true;
            }
            case BATTERY -> {
                if (this.hasBatteryPack()) yield false;
                this.setHasBatteryPack(true);
                yield true;
            }
            case SPEED -> {
                if (this.hasSpeedOverdrive()) yield false;
                this.setHasSpeedOverdrive(true);
                yield true;
            }
            case CARGO -> {
                if (this.hasCargoPanniers()) yield false;
                this.setHasCargoPanniers(true);
                yield true;
            }
        };
    }

    private void dismantleUpgrades(ServerLevel serverLevel, Player player) {
        // Every installed module is removed and handed back as its item. anyRemoved decides
        // between the success feedback and the nothing-installed message.
        boolean anyRemoved = false;

        if (this.hasSonicTurret()) {
            this.setHasSonicTurret(false);
            this.spawnAtLocation(serverLevel, new ItemStack(SandStormItems.STEED_UPGRADE_SONIC_TURRET));
            anyRemoved = true;
        }
        if (this.hasBatteryPack()) {
            this.setHasBatteryPack(false);
            this.spawnAtLocation(serverLevel, new ItemStack(SandStormItems.STEED_UPGRADE_BATTERY));
            anyRemoved = true;
        }
        if (this.hasSpeedOverdrive()) {
            this.setHasSpeedOverdrive(false);
            this.spawnAtLocation(serverLevel, new ItemStack(SandStormItems.STEED_UPGRADE_SPEED));
            anyRemoved = true;
        }
        if (this.hasCargoPanniers()) {
            this.setHasCargoPanniers(false);
            this.spawnAtLocation(serverLevel, new ItemStack(SandStormItems.STEED_UPGRADE_CARGO));
            // Drop cargo contents, then empty the container
            Containers.dropContents(serverLevel, this.blockPosition(), this.cargoInventory);
            // Clearing after dropping keeps the cargo from dropping a second time or showing up
            // again when panniers are reinstalled.
            this.cargoInventory.clearContent();
            anyRemoved = true;
        }

        if (anyRemoved) {
            serverLevel.playSound(null, this.blockPosition(),
                SoundEvents.SMITHING_TABLE_USE, SoundSource.PLAYERS, 1.0F, 1.0F);
            serverLevel.sendParticles(ParticleTypes.SCRAPE,
                this.getX(), this.getY() + 1.0D, this.getZ(), 15, 0.3D, 0.3D, 0.3D, 0.1D);
            if (player instanceof ServerPlayer sp) {
                sp.sendSystemMessage(
                    Component.translatable("message.sandstorm.cyber_steed_upgrades_dismantled"), true);
            }
        } else {
            if (player instanceof ServerPlayer sp) {
                sp.sendSystemMessage(
                    Component.translatable("message.sandstorm.cyber_steed_no_upgrades"), true);
            }
        }
    }

    // -----------------------------------------------------------------------
    //  Tick Logic for Modules
    // -----------------------------------------------------------------------

    private void tickSonicTurret(ServerLevel serverLevel) {
        // The cooldown reaches zero only every 40 ticks and is reset before the target search, so
        // scans run at that rate even when nothing is found. Starting from 0, the first scan
        // happens on the first active tick.
        if (!this.hasSonicTurret() || this.isDeactivated()) return;

        this.sonicTurretCooldown--;
        if (this.sonicTurretCooldown > 0) return;
        this.sonicTurretCooldown = 40;

        AABB defenseZone = this.getBoundingBox().inflate(12.0D);
        // Targets within the box grown by 12 blocks: hostile Enemy mobs, or any Mob whose current
        // target is the steed or its owner. The steed, its owner and its rider are never targeted.
        List<LivingEntity> targets = serverLevel.getEntitiesOfClass(LivingEntity.class, defenseZone,
            entity -> entity.isAlive()
                && entity != this
                && entity != this.getOwner()
                && entity != this.getFirstPassenger()
                && (entity instanceof Enemy
                    || (entity instanceof Mob mob && mob.getTarget() != null && (mob.getTarget() == this || mob.getTarget() == this.getOwner()))));

        if (targets.isEmpty()) return;

        // Picks the candidate with the smallest squared distance. The strict less-than keeps the
        // first one found when distances tie.
        LivingEntity closestTarget = null;
        double closestDist = Double.MAX_VALUE;
        for (LivingEntity candidate : targets) {
            double dist = this.distanceToSqr(candidate);
            if (dist < closestDist) {
                closestDist = dist;
                closestTarget = candidate;
            }
        }

        if (closestTarget != null) {
            fireSonicTurret(serverLevel, closestTarget);
        }
    }

    private void fireSonicTurret(ServerLevel serverLevel, LivingEntity target) {
        // Aims from 1.4 blocks above the steed's feet to half the target's eye height. The trail
        // puts particle pairs at 10%, 20% and so on up to 100% of the way.
        Vec3 start = this.position().add(0.0D, 1.4D, 0.0D);
        Vec3 end = target.position().add(0.0D, target.getEyeHeight() * 0.5D, 0.0D);
        Vec3 dir = end.subtract(start).normalize();

        serverLevel.playSound(null, this.blockPosition(),
            SoundEvents.WARDEN_SONIC_BOOM, SoundSource.NEUTRAL, 0.85F, 1.75F);
        serverLevel.playSound(null, this.blockPosition(),
            SoundEvents.BEACON_DEACTIVATE, SoundSource.NEUTRAL, 0.5F, 2.0F);

        // Trail from android to target.
        for (int i = 1; i <= 10; i++) {
            double step = i * 0.1D;
            Vec3 particlePos = start.lerp(end, step);
            serverLevel.sendParticles(ParticleTypes.SONIC_BOOM,
                particlePos.x, particlePos.y, particlePos.z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                particlePos.x, particlePos.y, particlePos.z, 2, 0.1D, 0.1D, 0.1D, 0.05D);
        }

        // Deals 8 sonic boom damage and pushes the target along the horizontal parts of the unit
        // direction scaled by 0.8, with a fixed 0.25 upward lift.
        target.hurtServer(serverLevel, this.damageSources().sonicBoom(this), 8.0F);
        target.push(dir.x * 0.8D, 0.25D, dir.z * 0.8D);
    }

    private void tickBatteryPack(ServerLevel serverLevel) {
        if (!this.hasBatteryPack() || this.isDeactivated()) return;
        // Runs once every 40 ticks of the entity's tick count.
        if (this.tickCount % 40 != 0) return;

        LivingEntity rider = this.getControllingPassenger();
        // A riding player is served first. Otherwise the owner is served, but only within 6
        // blocks, since 36 is 6 squared.
        Player targetPlayer = rider instanceof Player p
            ? p
            : (this.getOwner() instanceof Player ownerPlayer && this.distanceToSqr(ownerPlayer) <= 36.0D ? ownerPlayer : null);

        if (targetPlayer instanceof ServerPlayer sp) {
            SuitPowerComponent suit = SuitSurvivalHandler.getOrCreateSuit(sp);
            if (suit != null && suit.getEnergyStorage() != null) {
                // Tops up at most 500 energy per pulse. Example: capacity 10000 with 9800 stored
                // needs 200, so 200 is sent; with 5000 stored, only 500 is sent.
                long needed = suit.getEnergyStorage().getCapacity() - suit.getEnergyStorage().getStoredEnergy();
                if (needed > 0L) {
                    long toTransfer = Math.min(needed, 500L);
                    suit.getEnergyStorage().receiveEnergy(toTransfer);
                    serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                        sp.getX(), sp.getY() + 1.0D, sp.getZ(), 2, 0.15D, 0.25D, 0.15D, 0.02D);
                }
            }
            // When it is dark outside, the player also gets night vision for 220 ticks and
            // resistance for 60 ticks. Both last longer than the 40-tick pulse, so they stay on
            // without gaps.
            if (sp.level().isDarkOutside()) {
                sp.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 220, 0, false, false, true));
                sp.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 60, 0, false, false, false));
            }
        }
    }

    // -----------------------------------------------------------------------
    //  Tick
    // -----------------------------------------------------------------------

    @Override
    public void tick() {
        if (this.isDeactivated()) {
            super.tick();
            // While disabled it can fall but never rises or slides: horizontal motion is zeroed
            // and only zero or downward vertical speed is kept.
            this.setDeltaMovement(0.0D, Math.min(0.0D, this.getDeltaMovement().y), 0.0D);
            this.yBodyRot = this.getYRot();
            this.yHeadRot = this.getYRot();

            if (this.level() instanceof ServerLevel slevel) {
                // The counter grows only on the server and only while deactivated;
                // setDeactivated(false) resets it.
                this.deactivationTicks++;
                // After 48 000 ticks deactivated, try to attract a vulture every 600 ticks.
                if (this.deactivationTicks >= 48000
                        && this.deactivationTicks % 600 == 0) {
                    // A vulture is only considered when the body has open sky above it.
                    if (slevel.canSeeSky(this.blockPosition())) {
                        // Only one vulture at a time — skip if one is already nearby.
                        AABB searchBox = this.getBoundingBox().inflate(64.0D, 60.0D, 64.0D);
                        // The search reaches 64 blocks sideways and 60 blocks up and down around
                        // the body.
                        if (slevel.getEntitiesOfClass(ScavengerVultureEntity.class, searchBox).isEmpty()) {
                            ScavengerVultureEntity.spawnForCarcass(slevel, this);
                        }
                    }
                }
            }
            // Returning here skips the module ticks, spike hops and player stabilization for as
            // long as the steed is deactivated.
            return;
        }

        super.tick();

        if (!this.level().isClientSide() && this.level() instanceof ServerLevel serverLevel) {
            // Modules tick on the server only, before the movement checks.
            this.tickSonicTurret(serverLevel);
            this.tickBatteryPack(serverLevel);

            // Unridden, active companion on the ground: spike-jump and settle near players.
            if (this.isTame()
                && !this.isOrderedToSit()
                && !this.isDeactivated()
                && this.onGround()
                && this.getFirstPassenger() == null) {
                // Both checks run only for a tame, unridden steed on the ground that is not in
                // standby. As a result the spike cooldown also counts down only under these
                // conditions.
                this.checkSpikeJump(serverLevel);
                this.checkPlayerApproachStabilization();
            }
        }
    }

    private void checkPlayerApproachStabilization() {
        // Reacts to any player within 5 blocks, not only the owner.
        Player nearbyPlayer = this.level().getNearestPlayer(this, 5.0D);
        if (nearbyPlayer == null) {
            return;
        }

        // Drop any target while a player is nearby.
        if (this.getTarget() != null) {
            this.setTarget(null);
        }

        // If player is very close, settle in place instead of crowding them.
        if (this.distanceToSqr(nearbyPlayer) <= 12.25D && this.getNavigation().isInProgress()) {
            // 12.25 is 3.5 squared, so navigation halts only when a player is within 3.5 blocks
            // and a path is in progress.
            this.getNavigation().stop();
        }
    }

    private void checkSpikeJump(Level level) {
        // After a hop, the check is skipped for its next 18 calls.
        if (this.spikeJumpCooldown > 0) {
            this.spikeJumpCooldown--;
            return;
        }

        Vec3 movement = this.getDeltaMovement();
        // Horizontal speed only. The 0.0004 threshold below is a speed of 0.02 blocks per tick,
        // squared.
        double speedSqr = movement.x * movement.x + movement.z * movement.z;

        // If the android is settled, ignore trap triggers to avoid passive hopping.
        if (speedSqr < 0.0004D && !this.getNavigation().isInProgress()) {
            return;
        }

        // Each axis uses the actual motion when it exceeds 0.02 and the facing yaw otherwise, so
        // there is a probe direction even when the steed is nearly still. The vector is normalized
        // before use.
        double lookX = Math.abs(movement.x) > 0.02D ? movement.x : -Math.sin(Math.toRadians(this.getYRot()));
        double lookZ = Math.abs(movement.z) > 0.02D ? movement.z : Math.cos(Math.toRadians(this.getYRot()));

        Vec3 forward = new Vec3(lookX, 0.0D, lookZ).normalize();
        // The same four probes as the ridden auto-jump: 1.6 blocks ahead, the block below that,
        // the steed's own block and the block below it.
        BlockPos posFront      = BlockPos.containing(this.getX() + forward.x * 1.6D, this.getY(), this.getZ() + forward.z * 1.6D);
        BlockPos posFrontBelow = posFront.below();
        BlockPos posFeet       = this.blockPosition();
        BlockPos posFeetBelow  = posFeet.below();

        boolean hazardAhead = CompanionTrapHelper.isSpikeTrapBlock(level.getBlockState(posFront))
            || CompanionTrapHelper.isSpikeTrapBlock(level.getBlockState(posFrontBelow))
            || CompanionTrapHelper.isSpikeTrapBlock(level.getBlockState(posFeet))
            || CompanionTrapHelper.isSpikeTrapBlock(level.getBlockState(posFeetBelow));

        if (hazardAhead) {
            double jumpVel = this.hasSpeedOverdrive() ? 0.78D : JUMP_VELOCITY;
            double boost   = 1.35D;
            // Hops with the ridden jump height while multiplying horizontal speed by 1.35 to carry
            // the steed past the trap.
            this.setDeltaMovement(movement.x * boost, jumpVel, movement.z * boost);
            this.spikeJumpCooldown = 18;

            if (level instanceof ServerLevel serverLevelRef) {
                serverLevelRef.playSound(null, this.blockPosition(),
                    SoundEvents.IRON_GOLEM_ATTACK, SoundSource.PLAYERS, 0.9F, 1.4F);
                serverLevelRef.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                    this.getX(), this.getY() + 0.3D, this.getZ(), 10, 0.25D, 0.15D, 0.25D, 0.05D);
            }
        }
    }

    // -----------------------------------------------------------------------
    //  Death Loot
    // -----------------------------------------------------------------------

    @Override
    protected void dropCustomDeathLoot(ServerLevel serverLevel, DamageSource damageSource, boolean playerKill) {
        // Cargo and module items drop before the base loot, so they are kept even when a
        // deactivated body returns early.
        super.dropCustomDeathLoot(serverLevel, damageSource, playerKill);

        // Drop cargo contents if panniers installed
        if (this.hasCargoPanniers()) {
            Containers.dropContents(serverLevel, this.blockPosition(), this.cargoInventory);
        }

        // Drop installed upgrade items
        if (this.hasSonicTurret()) {
            this.spawnAtLocation(serverLevel, new ItemStack(SandStormItems.STEED_UPGRADE_SONIC_TURRET));
        }
        if (this.hasBatteryPack()) {
            this.spawnAtLocation(serverLevel, new ItemStack(SandStormItems.STEED_UPGRADE_BATTERY));
        }
        if (this.hasSpeedOverdrive()) {
            this.spawnAtLocation(serverLevel, new ItemStack(SandStormItems.STEED_UPGRADE_SPEED));
        }
        if (this.hasCargoPanniers()) {
            this.spawnAtLocation(serverLevel, new ItemStack(SandStormItems.STEED_UPGRADE_CARGO));
        }

        // Base loot
        if (this.isDeactivated()) {
            // A deactivated body yields only 2 scrap, with no wires, circuit board or cartridge.
            this.spawnAtLocation(serverLevel, new ItemStack(SandStormItems.SCRAP_METAL, 2));
            return;
        }

        // nextInt(3) gives 0 to 2, so 2 to 4 scrap drop; wires come out as 1 or 2.
        int scrapCount = 2 + this.random.nextInt(3);
        this.spawnAtLocation(serverLevel, new ItemStack(SandStormItems.SCRAP_METAL, scrapCount));
        this.spawnAtLocation(serverLevel, new ItemStack(SandStormItems.LOOSE_WIRES, 1 + this.random.nextInt(2)));
        this.spawnAtLocation(serverLevel, new ItemStack(SandStormItems.CIRCUIT_BOARD, 1));

        // The cartridge drops only if the canister never detonated, because detonateCanister
        // already ejected one.
        if (!this.isCanisterExploded()) {
            this.spawnAtLocation(serverLevel, new ItemStack(SandStormItems.PROPELLANT_CARTRIDGE, 1));
        }
    }

    // -----------------------------------------------------------------------
    //  Breeding & Sounds
    // -----------------------------------------------------------------------

    @Override
    public boolean canMate(Animal otherAnimal) {
        // Breeding and feeding are disabled: it never mates, makes no offspring and treats no item
        // as food.
        return false;
    }

    @Override
    public AgeableMob getBreedOffspring(ServerLevel serverLevel, AgeableMob otherParent) {
        return null;
    }

    @Override
    public boolean isFood(ItemStack itemStack) {
        return false;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        // A deactivated body sounds like breaking metal instead of a golem.
        return this.isDeactivated() ? SoundEvents.NETHERITE_BLOCK_BREAK : SoundEvents.IRON_GOLEM_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return this.isDeactivated() ? SoundEvents.ITEM_BREAK.value() : SoundEvents.IRON_GOLEM_DEATH;
    }

    public int getDeactivationTicks() {
        // Exposes the counter that tick uses for the vulture timer.
        return this.deactivationTicks;
    }

    public void setDeactivationTicks(int deactivationTicks) {
        this.deactivationTicks = deactivationTicks;
    }

    // -----------------------------------------------------------------------
    //  Save / Load
    // -----------------------------------------------------------------------

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Each synced flag and the deactivation counter is written by hand, because synced entity
        // data is not saved on its own.
        output.putBoolean("Deactivated", this.isDeactivated());
        output.putInt("RepairProgress", this.entityData.get(DATA_REPAIR_PROGRESS));
        output.putInt("RepairRequired", this.entityData.get(DATA_REPAIR_REQUIRED));
        output.putBoolean("CanisterExploded", this.isCanisterExploded());
        output.putBoolean("SonicTurret", this.hasSonicTurret());
        output.putBoolean("BatteryPack", this.hasBatteryPack());
        output.putBoolean("SpeedOverdrive", this.hasSpeedOverdrive());
        output.putBoolean("CargoPanniers", this.hasCargoPanniers());
        output.putInt("DeactivationTicks", this.deactivationTicks);

        // Only non-empty slots are written, each under its own Slot key, so an empty cargo adds no
        // entries.
        for (int i = 0; i < this.cargoInventory.getContainerSize(); i++) {
            ItemStack stack = this.cargoInventory.getItem(i);
            if (!stack.isEmpty()) {
                output.store("Slot" + i, ItemStack.CODEC, stack);
            }
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Order matters: setDeactivated(false) zeroes deactivationTicks, so the counter is read
        // only after this call. setDeactivated(true) applies the 1-health, no-AI state again on
        // load.
        this.setDeactivated(input.getBooleanOr("Deactivated", false));
        this.entityData.set(DATA_REPAIR_PROGRESS, input.getIntOr("RepairProgress", 0));
        this.entityData.set(DATA_REPAIR_REQUIRED, input.getIntOr("RepairRequired", 3));
        this.setCanisterExploded(input.getBooleanOr("CanisterExploded", false));
        this.setHasSonicTurret(input.getBooleanOr("SonicTurret", false));
        this.setHasBatteryPack(input.getBooleanOr("BatteryPack", false));
        this.setHasSpeedOverdrive(input.getBooleanOr("SpeedOverdrive", false));
        this.setHasCargoPanniers(input.getBooleanOr("CargoPanniers", false));
        this.deactivationTicks = input.getIntOr("DeactivationTicks", 0);

        // A missing key leaves its slot untouched, matching the empty slots that saving skipped.
        // Copying i into slot gives the lambda the effectively final value it requires.
        for (int i = 0; i < this.cargoInventory.getContainerSize(); i++) {
            int slot = i;
            input.read("Slot" + i, ItemStack.CODEC).ifPresent(stack -> this.cargoInventory.setItem(slot, stack));
        }
    }
}
