/*
 * Runs a flying robotic scavenger mob with two behaviour sets, chosen by the synced override flag.
 * Wild, it circles a carcass position high above, dives to it, tears at it until the carcass
 * entity is discarded, then climbs away and despawns. Any damage sends a wild one straight into
 * fleeing. After a player reprograms it with the reprogrammer tool and suit energy, it escorts
 * that owner, scouts for nearby deactivated androids, hovers over them as a beacon, and fights
 * mobs that hurt the owner or that the owner hurt. One integer state, shared by the entity, its
 * goals and its move control, hands control from goal to goal: each goal's canUse reads it and its
 * tick writes the next value.
 */
package com.dallano.sandstorm.content.entity;

import com.dallano.sandstorm.component.SuitPowerComponent;
import com.dallano.sandstorm.content.item.SandStormItems;
import com.dallano.sandstorm.content.sound.SandStormSoundEvents;
import com.dallano.sandstorm.content.survival.SuitSurvivalHandler;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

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
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Wild goals all require the override flag to be false and hacked goals all require it to be true,
 * so the two goal sets never compete; the override flag picks which set runs.
 */
public class ScavengerVultureEntity extends PathfinderMob implements Enemy, DeactivatableAndroid, OverridableMachine {

    /**
     * These values are stored in DATA_VULTURE_STATE and saved as VultureState. Goals compare them
     * by equality, so each number must stay distinct and keep its value for saved entities to load
     * correctly.
     */
    public static final int STATE_CIRCLING = 0;
    public static final int STATE_DIVING = 1;
    public static final int STATE_SCRAPPING = 2;
    public static final int STATE_FLEEING = 3;
    public static final int STATE_ATTACKING = 4;
    public static final int STATE_ESCORTING = 5;
    public static final int STATE_SCOUT_DIVE = 6;
    public static final int STATE_BEACON = 7;

    /**
     * These are synced to clients, so client-side calls such as getName see the same flags as the
     * server. Their starting values are set in defineSynchedData.
     */
    private static final EntityDataAccessor<Integer> DATA_VULTURE_STATE = SynchedEntityData.defineId(ScavengerVultureEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> DATA_DEACTIVATED = SynchedEntityData.defineId(ScavengerVultureEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_OVERRIDDEN = SynchedEntityData.defineId(ScavengerVultureEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_SITTING = SynchedEntityData.defineId(ScavengerVultureEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * This amount is checked against the reprogramming player's suit energy and then consumed;
     * creative players skip both steps.
     */
    private static final long REPROGRAM_POWER_COST = 4000L;

    /**
     * The position is the anchor for the circle, dive, scrap, beacon and scout goals. The UUID is
     * used to find the live entity so it can be discarded or checked for resolution.
     * setTargetCarcassPos changes only the position, so the two can point at different things.
     */
    private BlockPos targetCarcassPos;
    private UUID targetCarcassUuid;
    /**
     * Holds only the most recent resolved carcass. The escort search skips this UUID so a target
     * that was just resolved is not picked again straight away.
     */
    private UUID lastResolvedCarcassUuid;
    /**
     * This field is not synced, so only the server can resolve the owner through getOwner.
     */
    private UUID overrideOwner;
    /**
     * Circling, scrapping and fleeing ticks are saved. beaconTicks, attackCooldown and orbitAngle
     * are not saved, so they restart from zero after loading. orbitAngle is shared by the circle
     * and escort goals and only ever grows.
     */
    private int circlingTicks = 0;
    private int scrappingTicks = 0;
    private int fleeingTicks = 0;
    private int beaconTicks = 0;
    private int attackCooldown = 0;
    private double orbitAngle = 0.0;

    public ScavengerVultureEntity(EntityType<? extends ScavengerVultureEntity> entityType, Level level) {
        super(entityType, level);
        // Swaps in the custom move control so that wanted positions are reached by steering
        // velocity in all three axes.
        this.moveControl = new VultureMoveControl(this);
    }

    /**
     * VultureMoveControl scales its own acceleration from speedModifier and does not read these
     * speed values, except in the states where it hands off to the default control.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 24.0)
                .add(Attributes.MOVEMENT_SPEED, 0.28)
                .add(Attributes.FLYING_SPEED, 0.5)
                .add(Attributes.ARMOR, 2.0)
                .add(Attributes.ATTACK_DAMAGE, 3.5)
                .add(Attributes.FOLLOW_RANGE, 48.0);
    }

    /**
     * Registers the synced keys with their starting values: a fresh vulture is circling, active,
     * wild and not sitting.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_VULTURE_STATE, STATE_CIRCLING);
        builder.define(DATA_DEACTIVATED, false);
        builder.define(DATA_OVERRIDDEN, false);
        builder.define(DATA_SITTING, false);
    }

    @Override
    protected void registerGoals() {
        // A lower number means higher priority. The hacked goals sit above the wild ones, and
        // combat at 1 can take MOVE and LOOK away from beacon, scout and escort. Flee at 2
        // outranks scrap, dive and circle.
        this.goalSelector.addGoal(1, new HackedVultureCombatGoal(this));
        this.goalSelector.addGoal(2, new VultureFleeGoal(this));
        this.goalSelector.addGoal(3, new HackedVultureBeaconGoal(this));
        this.goalSelector.addGoal(4, new HackedVultureScoutGoal(this));
        this.goalSelector.addGoal(5, new HackedVultureEscortGoal(this));
        this.goalSelector.addGoal(6, new VultureScrapGoal(this));
        this.goalSelector.addGoal(7, new VultureDiveGoal(this));
        this.goalSelector.addGoal(8, new VultureCircleGoal(this));
        // Defending the owner is checked before plain retaliation through HurtByTargetGoal.
        this.targetSelector.addGoal(1, new HackedVultureProtectOwnerGoal(this));
        this.targetSelector.addGoal(2, new HurtByTargetGoal(this));
    }

    public int getVultureState() {
        return this.entityData.get(DATA_VULTURE_STATE);
    }

    /**
     * This only writes the synced value. Callers reset the matching tick counter themselves, as
     * the dive, scrap and scout goals do.
     */
    public void setVultureState(int state) {
        this.entityData.set(DATA_VULTURE_STATE, state);
    }

    @Override
    public boolean isOverridden() {
        return this.entityData.get(DATA_OVERRIDDEN);
    }

    @Override
    public void setOverridden(boolean overridden) {
        this.entityData.set(DATA_OVERRIDDEN, overridden);
        if (overridden) {
            setVultureState(STATE_ESCORTING);
        }
    }

    @Override
    public UUID getOverrideOwner() {
        return overrideOwner;
    }

    @Override
    public void setOverrideOwner(UUID owner) {
        this.overrideOwner = owner;
    }

    @Override
    public boolean canBeRiddenBy(Player player) {
        // Always false, so no player can ride it.
        return false;
    }

    public boolean isOrderedToSit() {
        return this.entityData.get(DATA_SITTING);
    }

    public void setOrderedToSit(boolean sitting) {
        // Sitting stops all motion at once and switches to the beacon state. Standing up switches
        // to escorting. Either way the previous state is overwritten.
        this.entityData.set(DATA_SITTING, sitting);
        if (sitting) {
            setDeltaMovement(Vec3.ZERO);
            setVultureState(STATE_BEACON);
        } else {
            setVultureState(STATE_ESCORTING);
        }
    }

    /**
     * Returns null on the client, when no owner UUID is set, or when this level has no player with
     * that UUID.
     */
    public LivingEntity getOwner() {
        UUID uuid = getOverrideOwner();
        if (uuid != null && this.level() instanceof ServerLevel serverLevel) {
            return serverLevel.getPlayerByUUID(uuid);
        }
        return null;
    }

    /**
     * Compares by UUID, so this works even when getOwner would return null because the owner is
     * not present.
     */
    public boolean isOwnedBy(LivingEntity entity) {
        return entity != null && entity.getUUID().equals(getOverrideOwner());
    }

    public UUID getLastResolvedCarcassUuid() {
        return lastResolvedCarcassUuid;
    }

    public void setLastResolvedCarcassUuid(UUID uuid) {
        this.lastResolvedCarcassUuid = uuid;
    }

    /**
     * A deactivated vulture uses the type's translation key with a ".deactivated" suffix. A hacked
     * one shows its owner's name. Because getOwner is null on the client, clients always fall back
     * to the fixed hacked label.
     */
    @Override
    public Component getName() {
        if (isDeactivated()) {
            return Component.translatable(getType().getDescriptionId() + ".deactivated");
        }
        if (isOverridden()) {
            LivingEntity owner = getOwner();
            if (owner != null) {
                return Component.literal("§b" + owner.getName().getString() + " §7- Abutre");
            }
            return Component.literal("§bAbutre Rastreador");
        }
        return super.getName();
    }

    /**
     * Counts as allies the owner itself, tamed animals whose owner is the same entity object as
     * this vulture's owner, and any other overridable machine with an equal owner UUID. A wild
     * vulture has no allies.
     */
    public boolean isCompanionAlly(Entity other) {
        if (!isOverridden() || other == null) return false;
        if (other == getOwner()) return true;
        if (other instanceof TamableAnimal tamable && tamable.getOwner() != null && tamable.getOwner() == getOwner()) return true;
        if (other instanceof OverridableMachine om && om.getOverrideOwner() != null && om.getOverrideOwner().equals(getOverrideOwner())) return true;
        return false;
    }

    @Override
    public boolean canAttack(LivingEntity target) {
        // This keeps a hacked vulture from targeting its owner or the owner's companions,
        // including when one of them damages it.
        if (isOverridden() && isCompanionAlly(target)) return false;
        return super.canAttack(target);
    }

    /**
     * A null carcass is ignored and the previous target stays in place.
     */
    public void setTargetCarcass(LivingEntity carcass) {
        if (carcass != null) {
            this.targetCarcassUuid = carcass.getUUID();
            this.targetCarcassPos = carcass.blockPosition();
        }
    }

    public BlockPos getTargetCarcassPos() {
        return targetCarcassPos;
    }

    public void setTargetCarcassPos(BlockPos pos) {
        this.targetCarcassPos = pos;
    }

    public UUID getTargetCarcassUuid() {
        return targetCarcassUuid;
    }

    /**
     * Checks run in order: deactivated, then overridden with a non-owner, then owner actions, then
     * reprogramming a wild vulture. Any case that does not match falls through to the default
     * interaction.
     */
    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack itemStack = player.getItemInHand(hand);
        Level currentLevel = level();

        if (isDeactivated()) {
            return super.mobInteract(player, hand);
        }

        if (isOverridden()) {
            // A non-owner with the reprogrammer tool is refused, so a hacked vulture cannot be
            // taken over. Any other item gets the default interaction.
            if (!isOwnedBy(player)) {
                return itemStack.is(SandStormItems.REPROGRAMMER_TOOL) ? InteractionResult.FAIL : super.mobInteract(player, hand);
            }

            // For the owner, the tool succeeds without changing anything.
            if (itemStack.is(SandStormItems.REPROGRAMMER_TOOL)) {
                return InteractionResult.SUCCESS;
            }

            // At full health the repair item is not used up and CONSUME is returned.
            if (itemStack.is(SandStormItems.SCRAP_METAL) || itemStack.is(SandStormItems.TITANIUM_CHITIN_COMPOSITE)) {
                if (getHealth() < getMaxHealth()) {
                    // The composite heals 12 and scrap metal heals 6. For example, at 20 of 24
                    // health, scrap metal leaves it at 24, because heal caps at max health.
                    float healAmount = itemStack.is(SandStormItems.TITANIUM_CHITIN_COMPOSITE) ? 12.0f : 6.0f;
                    this.heal(healAmount);
                    if (!player.isCreative()) itemStack.shrink(1);
                    if (currentLevel instanceof ServerLevel serverLevel) {
                        serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK, getX(), getY() + 0.5, getZ(), 15, 0.25, 0.25, 0.25, 0.05);
                        serverLevel.playSound(null, getX(), getY(), getZ(), SoundEvents.IRON_GOLEM_REPAIR, SoundSource.PLAYERS, 0.9f, 1.3f);
                    }
                    return InteractionResult.SUCCESS;
                }
                return InteractionResult.CONSUME;
            }

            // A plain use toggles sitting, and the sound is chosen from the state after the
            // toggle. A sneaking use skips this and falls through to the default interaction.
            if (!player.isSecondaryUseActive()) {
                setOrderedToSit(!isOrderedToSit());
                if (currentLevel instanceof ServerLevel serverLevel) {
                    SoundEvent servoSound = isOrderedToSit() ? SandStormSoundEvents.CYBER_COMPANION_SERVO_RETRACT : SandStormSoundEvents.CYBER_COMPANION_SERVO_EXPAND;
                    serverLevel.playSound(null, getX(), getY(), getZ(), servoSound, SoundSource.PLAYERS, 0.9f, 1.0f);
                }
                return InteractionResult.SUCCESS;
            }
        } else if (itemStack.is(SandStormItems.REPROGRAMMER_TOOL)) {
            // All changes happen only on the server. The client still returns SUCCESS below, so
            // the hand swings.
            if (!currentLevel.isClientSide() && currentLevel instanceof ServerLevel serverLevel
                    && player instanceof ServerPlayer serverPlayer) {

                if (!serverPlayer.isCreative()) {
                    SuitPowerComponent suit = SuitSurvivalHandler.getOrCreateSuit(serverPlayer);
                    // Energy is checked before any is taken. With 3999 stored the attempt fails
                    // and nothing is consumed.
                    if (suit.getStoredEnergy() < REPROGRAM_POWER_COST) {
                        return InteractionResult.FAIL;
                    }
                    suit.consumeEnergy(REPROGRAM_POWER_COST);
                }

                // setOverridden moves the state to escorting, and setOrderedToSit(false) clears
                // any sitting flag and sets escorting again, so a freshly hacked vulture always
                // starts by escorting.
                setOverridden(true);
                setOverrideOwner(player.getUUID());
                setOrderedToSit(false);
                serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                        getX(), getY() + 0.6, getZ(), 35, 0.35, 0.4, 0.35, 0.1);
                serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                        getX(), getY() + 0.6, getZ(), 20, 0.3, 0.3, 0.3, 0.05);
                serverLevel.playSound(null, getX(), getY(), getZ(), SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1.0f, 1.5f);
            }
            return InteractionResult.SUCCESS;
        }

        return super.mobInteract(player, hand);
    }

    @Override
    public boolean hurtServer(ServerLevel serverLevel, DamageSource damageSource, float amount) {
        // It reacts only when damage actually landed and the vulture survived while active.
        boolean hurt = super.hurtServer(serverLevel, damageSource, amount);
        if (hurt && this.isAlive() && !isDeactivated()) {
            if (isOverridden()) {
                Entity attacker = damageSource.getEntity();
                // Because canAttack excludes allies, hits from the owner or companions do not make
                // it retarget.
                if (attacker instanceof LivingEntity livingAttacker && canAttack(livingAttacker)) {
                    setTarget(livingAttacker);
                    setVultureState(STATE_ATTACKING);
                }
            } else {
                // A wild vulture flees from any damage. Resetting fleeingTicks grants a full
                // 160-tick flight before it despawns.
                this.setVultureState(STATE_FLEEING);
                this.fleeingTicks = 0;

                serverLevel.playSound(null, getX(), getY(), getZ(), SandStormSoundEvents.SCAVENGER_VULTURE_FLEE, SoundSource.HOSTILE, 1.0f, 1.1f);
                Entity attacker = damageSource.getEntity();
                if (attacker != null) {
                    // The direction points away from the attacker, is tilted upward, and has fixed
                    // speed 0.65. For an attacker due west at the same height: (1,0,0)+(0,0.6,0)
                    // normalizes to about (0.857,0.514,0), which scales to about (0.557,0.334,0).
                    Vec3 fleeDir = this.position().subtract(attacker.position()).normalize().add(0, 0.6, 0).normalize().scale(0.65);
                    this.setDeltaMovement(fleeDir);
                } else {
                    // With no attacking entity it simply rises.
                    this.setDeltaMovement(new Vec3(0, 0.55, 0));
                }
            }
        }
        return hurt;
    }

    @Override
    public boolean doHurtTarget(ServerLevel serverLevel, Entity target) {
        boolean hit = super.doHurtTarget(serverLevel, target);
        if (hit && target instanceof LivingEntity living) {
            living.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 0));
        }
        return hit;
    }

    /**
     * Runs every tick on both sides. The hacked bookkeeping below runs only on the server, before
     * super.tick runs the goals.
     */
    @Override
    public void tick() {
        if (isDeactivated()) {
            // A deactivated vulture keeps only downward vertical motion, so it drops instead of
            // hovering or drifting.
            setDeltaMovement(0.0, Math.min(0.0, getDeltaMovement().y), 0.0);
            super.tick();
            return;
        }

        // The cooldown counts down here every tick, so the combat goal only has to set it.
        if (attackCooldown > 0) attackCooldown--;

        if (isOverridden() && !level().isClientSide() && level() instanceof ServerLevel serverLevel) {
            // While sitting, carcass resolution and the beacon effects are skipped and the vulture
            // holds its position.
            if (isOrderedToSit()) {
                setDeltaMovement(0.0, Math.min(0.0, getDeltaMovement().y), 0.0);
                super.tick();
                return;
            }

            // The target counts as resolved when the entity is gone, dead or removed, or when it
            // is an android that is active again. A living target that is not an android is never
            // resolved here. On resolution both target fields are cleared and the UUID is
            // remembered, which lets the escort goal resume and skip it.
            if (targetCarcassUuid != null) {
                Entity entity = serverLevel.getEntity(targetCarcassUuid);
                boolean resolved = false;
                if (entity == null || !entity.isAlive() || entity.isRemoved()) {
                    resolved = true;
                } else if (entity instanceof DeactivatableAndroid da && !da.isDeactivated()) {
                    resolved = true;
                }
                if (resolved) {
                    this.lastResolvedCarcassUuid = targetCarcassUuid;
                    this.targetCarcassUuid = null;
                    this.targetCarcassPos = null;
                    serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER, getX(), getY() + 0.8, getZ(), 18, 0.35, 0.35, 0.35, 0.08);
                    serverLevel.playSound(null, getX(), getY(), getZ(), SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 1.0f, 1.4f);
                    this.setDeltaMovement(0, 0.5, 0);
                    setVultureState(STATE_ESCORTING);
                }
            }

            // beaconTicks is reset to 0 by the scout goal on arrival. From then on sparks appear
            // every 15 ticks and sounds every 60, so tick 60 produces both.
            if (getVultureState() == STATE_BEACON) {
                beaconTicks++;
                if (beaconTicks % 15 == 0) {
                    serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK, getX(), getY() + 0.9, getZ(), 6, 0.2, 0.6, 0.2, 0.08);
                    serverLevel.sendParticles(ParticleTypes.GLOW, getX(), getY() + 0.9, getZ(), 3, 0.1, 0.4, 0.1, 0.02);
                }
                if (beaconTicks % 60 == 0) {
                    serverLevel.playSound(null, getX(), getY(), getZ(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.NEUTRAL, 1.2f, 1.8f);
                    serverLevel.playSound(null, getX(), getY(), getZ(), SoundEvents.BEACON_AMBIENT, SoundSource.NEUTRAL, 0.6f, 1.9f);
                }
            }
        }

        super.tick();
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel serverLevel, DamageSource damageSource, boolean recentlyHit) {
        super.dropCustomDeathLoot(serverLevel, damageSource, recentlyHit);
        // nextInt(3) gives 0 to 2, so one to three feathers drop. The sensor and composite are
        // separate rolls of 60% and 40%.
        int feathers = 1 + random.nextInt(3);
        for (int i = 0; i < feathers; i++) {
            spawnAtLocation(serverLevel, new ItemStack(SandStormItems.CARBON_FIBER_SERVO_FEATHER));
        }
        if (random.nextFloat() < 0.6f) {
            spawnAtLocation(serverLevel, new ItemStack(SandStormItems.AVIONICS_OPTICAL_SENSOR));
        }
        if (random.nextFloat() < 0.4f) {
            spawnAtLocation(serverLevel, new ItemStack(SandStormItems.TITANIUM_CHITIN_COMPOSITE));
        }
    }

    @Override
    public boolean isDeactivated() {
        return this.entityData.get(DATA_DEACTIVATED);
    }

    /**
     * setNoAi stops the goals and the move control from running. Deactivating also drops the
     * current target and halts motion. Reactivating restores the AI but does not change the state.
     */
    @Override
    public void setDeactivated(boolean deactivated) {
        this.entityData.set(DATA_DEACTIVATED, deactivated);
        this.setNoAi(deactivated);
        if (deactivated) {
            this.setTarget(null);
            this.setDeltaMovement(Vec3.ZERO);
        }
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        // The same flee sound is used for hurt and death.
        return SandStormSoundEvents.SCAVENGER_VULTURE_FLEE;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SandStormSoundEvents.SCAVENGER_VULTURE_FLEE;
    }

    /**
     * Saves the synced flags, the owner, the last resolved carcass, three counters, the target
     * position and the target UUID. Optional values are written only when set.
     */
    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("VultureState", getVultureState());
        output.putBoolean("Deactivated", isDeactivated());
        output.putBoolean("Overridden", isOverridden());
        output.putBoolean("Sitting", isOrderedToSit());
        if (overrideOwner != null) {
            output.putString("OverrideOwner", overrideOwner.toString());
        }
        if (lastResolvedCarcassUuid != null) {
            output.putString("LastResolvedCarcass", lastResolvedCarcassUuid.toString());
        }
        output.putInt("CirclingTicks", circlingTicks);
        output.putInt("ScrappingTicks", scrappingTicks);
        output.putInt("FleeingTicks", fleeingTicks);
        // The position is stored as three separate ints, and only when present.
        if (targetCarcassPos != null) {
            output.putInt("TargetX", targetCarcassPos.getX());
            output.putInt("TargetY", targetCarcassPos.getY());
            output.putInt("TargetZ", targetCarcassPos.getZ());
        }
        if (targetCarcassUuid != null) {
            output.putString("TargetCarcassUuid", targetCarcassUuid.toString());
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // setDeactivated also reapplies the no-AI flag to match the saved value.
        this.setDeactivated(input.getBooleanOr("Deactivated", false));
        this.setOverridden(input.getBooleanOr("Overridden", false));
        this.setOrderedToSit(input.getBooleanOr("Sitting", false));
        // Restored after the setters above, which overwrite the state
        this.setVultureState(input.getIntOr("VultureState", STATE_CIRCLING));
        // An empty default marks the key as missing. UUID.fromString throws on a malformed stored
        // string.
        String ownerStr = input.getStringOr("OverrideOwner", "");
        if (!ownerStr.isEmpty()) {
            overrideOwner = java.util.UUID.fromString(ownerStr);
        }
        String lastResolvedStr = input.getStringOr("LastResolvedCarcass", "");
        if (!lastResolvedStr.isEmpty()) {
            lastResolvedCarcassUuid = java.util.UUID.fromString(lastResolvedStr);
        }
        circlingTicks = input.getIntOr("CirclingTicks", 0);
        scrappingTicks = input.getIntOr("ScrappingTicks", 0);
        fleeingTicks = input.getIntOr("FleeingTicks", 0);

        // Integer.MIN_VALUE marks a missing coordinate. A position is restored only when all three
        // coordinates are present.
        int targetX = input.getIntOr("TargetX", Integer.MIN_VALUE);
        int targetY = input.getIntOr("TargetY", Integer.MIN_VALUE);
        int targetZ = input.getIntOr("TargetZ", Integer.MIN_VALUE);
        if (targetX != Integer.MIN_VALUE && targetY != Integer.MIN_VALUE && targetZ != Integer.MIN_VALUE) {
            targetCarcassPos = new BlockPos(targetX, targetY, targetZ);
        }
        String uuidStr = input.getStringOr("TargetCarcassUuid", "");
        if (!uuidStr.isEmpty()) {
            targetCarcassUuid = java.util.UUID.fromString(uuidStr);
        }
    }

    // ===== Static Spawning API =====

    /**
     * Spawns a scavenger vulture high above the given carcass, circling it.
     */
    public static void spawnForCarcass(ServerLevel level, LivingEntity carcass) {
        // Nothing spawns for a null or dead carcass.
        if (carcass == null || !carcass.isAlive()) return;

        BlockPos carcassPos = carcass.blockPosition();
        // nextInt(16)-8 gives a horizontal offset from -8 to 7 on each axis, and the vulture
        // starts 38 blocks above the carcass block. For example, rolls of 3 and 12 give an offset
        // of (-5, 38, 4).
        BlockPos spawnPos = carcassPos.offset(level.getRandom().nextInt(16) - 8, 38, level.getRandom().nextInt(16) - 8);

        ScavengerVultureEntity vulture = SandStormEntities.SCAVENGER_VULTURE.create(level, EntitySpawnReason.EVENT);
        // create can return null, and in that case nothing is spawned or played.
        if (vulture == null) return;

        // Centers the vulture on the chosen block horizontally.
        vulture.setPos(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5);
        vulture.setYRot(level.getRandom().nextFloat() * 360.0f);
        // Records both the carcass UUID and its current block, so later goals steer to where the
        // carcass was at spawn time.
        vulture.setTargetCarcass(carcass);
        vulture.setVultureState(STATE_CIRCLING);
        level.addFreshEntity(vulture);

        level.playSound(null, spawnPos, SandStormSoundEvents.SCAVENGER_VULTURE_SCREECH, SoundSource.HOSTILE, 1.2f, 1.0f);
    }

    // ===== Custom Move Control =====

    static class VultureMoveControl extends MoveControl {
        /**
         * Replaces the default ground steering with direct velocity nudges toward the wanted
         * position in all three axes.
         */
        private final ScavengerVultureEntity vulture;

        public VultureMoveControl(ScavengerVultureEntity vulture) {
            super(vulture);
            this.vulture = vulture;
        }

        @Override
        public void tick() {
            // A deactivated vulture gets no steering at all.
            if (vulture.isDeactivated()) return;

            // While scrapping or beaconing, the default ground move control takes over.
            if (vulture.getVultureState() == STATE_SCRAPPING || vulture.getVultureState() == STATE_BEACON) {
                super.tick();
                return;
            }

            // Only MOVE_TO is acted on. In any other operation no steering is applied and existing
            // velocity carries on.
            if (this.operation == MoveControl.Operation.MOVE_TO) {
                Vec3 dir = new Vec3(this.wantedX - vulture.getX(), this.wantedY - vulture.getY(), this.wantedZ - vulture.getZ());
                double dist = dir.length();
                // Within 0.6 blocks it stops steering and damps velocity to 60%, which keeps it
                // from overshooting the point.
                if (dist < 0.6) {
                    this.operation = MoveControl.Operation.WAIT;
                    vulture.setDeltaMovement(vulture.getDeltaMovement().scale(0.6));
                } else {
                    // dir.scale(speed/dist) is a unit vector times speed, so each tick adds a
                    // fixed step toward the target on top of the current velocity. At modifier 1.6
                    // that step is 0.072 blocks per tick.
                    double speed = this.speedModifier * 0.045;
                    vulture.setDeltaMovement(vulture.getDeltaMovement().add(dir.scale(speed / dist)));
                    Vec3 motion = vulture.getDeltaMovement();
                    // The yaw is taken from the actual motion, not from the target direction, so
                    // the body faces where it is really moving.
                    vulture.setYRot(-(float) Mth.atan2(motion.x, motion.z) * (180.0f / (float) Math.PI));
                    vulture.yBodyRot = vulture.getYRot();
                }
            }
        }
    }

    // ===== Goals =====

    static class VultureCircleGoal extends Goal {
        /**
         * Runs while wild and in the circling state, orbiting 36 blocks above the anchor.
         */
        private final ScavengerVultureEntity vulture;

        public VultureCircleGoal(ScavengerVultureEntity vulture) {
            this.vulture = vulture;
            this.setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            return !vulture.isOverridden() && !vulture.isDeactivated() && vulture.getVultureState() == STATE_CIRCLING;
        }

        @Override
        public void tick() {
            vulture.circlingTicks++;
            // With no carcass it orbits its own block, so the center moves along with it.
            BlockPos center = vulture.targetCarcassPos != null ? vulture.targetCarcassPos : vulture.blockPosition();
            // At 0.035 radians per tick with radius 28, one lap takes about 180 ticks.
            vulture.orbitAngle += 0.035;
            double radius = 28.0;

            double targetX = center.getX() + Math.cos(vulture.orbitAngle) * radius;
            double targetZ = center.getZ() + Math.sin(vulture.orbitAngle) * radius;
            double targetY = center.getY() + 36.0;

            vulture.getMoveControl().setWantedPosition(targetX, targetY, targetZ, 1.0);

            // It screeches every 160 circling ticks.
            if (vulture.circlingTicks % 160 == 0 && vulture.level() instanceof ServerLevel serverLevel) {
                serverLevel.playSound(null, vulture.getX(), vulture.getY(), vulture.getZ(), SandStormSoundEvents.SCAVENGER_VULTURE_SCREECH, SoundSource.HOSTILE, 1.2f, 1.0f);
            }

            // After 1800 circling ticks it switches to diving. The counter is not reset here.
            if (vulture.circlingTicks >= 1800) {
                vulture.setVultureState(STATE_DIVING);
            }
        }
    }

    /**
     * Steers down to the carcass block and hands over to scrapping once close.
     */
    static class VultureDiveGoal extends Goal {
        private final ScavengerVultureEntity vulture;

        public VultureDiveGoal(ScavengerVultureEntity vulture) {
            this.vulture = vulture;
            this.setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            return !vulture.isOverridden() && !vulture.isDeactivated() && vulture.getVultureState() == STATE_DIVING;
        }

        @Override
        public void tick() {
            BlockPos center = vulture.targetCarcassPos != null ? vulture.targetCarcassPos : vulture.blockPosition();
            double targetX = center.getX() + 0.5;
            double targetY = center.getY() + 0.2;
            double targetZ = center.getZ() + 0.5;
            // Modifier 1.6 makes the dive faster than circling at 1.0.
            vulture.getMoveControl().setWantedPosition(targetX, targetY, targetZ, 1.6);

            Vec3 diff = new Vec3(targetX - vulture.getX(), targetY - vulture.getY(), targetZ - vulture.getZ());
            // Within 2.5 blocks of the point it starts scrapping, and its counter is reset so the
            // 900-tick timer starts fresh.
            if (diff.length() < 2.5) {
                vulture.setVultureState(STATE_SCRAPPING);
                vulture.scrappingTicks = 0;
            }
        }
    }

    /**
     * Stays at the carcass, facing it, with the default move control in charge because of the
     * scrapping state.
     */
    static class VultureScrapGoal extends Goal {
        private final ScavengerVultureEntity vulture;

        public VultureScrapGoal(ScavengerVultureEntity vulture) {
            this.vulture = vulture;
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            return !vulture.isOverridden() && !vulture.isDeactivated() && vulture.getVultureState() == STATE_SCRAPPING;
        }

        @Override
        public void tick() {
            vulture.scrappingTicks++;
            BlockPos center = vulture.targetCarcassPos != null ? vulture.targetCarcassPos : vulture.blockPosition();
            vulture.getLookControl().setLookAt(center.getX() + 0.5, center.getY() + 0.5, center.getZ() + 0.5);

            if (vulture.level() instanceof ServerLevel serverLevel) {
                // Sparks appear every 5 ticks and the tearing sound plays every 30.
                if (vulture.scrappingTicks % 5 == 0) {
                    serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK, center.getX() + 0.5, center.getY() + 0.4, center.getZ() + 0.5, 6, 0.3, 0.2, 0.3, 0.05);
                }
                if (vulture.scrappingTicks % 30 == 0) {
                    serverLevel.playSound(null, vulture.getX(), vulture.getY(), vulture.getZ(), SandStormSoundEvents.SCAVENGER_VULTURE_TEAR, SoundSource.HOSTILE, 0.9f, 1.1f);
                }

                if (vulture.scrappingTicks >= 900) { // 45 seconds
                    // The carcass entity is discarded only if it can still be found by UUID. The
                    // vulture flees either way.
                    if (vulture.targetCarcassUuid != null) {
                        Entity carcass = serverLevel.getEntity(vulture.targetCarcassUuid);
                        if (carcass != null) {
                            serverLevel.sendParticles(ParticleTypes.LARGE_SMOKE, carcass.getX(), carcass.getY() + 0.5, carcass.getZ(), 15, 0.4, 0.4, 0.4, 0.05);
                            carcass.discard();
                        }
                    }
                    vulture.setVultureState(STATE_FLEEING);
                    vulture.fleeingTicks = 0;
                }
            }
        }
    }

    /**
     * Each tick it speeds up horizontally and climbs until it is discarded.
     */
    static class VultureFleeGoal extends Goal {
        private final ScavengerVultureEntity vulture;

        public VultureFleeGoal(ScavengerVultureEntity vulture) {
            this.vulture = vulture;
            this.setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            return !vulture.isOverridden() && !vulture.isDeactivated() && vulture.getVultureState() == STATE_FLEEING;
        }

        @Override
        public void tick() {
            vulture.fleeingTicks++;
            Vec3 current = vulture.getDeltaMovement();
            // Horizontal speed grows by 2% per tick and upward speed by 0.035, capped at 0.65.
            // Starting from 0 vertical speed, the cap is reached after 19 ticks.
            vulture.setDeltaMovement(current.x * 1.02, Math.min(current.y + 0.035, 0.65), current.z * 1.02);
            // It despawns after 160 fleeing ticks or above Y 300, whichever comes first.
            if (vulture.fleeingTicks > 160 || vulture.getY() > 300) {
                vulture.discard();
            }
        }
    }

    /**
     * Targets a mob that recently hurt the owner or that the owner recently hurt, taking each new
     * hurt event only once.
     */
    static class HackedVultureProtectOwnerGoal extends TargetGoal {
        private final ScavengerVultureEntity vulture;
        private LivingEntity attacker;
        /**
         * These remember the owner's last-hurt timestamps that were already acted on. A match
         * means nothing new has happened.
         */
        private int timestamp;
        private int attackedTimestamp;

        public HackedVultureProtectOwnerGoal(ScavengerVultureEntity vulture) {
            super(vulture, false);
            this.vulture = vulture;
            this.setFlags(EnumSet.of(Flag.TARGET));
        }

        @Override
        public boolean canUse() {
            if (!vulture.isOverridden() || vulture.isDeactivated() || vulture.isOrderedToSit()) return false;
            LivingEntity owner = vulture.getOwner();
            if (owner == null) return false;

            // The owner's attacker is checked before the owner's own victim, so defending takes
            // precedence over joining in.
            this.attacker = owner.getLastHurtByMob();
            int lastHurtTimestamp = owner.getLastHurtByMobTimestamp();
            if (lastHurtTimestamp != this.timestamp && this.canAttack(this.attacker, TargetingConditions.DEFAULT)) {
                return true;
            }

            this.attacker = owner.getLastHurtMob();
            int lastAttackedTimestamp = owner.getLastHurtMobTimestamp();
            return lastAttackedTimestamp != this.attackedTimestamp && this.canAttack(this.attacker, TargetingConditions.DEFAULT);
        }

        @Override
        public void start() {
            this.mob.setTarget(this.attacker);
            LivingEntity owner = vulture.getOwner();
            if (owner != null) {
                // Stores whichever timestamp produced this target, so the same event does not fire
                // the goal again on the next check.
                if (this.attacker == owner.getLastHurtByMob() && owner.getLastHurtByMobTimestamp() != this.timestamp) {
                    this.timestamp = owner.getLastHurtByMobTimestamp();
                } else {
                    this.attackedTimestamp = owner.getLastHurtMobTimestamp();
                }
            }
            vulture.setVultureState(STATE_ATTACKING);
            super.start();
        }
    }

    /**
     * Chases the current target at eye height and strikes at close range, bouncing up after each
     * hit.
     */
    static class HackedVultureCombatGoal extends Goal {
        private final ScavengerVultureEntity vulture;

        public HackedVultureCombatGoal(ScavengerVultureEntity vulture) {
            this.vulture = vulture;
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            LivingEntity target = vulture.getTarget();
            // Goal's default canContinueToUse repeats this check, so the goal stops once the
            // target dies, becomes an ally, or when the vulture sits.
            return vulture.isOverridden() && !vulture.isDeactivated() && !vulture.isOrderedToSit() && target != null && target.isAlive() && !target.isRemoved() && vulture.canAttack(target);
        }

        @Override
        public void tick() {
            LivingEntity target = vulture.getTarget();
            // This handles a target that became invalid between checks, and returns the vulture to
            // escorting.
            if (target == null || !target.isAlive() || target.isRemoved()) {
                vulture.setTarget(null);
                vulture.setVultureState(STATE_ESCORTING);
                return;
            }
            vulture.setVultureState(STATE_ATTACKING);
            vulture.getLookControl().setLookAt(target, 30.0f, 30.0f);
            vulture.getMoveControl().setWantedPosition(target.getX(), target.getEyeY(), target.getZ(), 1.8);

            double distSq = vulture.distanceToSqr(target);
            // A distance squared of 6 means about 2.45 blocks. After a hit it waits 18 ticks
            // before the next one and pops upward to break contact.
            if (distSq <= 6.0 && vulture.attackCooldown <= 0 && vulture.level() instanceof ServerLevel serverLevel) {
                vulture.doHurtTarget(serverLevel, target);
                vulture.attackCooldown = 18;
                vulture.setDeltaMovement(0, 0.45, 0);
                serverLevel.playSound(null, vulture.getX(), vulture.getY(), vulture.getZ(), SandStormSoundEvents.SCAVENGER_VULTURE_SCREECH, SoundSource.HOSTILE, 1.2f, 1.2f);
            }
        }
    }

    /**
     * Holds the vulture in place, allowing only a fall, while it faces the carcass. At priority 3
     * it outranks the scout goal, whose canUse stays true while a carcass position is set.
     */
    static class HackedVultureBeaconGoal extends Goal {
        private final ScavengerVultureEntity vulture;

        public HackedVultureBeaconGoal(ScavengerVultureEntity vulture) {
            this.vulture = vulture;
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            return vulture.isOverridden() && !vulture.isDeactivated() &&
                (vulture.isOrderedToSit() || vulture.getVultureState() == STATE_BEACON);
        }

        @Override
        public void tick() {
            vulture.setDeltaMovement(0.0, Math.min(0.0, vulture.getDeltaMovement().y), 0.0);
            if (vulture.targetCarcassPos != null) {
                BlockPos p = vulture.targetCarcassPos;
                vulture.getLookControl().setLookAt(p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5);
            }
        }
    }

    /**
     * Flies to the carcass position and switches to the beacon state on arrival.
     */
    static class HackedVultureScoutGoal extends Goal {
        private final ScavengerVultureEntity vulture;

        public HackedVultureScoutGoal(ScavengerVultureEntity vulture) {
            this.vulture = vulture;
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            // Runs for a scout dive or whenever a carcass position exists, but only when there is
            // no combat target.
            return vulture.isOverridden() && !vulture.isDeactivated()
                && !vulture.isOrderedToSit()
                && vulture.getTarget() == null
                && (vulture.getVultureState() == STATE_SCOUT_DIVE || vulture.targetCarcassPos != null);
        }

        @Override
        public void tick() {
            BlockPos target = vulture.targetCarcassPos;
            // With no position set it gives up and returns to escorting.
            if (target == null) {
                vulture.setVultureState(STATE_ESCORTING);
                return;
            }
            double tx = target.getX() + 0.5;
            double ty = target.getY() + 0.2;
            double tz = target.getZ() + 0.5;
            vulture.getMoveControl().setWantedPosition(tx, ty, tz, 1.6);
            vulture.getLookControl().setLookAt(tx, ty + 0.5, tz);

            // It leaves a trail of sparks every 4 ticks, based on the entity's age rather than a
            // goal counter.
            if (vulture.level() instanceof ServerLevel serverLevel && vulture.tickCount % 4 == 0) {
                serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                    vulture.getX(), vulture.getY() + 0.1, vulture.getZ(), 2, 0.04, 0.04, 0.04, 0.02);
            }

            Vec3 diff = new Vec3(tx - vulture.getX(), ty - vulture.getY(), tz - vulture.getZ());
            // Within 2.5 blocks it becomes a beacon. The counter is reset so the effect timing
            // starts from zero.
            if (diff.length() < 2.5) {
                vulture.setVultureState(STATE_BEACON);
                vulture.beaconTicks = 0;
                vulture.setDeltaMovement(Vec3.ZERO);
            }
        }
    }

    /**
     * Follows the owner and every 20 ticks looks for a deactivated android to scout. It runs only
     * with no target and no carcass position.
     */
    static class HackedVultureEscortGoal extends Goal {
        private final ScavengerVultureEntity vulture;

        public HackedVultureEscortGoal(ScavengerVultureEntity vulture) {
            this.vulture = vulture;
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            return vulture.isOverridden() && !vulture.isDeactivated() && !vulture.isOrderedToSit()
                && vulture.getTarget() == null
                && vulture.targetCarcassPos == null;
        }

        @Override
        public void tick() {
            LivingEntity owner = vulture.getOwner();
            // With no resolvable owner it does nothing at all, not even the search.
            if (owner == null) return;

            vulture.setVultureState(STATE_ESCORTING);

            if (vulture.tickCount % 20 == 0 && vulture.level() instanceof ServerLevel serverLevel) {
                // The box extends 64 blocks horizontally and 36 vertically beyond the vulture's
                // own bounds. Only deactivated androids that are still alive count, and the last
                // resolved one is excluded.
                AABB searchBox = vulture.getBoundingBox().inflate(64.0, 36.0, 64.0);
                List<LivingEntity> carcasses = serverLevel.getEntitiesOfClass(LivingEntity.class, searchBox,
                    e -> e != vulture && e.isAlive() && !e.isRemoved()
                        && e instanceof DeactivatableAndroid da && da.isDeactivated()
                        && !e.getUUID().equals(vulture.getLastResolvedCarcassUuid()));
                if (!carcasses.isEmpty()) {
                    // Sorting by squared distance picks the nearest match, and the goal returns so
                    // no following is done this tick.
                    carcasses.sort(Comparator.comparingDouble(e -> e.distanceToSqr(vulture)));
                    LivingEntity nearest = carcasses.get(0);
                    vulture.setTargetCarcass(nearest);
                    vulture.setVultureState(STATE_SCOUT_DIVE);
                    serverLevel.playSound(null, vulture.getX(), vulture.getY(), vulture.getZ(),
                        SandStormSoundEvents.SCAVENGER_VULTURE_SCREECH, SoundSource.NEUTRAL, 1.1f, 1.2f);
                    return;
                }
            }

            double distSq = vulture.distanceToSqr(owner);
            // Past 48 blocks (48² = 2304) it teleports 10 blocks above the owner. Past 12 blocks
            // (12² = 144) it flies there at 1.4. Closer than that it orbits.
            if (distSq > 2304.0) {
                vulture.setPos(owner.getX(), owner.getY() + 10.0, owner.getZ());
                vulture.setDeltaMovement(Vec3.ZERO);
            } else if (distSq > 144.0) {
                vulture.getMoveControl().setWantedPosition(owner.getX(), owner.getY() + 10.0, owner.getZ(), 1.4);
            } else {
                // It orbits at radius 9 and 10 blocks above the owner. At 0.04 radians per tick
                // one lap takes about 157 ticks.
                vulture.orbitAngle += 0.04;
                double ox = owner.getX() + Math.cos(vulture.orbitAngle) * 9.0;
                double oz = owner.getZ() + Math.sin(vulture.orbitAngle) * 9.0;
                double oy = owner.getY() + 10.0;
                vulture.getMoveControl().setWantedPosition(ox, oy, oz, 1.0);
            }
        }
    }
}
