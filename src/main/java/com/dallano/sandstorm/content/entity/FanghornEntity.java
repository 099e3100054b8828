/*
 * Defines a hostile machine mob that hunts players. It lunges with an electric horn strike at
 * range and rams in melee, and it can be switched off, or taken over and ridden. Three booleans
 * live in synced entity data so client and server agree on them: deactivated, charging horns and
 * overridden. Deactivation turns the AI off and throws off riders. An override stops the
 * player-targeting goal and lets players mount; tickRidden then steers the mob, and fast ramming
 * hurts whatever it touches. performRangedAttack sets the charging flag, the server clears it at
 * the start of the next tick, and hornChargeTicks counts up or decays from that flag.
 */
package com.dallano.sandstorm.content.entity;

import com.dallano.sandstorm.content.entity.ai.DesertExplorationWanderGoal;
import com.dallano.sandstorm.content.item.SandStormItems;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public class FanghornEntity extends PathfinderMob implements Enemy, DeactivatableAndroid, RangedAttackMob, OverridableMachine {

    /**
     * Each synced flag is registered once for the class, given a false default in
     * defineSynchedData, and written to and read from saves.
     */
    private static final EntityDataAccessor<Boolean> DATA_DEACTIVATED =
            SynchedEntityData.defineId(FanghornEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_CHARGING_HORNS =
            SynchedEntityData.defineId(FanghornEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_OVERRIDDEN =
            SynchedEntityData.defineId(FanghornEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Client and server each keep their own count: it rises by one each tick the charging flag is
     * true and falls by one otherwise, never below zero; it is not saved.
     */
    private int hornChargeTicks = 0;
    /**
     * Kept outside synced data, so clients don't receive it through entity data; null until set or
     * loaded.
     */
    private java.util.UUID overrideOwner;

    public FanghornEntity(EntityType<? extends FanghornEntity> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Example stats: 45 health and 6 armor, with a base speed of 0.29.
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 45.0)
                .add(Attributes.MOVEMENT_SPEED, 0.29)
                .add(Attributes.ARMOR, 6.0)
                .add(Attributes.ATTACK_DAMAGE, 7.0)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    @Override
    protected void defineSynchedData(net.minecraft.network.syncher.SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_DEACTIVATED, false);
        builder.define(DATA_CHARGING_HORNS, false);
        builder.define(DATA_OVERRIDDEN, false);
    }

    @Override
    protected void registerGoals() {
        // When goals need the same controls, the lower number wins; the ranged lunge uses speed
        // 1.25, a 60-tick interval and a 16-block radius.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new RangedAttackGoal(this, 1.25, 60, 16.0f));
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.3, false));
        this.goalSelector.addGoal(3, new DesertExplorationWanderGoal(this, 1.0));
        this.goalSelector.addGoal(4, new LookAtPlayerGoal(this, LivingEntity.class, 8.0f));
        this.goalSelector.addGoal(5, new RandomLookAroundGoal(this));

        // Retaliation comes first, and only the player goal below checks the override and
        // deactivated flags; a deactivated mob runs no AI goals at all because NoAi is set.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new FanghornAttackPlayerGoal(this));
    }

    @Override
    public boolean isDeactivated() {
        return this.entityData.get(DATA_DEACTIVATED);
    }

    @Override
    public void setDeactivated(boolean deactivated) {
        // NoAi follows the flag both ways; switching off also drops the target, halts pathing and
        // ejects riders, while switching back on restores none of these.
        this.entityData.set(DATA_DEACTIVATED, deactivated);
        this.setNoAi(deactivated);
        if (deactivated) {
            this.setTarget(null);
            this.getNavigation().stop();
            this.ejectPassengers();
        }
    }

    @Override
    public Component getName() {
        if (isDeactivated()) {
            // Appends .deactivated to the type's description id, so the switched-off name needs
            // its own translation entry.
            return Component.translatable(this.getType().getDescriptionId() + ".deactivated");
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
    public java.util.UUID getOverrideOwner() {
        return overrideOwner;
    }

    @Override
    public void setOverrideOwner(java.util.UUID owner) {
        this.overrideOwner = owner;
    }

    @Override
    public boolean canBeRiddenBy(Player player) {
        // Mounting needs both an override and an active machine; the owner UUID is not checked, so
        // every player gets the same answer.
        return isOverridden() && !isDeactivated();
    }

    public boolean isChargingHorns() {
        return this.entityData.get(DATA_CHARGING_HORNS);
    }

    public void setChargingHorns(boolean charging) {
        this.entityData.set(DATA_CHARGING_HORNS, charging);
    }

    public int getHornChargeTicks() {
        return this.hornChargeTicks;
    }

    @Override
    public net.minecraft.world.InteractionResult mobInteract(Player player, net.minecraft.world.InteractionHand hand) {
        // Only main-hand clicks without sneaking are handled here; sneaking or off-hand clicks
        // fall through to the default handling. SUCCESS is returned on both sides so the client
        // also consumes the click, while only the server starts the ride.
        if (canBeRiddenBy(player) && hand == net.minecraft.world.InteractionHand.MAIN_HAND && !player.isShiftKeyDown()) {
            if (!level().isClientSide()) {
                player.startRiding(this);
            }
            return net.minecraft.world.InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    /**
     * O primeiro passageiro vivo é quem controla a montaria.
     */
    public net.minecraft.world.entity.LivingEntity getControllingPassenger() {
        return this.getFirstPassenger() instanceof net.minecraft.world.entity.LivingEntity livingEntity ? livingEntity : null;
    }

    /**
     * Diz ao motor do Minecraft aonde o Cavaleiro deve "grudar" na entidade.
     */
    @Override
    protected net.minecraft.world.phys.Vec3 getPassengerAttachmentPoint(Entity entity, net.minecraft.world.entity.EntityDimensions dimensions, float scale) {
        // Senta o Cavaleiro a 78% da altura, um pouco para trás
        return new net.minecraft.world.phys.Vec3(0, dimensions.height() * 0.78, -0.15 * scale);
    }

    @Override
    protected void tickRidden(Player player, net.minecraft.world.phys.Vec3 travelVector) {
        super.tickRidden(player, travelVector);
        // Body and head take the rider's yaw, and pitch is halved, so a rider looking 40 degrees
        // down tilts it only 20. Setting yRotO to the same yaw keeps the turn from being
        // interpolated from the old heading.
        this.setRot(player.getYRot(), player.getXRot() * 0.5f);
        this.yRotO = getYRot();
        this.yBodyRot = getYRot();
        this.yHeadRot = this.yBodyRot;

        // The jump key lifts it only while it is on the ground; vertical speed is replaced with
        // 0.6 and horizontal motion is kept.
        if (player.isJumping() && this.onGround()) {
            net.minecraft.world.phys.Vec3 delta = getDeltaMovement();
            setDeltaMovement(delta.x, 0.6D, delta.z);
        }

        // Ramming starts above a horizontal speed of about 0.224 blocks per tick, the square root
        // of 0.05; slow movement or standing still hurts nobody.
        if (this.getDeltaMovement().horizontalDistanceSqr() > 0.05D) {
            damageCollidingEnemies();
        }
    }

    private void damageCollidingEnemies() {
        // Damage runs on the server only; the client copy returns at once.
        if (this.level().isClientSide()) {
            return;
        }
        // The box widens by 0.5 on each horizontal side but not vertically; the filter skips the
        // mob itself, its first rider and its allies.
        net.minecraft.world.phys.AABB box = this.getBoundingBox().inflate(0.5, 0, 0.5);
        java.util.List<net.minecraft.world.entity.LivingEntity> enemies =
                this.level().getEntitiesOfClass(net.minecraft.world.entity.LivingEntity.class, box, e -> e != this && e != this.getFirstPassenger() && !e.isAlliedTo(this));
        for (net.minecraft.world.entity.LivingEntity target : enemies) {
            // Each hit is 8 mob-attack damage followed by a shove of 1.5 times the mob's
            // horizontal velocity plus 0.2 upward; moving at 0.3 along x pushes the target 0.45
            // along x. This repeats on every ridden tick above the speed threshold.
            target.hurtServer((ServerLevel) this.level(), this.damageSources().mobAttack(this), 8.0f);
            target.push(this.getDeltaMovement().x * 1.5D, 0.2D, this.getDeltaMovement().z * 1.5D);
        }
    }

    /**
     * Forward input passes unchanged and vertical input is dropped; full reverse (zza -1) becomes
     * -0.35, and a full strafe of 1 becomes 0.5.
     */
    @Override
    protected net.minecraft.world.phys.Vec3 getRiddenInput(Player player, net.minecraft.world.phys.Vec3 travelVector) {
        // Fanghorn cavalga como uma Montaria Pesada: lateral pela metade, ré lenta
        return new net.minecraft.world.phys.Vec3(player.xxa * 0.5F, 0.0D, player.zza > 0.0F ? (double)player.zza : player.zza * 0.35F);
    }

    /**
     * Reads the live attribute, so modifiers carry over; the base 0.29 gives 0.3625.
     */
    @Override
    protected float getRiddenSpeed(Player player) {
        // 25% mais veloz quando montado
        return (float) this.getAttributeValue(Attributes.MOVEMENT_SPEED) * 1.25f;
    }

    @Override
    public void tick() {
        // Clearing the flag on the server before super.tick means it stays true only through the
        // tick in which an attack set it; clients learn the value through sync.
        if (!this.level().isClientSide() && isChargingHorns()) {
            setChargingHorns(false);
        }
        // A deactivated machine still ticks, so gravity and syncing continue, but horizontal
        // motion is zeroed every tick and horn counting is skipped, leaving hornChargeTicks where
        // it was.
        if (isDeactivated()) {
            setDeltaMovement(0, getDeltaMovement().y, 0);
            super.tick();
            return;
        }

        super.tick();

        // On the server the flag is seen here only if an attack fired during super.tick; the
        // client follows the synced value and draws a spark 1.2 blocks ahead along the look
        // direction, at height 1.4.
        if (isChargingHorns()) {
            hornChargeTicks++;
            if (this.level().isClientSide()) {
                Vec3 look = getLookAngle();
                Vec3 headPos = position().add(look.x * 1.2, 1.4, look.z * 1.2);
                this.level().addParticle(ParticleTypes.ELECTRIC_SPARK, headPos.x, headPos.y, headPos.z, 0, 0.05, 0);
            }
        } else {
            hornChargeTicks = Math.max(0, hornChargeTicks - 1);
        }
    }

    @Override
    public void performRangedAttack(LivingEntity target, float distanceFactor) {
        // The lunge is 1.2 times the normalized direction in x and z, with a fixed 0.2 lift;
        // because y is part of the normalization, a target far above or below gets a weaker
        // horizontal push.
        setChargingHorns(true);

        Vec3 dir = target.position().subtract(position()).normalize();
        setDeltaMovement(dir.x * 1.2, 0.2, dir.z * 1.2);

        // Sparks go through the server so nearby clients see all 16; the thunder sound plays at
        // pitch 2.0.
        if (level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK, getX(), getY() + 1.2, getZ(), 16, 0.3, 0.3, 0.3, 0.1);
        }
        playSound(SoundEvents.LIGHTNING_BOLT_THUNDER, 0.8f, 2.0f);

        // Damage is a flat 7 whatever distanceFactor is, and it lands at once rather than on
        // contact; the cast to ServerLevel relies on this being called on the server.
        target.hurtServer((ServerLevel) level(), damageSources().mobAttack(this), 7.0f);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource damageSource, float amount) {
        // Projectile damage is halved before it reaches super; a 10-point hit arrives as 5, with
        // crit particles as feedback.
        if (damageSource.is(DamageTypeTags.IS_PROJECTILE)) {
            level.sendParticles(ParticleTypes.CRIT, getX(), getY() + 1.0, getZ(), 10, 0.3, 0.3, 0.3, 0.1);
            return super.hurtServer(level, damageSource, amount * 0.5f);
        }
        return super.hurtServer(level, damageSource, amount);
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource damageSource, boolean recentlyHit) {
        // Added on top of normal loot: 2 composite, 2 copper, 2 to 4 iron because nextInt(3)
        // yields 0 to 2, and a 40% chance of one electric component.
        super.dropCustomDeathLoot(level, damageSource, recentlyHit);
        spawnAtLocation(level, new ItemStack(SandStormItems.TITANIUM_CHITIN_COMPOSITE, 2));
        spawnAtLocation(level, new ItemStack(Items.COPPER_INGOT, 2));
        spawnAtLocation(level, new ItemStack(Items.IRON_INGOT, 2 + this.random.nextInt(3)));
        if (this.random.nextFloat() < 0.4f) {
            spawnAtLocation(level, new ItemStack(SandStormItems.ELECTRIC_COMPONENT, 1));
        }
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.RAVAGER_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return SoundEvents.RAVAGER_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.RAVAGER_DEATH;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // The charging flag is saved, but the next server tick clears it anyway; the owner key is
        // written only when an owner is set.
        output.putBoolean("Deactivated", isDeactivated());
        output.putBoolean("ChargingHorns", isChargingHorns());
        output.putBoolean("Overridden", isOverridden());
        if (overrideOwner != null) {
            output.putString("OverrideOwner", overrideOwner.toString());
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Loading goes through setDeactivated, so NoAi and rider ejection follow the saved flag.
        setDeactivated(input.getBooleanOr("Deactivated", false));
        setChargingHorns(input.getBooleanOr("ChargingHorns", false));
        setOverridden(input.getBooleanOr("Overridden", false));
        // A missing key falls back to the empty default, which skips parsing and keeps the current
        // owner.
        String ownerStr = input.getStringOr("OverrideOwner", "");
        if (!ownerStr.isEmpty()) {
            overrideOwner = java.util.UUID.fromString(ownerStr);
        }
    }

    /**
     * This player targeting stops being usable as soon as the machine is overridden or
     * deactivated, so a taken-over machine drops the player it was chasing; the true argument
     * requires line of sight.
     */
    private static class FanghornAttackPlayerGoal extends NearestAttackableTargetGoal<Player> {
        private final FanghornEntity machine;

        public FanghornAttackPlayerGoal(FanghornEntity machine) {
            super(machine, Player.class, true);
            this.machine = machine;
        }

        @Override
        public boolean canUse() {
            return !machine.isOverridden() && !machine.isDeactivated() && super.canUse();
        }

        @Override
        public boolean canContinueToUse() {
            return !machine.isOverridden() && !machine.isDeactivated() && super.canContinueToUse();
        }
    }
}
