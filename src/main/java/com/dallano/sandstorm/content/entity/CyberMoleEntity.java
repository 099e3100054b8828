/*
 * A tameable combat companion that burrows, erupts under targets, can be shut off for a timed
 * period and can carry an override flag with an owner UUID. Four synced booleans hold the
 * deactivated, burrowed, surfaced-combat and overridden states, and all four are written to and
 * read back from save data. triggerEruption opens a 35-tick surfaced window that tickSurfacedTimer
 * counts down. When the window closes, finishSurfacedCombat re-burrows the mole if its target
 * still lives. While burrowed, hurtServer blocks most damage, and deactivation clears both combat
 * flags and restarts a 200-tick countdown in tick.
 */
package com.dallano.sandstorm.content.entity;

import com.dallano.sandstorm.content.entity.ai.CompanionGroundPathNavigation;
import com.dallano.sandstorm.content.entity.ai.CyberMoleBurrowGoal;
import com.dallano.sandstorm.content.entity.ai.CyberMoleEruptGoal;
import com.dallano.sandstorm.content.entity.ai.DesertExplorationWanderGoal;
import com.dallano.sandstorm.content.item.SandStormItems;
import com.dallano.sandstorm.content.sound.SandStormSoundEvents;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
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
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public class CyberMoleEntity extends TamableAnimal implements DeactivatableAndroid, OverridableMachine {
    /**
     * Synced data keys: values set on the server reach clients, and each key needs its default
     * defined in defineSynchedData before it is read.
     */
    private static final EntityDataAccessor<Boolean> DATA_DEACTIVATED =
            SynchedEntityData.defineId(CyberMoleEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_BURROWED =
            SynchedEntityData.defineId(CyberMoleEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_SURFACED_COMBAT =
            SynchedEntityData.defineId(CyberMoleEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_OVERRIDDEN =
            SynchedEntityData.defineId(CyberMoleEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Ticks left in the surfaced window set by triggerEruption; at zero tickSurfacedTimer does
     * nothing, so finishSurfacedCombat fires once per window.
     */
    private int surfacedTicks = 0;
    /**
     * Server-side countdown while deactivated; it is not saved, so a reload that restores the
     * deactivated flag starts again from 200.
     */
    private int deactivationTicks = 0;

    /**
     * Drill angle in radians, kept below 2π by tick; it is not synced, so each side advances its
     * own copy.
     */
    private float drillRotation = 0.0F;
    /**
     * Null means no override owner; it is saved only when set.
     */
    private UUID overrideOwner = null;

    public CyberMoleEntity(EntityType<? extends CyberMoleEntity> entityType, Level level) {
        super(entityType, level);
        // Higher malus makes the pathfinder route around damaging blocks, and damaging blocks
        // themselves cost twice as much as their neighbours.
        this.setPathfindingMalus(PathType.DAMAGING, 32.0F);
        this.setPathfindingMalus(PathType.DAMAGING_IN_NEIGHBOR, 16.0F);
        this.setPathfindingMalus(PathType.DAMAGE_CAUTIOUS, 16.0F);
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        return new CompanionGroundPathNavigation(this, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return TamableAnimal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 45.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.28D)
                .add(Attributes.ATTACK_DAMAGE, 16.0D)
                .add(Attributes.ARMOR, 14.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.8D)
                .add(Attributes.FOLLOW_RANGE, 32.0D)
                .add(Attributes.STEP_HEIGHT, 1.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_DEACTIVATED, false);
        builder.define(DATA_BURROWED, false);
        builder.define(DATA_SURFACED_COMBAT, false);
        builder.define(DATA_OVERRIDDEN, false);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win, so floating and sitting outrank eruption, eruption outranks
        // burrowing, and both outrank following the owner or wandering.
        goalSelector.addGoal(1, new FloatGoal(this));
        goalSelector.addGoal(2, new SitWhenOrderedToGoal(this));
        goalSelector.addGoal(3, new CyberMoleEruptGoal(this));
        goalSelector.addGoal(4, new CyberMoleBurrowGoal(this));
        goalSelector.addGoal(5, new FollowOwnerGoal(this, 1.2D, 4.0F, 14.0F));
        goalSelector.addGoal(6, new DesertExplorationWanderGoal(this, 0.8D));
        goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));

        // Defending and assisting the owner comes before retaliation, and the fallback targets the
        // nearest player the mole can see (the true argument requires line of sight).
        targetSelector.addGoal(1, new OwnerHurtByTargetGoal(this));
        targetSelector.addGoal(2, new OwnerHurtTargetGoal(this));
        targetSelector.addGoal(3, new HurtByTargetGoal(this));
        targetSelector.addGoal(4, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public boolean isDeactivated() {
        return this.entityData.get(DATA_DEACTIVATED);
    }

    @Override
    public void setDeactivated(boolean deactivated) {
        this.entityData.set(DATA_DEACTIVATED, deactivated);
        // Turning off clears both combat flags, stops the current path and restarts the 200-tick
        // timer; turning back on only clears the flag.
        if (deactivated) {
            setBurrowed(false);
            setSurfacedCombat(false);
            deactivationTicks = 200;
            getNavigation().stop();
        }
    }

    public boolean isBurrowed() {
        return this.entityData.get(DATA_BURROWED);
    }

    public void setBurrowed(boolean burrowed) {
        this.entityData.set(DATA_BURROWED, burrowed);
    }

    public boolean isSurfacedCombat() {
        return this.entityData.get(DATA_SURFACED_COMBAT);
    }

    public void setSurfacedCombat(boolean surfaced) {
        this.entityData.set(DATA_SURFACED_COMBAT, surfaced);
    }

    public float getDrillRotation() {
        return drillRotation;
    }

    /**
     * The state flags change on whichever side calls this, but damage, knockup, particles and
     * sounds happen only on the server.
     */
    public void triggerEruption(LivingEntity target) {
        setSurfacedCombat(true);
        setBurrowed(false);
        surfacedTicks = 35;

        Level currentLevel = this.level();
        if (currentLevel instanceof ServerLevel serverLevel) {
            target.hurtServer(serverLevel, damageSources().mobAttack(this), 18.0F);
            Vec3 currentMotion = target.getDeltaMovement();
            // Math.max keeps any stronger upward speed, so y = -0.1 becomes 0.65 while y = 0.9
            // stays 0.9; horizontal motion is untouched.
            target.setDeltaMovement(currentMotion.x, Math.max(currentMotion.y, 0.65D), currentMotion.z);

            BlockPos pos = target.blockPosition();
            serverLevel.sendParticles(
                    new BlockParticleOption(ParticleTypes.BLOCK, Blocks.SANDSTONE.defaultBlockState()),
                    target.getX(), target.getY() + 0.3D, target.getZ(),
                    25, 0.5D, 0.4D, 0.5D, 0.15D);
            serverLevel.sendParticles(ParticleTypes.CRIT,
                    target.getX(), target.getY() + 0.6D, target.getZ(),
                    15, 0.3D, 0.3D, 0.3D, 0.1D);
            serverLevel.playSound(null, pos,
                    SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 0.8F, 1.6F);
            serverLevel.playSound(null, pos,
                    SoundEvents.GRINDSTONE_USE, SoundSource.HOSTILE, 1.2F, 0.7F);
        }
    }

    public void tickSurfacedTimer() {
        // The guard makes a timer at zero a no-op, and the step that reaches zero ends the window,
        // e.g. 35 calls after triggerEruption.
        if (surfacedTicks > 0) {
            surfacedTicks--;
            if (surfacedTicks <= 0) {
                finishSurfacedCombat();
            }
        }
    }

    public void finishSurfacedCombat() {
        setSurfacedCombat(false);
        // The mole goes back underground only while a living target remains; otherwise it stays
        // surfaced with neither flag set.
        if (getTarget() != null && getTarget().isAlive()) {
            setBurrowed(true);
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // While burrowed, only damage tagged as bypassing invulnerability or as an explosion
        // reaches the normal path; anything else shows sand and a hit sound instead.
        if (isBurrowed()) {
            // While burrowed only invulnerability-bypassing or explosion damage gets through
            boolean isBypass = source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)
                    || source.is(DamageTypeTags.IS_EXPLOSION);
            if (!isBypass) {
                level.sendParticles(
                        new BlockParticleOption(ParticleTypes.BLOCK, Blocks.SAND.defaultBlockState()),
                        getX(), getY() + 0.2D, getZ(),
                        8, 0.3D, 0.2D, 0.3D, 0.05D);
                level.playSound(null, blockPosition(),
                        SoundEvents.SAND_HIT, SoundSource.NEUTRAL, 0.6F, 1.2F);
                // Returning false reports that no damage was taken.
                return false;
            }
        }
        return super.hurtServer(level, source, amount);
    }

    @Override
    public void tick() {
        super.tick();
        if (isAlive() && !isDeactivated()) {
            // The angle advances 0.35 rad per tick while alive and active, and one subtraction
            // wraps it, e.g. 6.35 becomes about 0.067.
            drillRotation += 0.35F;
            if (drillRotation > (float) (Math.PI * 2.0F)) {
                drillRotation -= (float) (Math.PI * 2.0F);
            }
        }

        if (!level().isClientSide()) {
            // The countdown runs only on the server, and reaching zero calls
            // setDeactivated(false), which only clears the flag.
            if (isDeactivated() && deactivationTicks > 0) {
                deactivationTicks--;
                if (deactivationTicks <= 0) {
                    setDeactivated(false);
                }
            }
            if (isBurrowed() && level() instanceof ServerLevel serverLevel) {
                // Trail particles come every fifth tick, and only while moving horizontally faster
                // than about 0.032 blocks per tick (squared speed above 0.001).
                if (tickCount % 5 == 0 && getDeltaMovement().horizontalDistanceSqr() > 0.001D) {
                    serverLevel.sendParticles(
                            new BlockParticleOption(ParticleTypes.BLOCK, Blocks.SAND.defaultBlockState()),
                            getX(), getY() + 0.1D, getZ(),
                            5, 0.25D, 0.1D, 0.25D, 0.03D);
                }
            }
        }
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack itemStack = player.getItemInHand(hand);
        Level currentLevel = this.level();

        // Only the tame owner gets the scrap-repair and sit-toggle handling; everyone else falls
        // through to the default animal behaviour.
        if (this.isTame() && this.isOwnedBy(player)) {
            if (itemStack.is(SandStormItems.SCRAP_METAL)) {
                // Each piece of scrap heals 12 and is consumed unless the player is in creative;
                // at full health the scrap is kept and CONSUME returns, so the sit toggle below is
                // skipped.
                if (this.getHealth() < this.getMaxHealth()) {
                    this.heal(12.0F);

                    if (!player.isCreative()) {
                        itemStack.shrink(1);
                    }

                    if (currentLevel instanceof ServerLevel serverLevel) {
                        serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER, this.getX(), this.getY() + 0.5D, this.getZ(), 8, 0.2D, 0.2D, 0.2D, 0.05D);
                        serverLevel.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.ANVIL_USE, this.getSoundSource(), 0.8F, 1.4F);
                    }

                    return InteractionResult.SUCCESS;
                }
                return InteractionResult.CONSUME;
            }

            // A plain click without sneaking or the reprogrammer tool toggles sitting, and sitting
            // down also drops the burrowed and surfaced states so the goals stop acting on them.
            if (!player.isSecondaryUseActive() && !itemStack.is(SandStormItems.REPROGRAMMER_TOOL)) {
                this.setOrderedToSit(!this.isOrderedToSit());
                this.jumping = false;
                this.navigation.stop();
                if (this.isOrderedToSit()) {
                    setBurrowed(false);
                    setSurfacedCombat(false);
                }
                SoundEvent sound = this.isOrderedToSit() ?
                        SandStormSoundEvents.CYBER_COMPANION_SERVO_RETRACT :
                        SandStormSoundEvents.CYBER_COMPANION_SERVO_EXPAND;
                this.playSound(sound, 0.8F, 1.0F);
                return InteractionResult.SUCCESS;
            }
        }

        return super.mobInteract(player, hand);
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

    /**
     * The mole cannot be ridden, accepts no food, and has no breeding offspring.
     */
    @Override
    public boolean canBeRiddenBy(Player player) {
        return false;
    }

    @Override
    public boolean isFood(ItemStack stack) {
        return false;
    }

    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        return null;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Each synced flag is stored under its own key, so a reload restores burrowed and
        // overridden state without recomputing it.
        output.putBoolean("Deactivated", isDeactivated());
        output.putBoolean("Burrowed", isBurrowed());
        output.putBoolean("SurfacedCombat", isSurfacedCombat());
        output.putBoolean("Overridden", isOverridden());
        if (this.overrideOwner != null) {
            output.putString("OverrideOwner", this.overrideOwner.toString());
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Deactivated is restored first because setDeactivated(true) clears burrowed and surfaced;
        // the saved values for those are applied afterwards.
        setDeactivated(input.getBooleanOr("Deactivated", false));
        setBurrowed(input.getBooleanOr("Burrowed", false));
        setSurfacedCombat(input.getBooleanOr("SurfacedCombat", false));
        setOverridden(input.getBooleanOr("Overridden", false));

        // A missing key yields the empty default and leaves overrideOwner as it was, while an
        // unparsable string resets it to null.
        String ownerStr = input.getStringOr("OverrideOwner", "");
        if (!ownerStr.isEmpty()) {
            try {
                this.overrideOwner = UUID.fromString(ownerStr);
            } catch (IllegalArgumentException ignored) {
                this.overrideOwner = null;
            }
        }
    }

    @Override
    public boolean wantsToAttack(LivingEntity target, LivingEntity owner) {
        // A tame mole whose owner is the same object as this mole's owner is never picked as a
        // target; all other cases use the default rule.
        if (target instanceof CyberMoleEntity otherMole) {
            if (otherMole.isTame() && otherMole.getOwner() == owner) {
                return false;
            }
        }
        return super.wantsToAttack(target, owner);
    }
}
