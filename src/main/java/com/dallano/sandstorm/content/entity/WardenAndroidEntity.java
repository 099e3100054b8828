/*
 * A 500-health boss mob whose server tick drives three special attacks on top of vanilla melee AI:
 * a close-range seismic stomp, a long-range sonic beam and a line-of-sight pulse that drains
 * energy from players' suits. The health fraction sets the boss bar's progress and colour, and at
 * 35% or lower it doubles the countdown speed of the stomp and beam cooldowns. A synced
 * deactivated flag stops the AI, horizontal movement, the cooldowns and all damage intake. The bar
 * follows entity tracking, and both the cooldowns and the flag persist through saves.
 */
package com.dallano.sandstorm.content.entity;

import com.dallano.sandstorm.component.SuitPowerComponent;
import com.dallano.sandstorm.content.item.SandStormItems;
import com.dallano.sandstorm.content.survival.SuitSurvivalHandler;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class WardenAndroidEntity extends PathfinderMob implements Enemy, DeactivatableAndroid {

    /**
     * Synced so client copies can read the flag and the attack animation value; defineSynchedData
     * gives both their defaults, and it must run before either is read.
     */
    private static final EntityDataAccessor<Boolean> DATA_DEACTIVATED = SynchedEntityData.defineId(WardenAndroidEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Integer> DATA_ATTACK_ANIM = SynchedEntityData.defineId(WardenAndroidEntity.class, EntityDataSerializers.INT);

    /**
     * Each instance gets a random bar id; the chained setters return the base BossEvent type,
     * hence the cast.
     */
    private final ServerBossEvent bossEvent = (ServerBossEvent) new ServerBossEvent(UUID.randomUUID(), Component.translatable("entity.sandstorm.warden_android"), BossEvent.BossBarColor.BLUE, BossEvent.BossBarOverlay.NOTCHED_12).setDarkenScreen(true).setCreateWorldFog(true);

    /**
     * Cooldowns count server ticks. These starting values delay the first stomp, beam and pulse
     * after spawn, and they match the defaults used when a save lacks the keys.
     */
    private int sonicCooldown = 80;
    private int stompCooldown = 120;
    private int empCooldown = 160;

    public WardenAndroidEntity(EntityType<? extends WardenAndroidEntity> entityType, Level level) {
        super(entityType, level);
        this.xpReward = 150;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 500.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.3D)
                .add(Attributes.ATTACK_DAMAGE, 24.0D)
                .add(Attributes.ARMOR, 20.0D)
                .add(Attributes.ARMOR_TOUGHNESS, 12.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D)
                .add(Attributes.FOLLOW_RANGE, 48.0D);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(1, new FloatGoal(this));
        // The false argument makes the melee goal give up pursuit when the target is out of sight.
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.25D, false));
        this.goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 16.0F));
        this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));

        // Lower numbers take priority, so retaliating against whoever hurt the mob wins over
        // picking the nearest player.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_DEACTIVATED, false);
        builder.define(DATA_ATTACK_ANIM, 0);
    }

    @Override
    public boolean isDeactivated() {
        return this.entityData.get(DATA_DEACTIVATED);
    }

    @Override
    public void setDeactivated(boolean deactivated) {
        this.entityData.set(DATA_DEACTIVATED, deactivated);
    }

    /**
     * A deactivated android skips its AI step, so goals, targeting and melee do not run, while
     * movement physics such as falling still apply.
     */
    @Override
    protected boolean isImmobile() {
        return super.isImmobile() || this.isDeactivated();
    }

    public int getAttackAnim() {
        return this.entityData.get(DATA_ATTACK_ANIM);
    }

    public void setAttackAnim(int anim) {
        this.entityData.set(DATA_ATTACK_ANIM, anim);
    }

    @Override
    public void tick() {
        super.tick();

        if (this.level().isClientSide()) return;

        // Returning here skips the colour updates and the cooldown countdowns, so cooldowns stay
        // frozen while deactivated. Vertical motion is kept so the mob still falls, and the bar
        // shows empty.
        if (this.isDeactivated()) {
            this.setDeltaMovement(0.0D, this.getDeltaMovement().y, 0.0D);
            this.bossEvent.setProgress(0.0F);
            return;
        }

        float healthPct = this.getHealth() / this.getMaxHealth();
        this.bossEvent.setProgress(healthPct);

        // With 500 max health, berserk starts at 175 health and purple at 350; because the checks
        // use <=, those exact values already fall into the lower band.
        boolean berserk = healthPct <= 0.35F;
        if (berserk) {
            this.bossEvent.setColor(BossEvent.BossBarColor.RED);
            // spawna partículas de fogo por cima dela
            if (this.level() instanceof ServerLevel serverLevel && this.random.nextFloat() < 0.3F) {
                serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, this.getX(), this.getY() + 1.8D, this.getZ(), 4, 0.4, 0.4, 0.4, 0.02);
            }
        } else if (healthPct <= 0.7F) {
            this.bossEvent.setColor(BossEvent.BossBarColor.PURPLE);
        } else {
            this.bossEvent.setColor(BossEvent.BossBarColor.BLUE);
        }

        // Berserk subtracts 2 per tick, halving the effective wait (90 becomes 45 ticks); it may
        // overshoot below zero, which still counts as ready. The pulse cooldown is never sped up.
        if (this.sonicCooldown > 0) this.sonicCooldown -= (berserk ? 2 : 1);
        if (this.stompCooldown > 0) this.stompCooldown -= (berserk ? 2 : 1);
        if (this.empCooldown > 0) this.empCooldown--;

        LivingEntity target = this.getTarget();
        if (target != null && target.isAlive() && this.level() instanceof ServerLevel serverLevel) {
            double distSq = this.distanceToSqr(target);

            // Squared distances avoid a square root: 64 is 8 blocks, 36 is 6 and 1024 is 32. When
            // both attacks could fire, the stomp wins; at 7 blocks with the stomp still cooling
            // down, the beam fires instead. The pulse is checked separately and can fire on the
            // same tick, but only while there is a live target.
            if (distSq <= 64.0D && this.stompCooldown <= 0) {
                executeSeismicStomp(serverLevel);
            } else if (distSq >= 36.0D && distSq <= 1024.0D && this.sonicCooldown <= 0) {
                executeSonicBeam(serverLevel, target);
            }

            if (this.empCooldown <= 0) {
                executeEmpPulse(serverLevel);
            }
        }
    }

    private void executeSonicBeam(ServerLevel serverLevel, LivingEntity target) {
        this.sonicCooldown = 90;
        // Written through synced data so clients see the attack animation value change.
        this.setAttackAnim(20);
        serverLevel.playSound(null, this.blockPosition(), SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 3.0F, 0.85F);

        Vec3 eyePos = this.getEyePosition();
        Vec3 targetEyePos = target.getEyePosition();
        Vec3 dir = targetEyePos.subtract(eyePos).normalize();

        // One particle is placed per whole block along the eye-to-eye line, capped at 32, so a
        // 10.7-block gap gives 10 particles. Damage and knockback do not depend on distance or on
        // blocks in between.
        double distance = Math.min(32.0D, eyePos.distanceTo(targetEyePos));
        for (int i = 1; i <= (int) distance; i++) {
            Vec3 point = eyePos.add(dir.scale(i));
            serverLevel.sendParticles(ParticleTypes.SONIC_BOOM, point.x, point.y, point.z, 1, 0.0, 0.0, 0.0, 0.0);
        }

        target.hurtServer(serverLevel, this.damageSources().mobAttack(this), 20.0F);
        // Knockback pushes along the horizontal part of the unit direction at 1.5 times its
        // length, plus a fixed upward 0.5.
        target.push(dir.x * 1.5D, 0.5D, dir.z * 1.5D);
    }

    private void executeSeismicStomp(ServerLevel serverLevel) {
        this.stompCooldown = 140;
        this.setAttackAnim(15);
        serverLevel.playSound(null, this.blockPosition(), SoundEvents.WARDEN_ROAR, SoundSource.HOSTILE, 2.5F, 0.9F);
        serverLevel.playSound(null, this.blockPosition(), SoundEvents.WARDEN_ATTACK_IMPACT, SoundSource.HOSTILE, 2.5F, 0.7F);

        serverLevel.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, this.getX(), this.getY() + 0.2D, this.getZ(), 30, 2.0D, 0.2D, 2.0D, 0.1D);
        serverLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.CRIT, this.getX(), this.getY() + 0.5D, this.getZ(), 25, 2.5D, 0.5D, 2.5D, 0.2D);

        // The area reaches 8 blocks sideways and 3 up and down beyond the mob's own box. Every
        // living entity in it except the mob is hit, not only players or the current target.
        AABB stompArea = this.getBoundingBox().inflate(8.0D, 3.0D, 8.0D);
        List<LivingEntity> victims = serverLevel.getEntitiesOfClass(LivingEntity.class, stompArea, e -> e != this && e.isAlive());

        for (LivingEntity victim : victims) {
            victim.hurtServer(serverLevel, this.damageSources().mobAttack(this), 16.0F);
            victim.push(0.0D, 0.7D, 0.0D);
            // Amplifiers are zero-based, so these are Slowness III and Weakness II, each for 80
            // ticks.
            victim.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 80, 2));
            victim.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 80, 1));
        }
    }

    private void executeEmpPulse(ServerLevel serverLevel) {
        this.empCooldown = 360; // 18 segundos
        serverLevel.playSound(null, this.blockPosition(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.HOSTILE, 2.0F, 1.2F);
        serverLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.ELECTRIC_SPARK, this.getX(), this.getY() + 1.5D, this.getZ(), 40, 3.0D, 1.5D, 3.0D, 0.2D);

        // Only players are queried. Each one then gets a block raycast from eye to eye that
        // ignores fluids, and only a MISS, meaning no colliding block in between, applies the
        // drain and the glowing.
        AABB empArea = this.getBoundingBox().inflate(12.0D);
        List<Player> nearbyPlayers = serverLevel.getEntitiesOfClass(Player.class, empArea, LivingEntity::isAlive);

        Vec3 eye = this.getEyePosition();
        for (Player player : nearbyPlayers) {
            Vec3 pEye = player.getEyePosition();
            HitResult hit = serverLevel.clip(new ClipContext(eye, pEye, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));

            // só afeta jogadores com linha de visão livre
            if (hit.getType() == HitResult.Type.MISS) {
                // The suit is looked up by the player's UUID and loses 5000 energy per pulse.
                SuitPowerComponent suit = SuitSurvivalHandler.getOrCreateSuit(player.getUUID());
                suit.consumeEnergy(5000L);
                player.addEffect(new MobEffectInstance(MobEffects.GLOWING, 60, 0));
            }
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource damageSource, float amount) {
        // Refusing all damage while deactivated means the mob cannot be killed in that state.
        if (this.isDeactivated()) return false;
        return super.hurtServer(level, damageSource, amount);
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        // Tying bar membership to tracking shows the bar only to players whose clients have the
        // mob loaded, and removes it when they stop tracking.
        this.bossEvent.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        this.bossEvent.removePlayer(player);
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource damageSource, boolean recentlyHit) {
        // The random counts are inclusive ranges: 1-3 stars, 6-12 chitin, 3-6 actuators and 3-6
        // circuit boards; the core always drops exactly once.
        super.dropCustomDeathLoot(level, damageSource, recentlyHit);

        // Drop Literal Boss
        int starCount = 1 + this.random.nextInt(3);
        this.spawnAtLocation(level, new ItemStack(Items.NETHER_STAR, starCount));
        this.spawnAtLocation(level, new ItemStack(SandStormItems.WARDEN_SINGULARITY_CORE, 1));
        this.spawnAtLocation(level, new ItemStack(SandStormItems.TITANIUM_CHITIN_COMPOSITE, 6 + this.random.nextInt(7)));
        this.spawnAtLocation(level, new ItemStack(SandStormItems.NANO_ACTUATOR, 3 + this.random.nextInt(4)));
        this.spawnAtLocation(level, new ItemStack(SandStormItems.CIRCUIT_BOARD, 3 + this.random.nextInt(4)));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("Deactivated", this.isDeactivated());
        output.putInt("SonicCooldown", this.sonicCooldown);
        output.putInt("StompCooldown", this.stompCooldown);
        output.putInt("EmpCooldown", this.empCooldown);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        this.setDeactivated(input.getBooleanOr("Deactivated", false));
        // setDeactivated goes through synced data, so the restored flag reaches clients; missing
        // keys fall back to the same values as the field initialisers.
        this.sonicCooldown = input.getIntOr("SonicCooldown", 80);
        this.stompCooldown = input.getIntOr("StompCooldown", 120);
        this.empCooldown = input.getIntOr("EmpCooldown", 160);
    }
}
