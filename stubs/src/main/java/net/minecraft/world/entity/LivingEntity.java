// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private float health;
    private final Map<net.minecraft.world.entity.EquipmentSlot, net.minecraft.world.item.ItemStack> equipment = new java.util.EnumMap<>(net.minecraft.world.entity.EquipmentSlot.class);

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier defaults = DefaultAttributes.getSupplier(type);
        if (defaults != null) {
            defaults.values().forEach((attribute, value) -> attributes.put(attribute, new AttributeInstance(attribute, value)));
        }
        this.health = getMaxHealth();
    }

    /** An attribute the type did not register starts at the attribute's default value. */
    public AttributeInstance getAttribute(Attribute attribute) {
        // Minecraft returns null for an attribute the type did not register; this stub adds an
        // instance at the default instead, so the getAttributeValue callers below never see null.
        return attributes.computeIfAbsent(attribute, a -> new AttributeInstance(a, a.getDefaultValue()));
    }

    public double getAttributeValue(Attribute attribute) {
        return getAttribute(attribute).getValue();
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.clamp(health, 0.0F, getMaxHealth());
    }

    /** An immobile mob skips its AI step. */
    protected boolean isImmobile() {
        return isDeadOrDying();
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && !isDeadOrDying();
    }

    @Override
    public boolean isPushable() {
        return isAlive();
    }

    /** Damage lowers health; a dead entity takes none, and Fabric's ALLOW_DAMAGE listeners may cancel it. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (!isAlive()) {
            return false;
        }
        if (!net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) {
            return false;
        }
        // Unlike Minecraft, armour, effects and invulnerability ticks don't lessen the amount, and
        // reaching zero health runs no death handling, loot or sound.
        setHealth(health - amount);
        if (source.getEntity() instanceof LivingEntity attacker) {
            setLastHurtByMob(attacker);
        }
        return true;
    }

    /** Pushed away from the direction (x, z) by the strength, less the knockback resistance. */
    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        double length = Math.sqrt(x * x + z * z);
        if (strength <= 0.0 || length < 1.0E-5) {
            return;
        }
        net.minecraft.world.phys.Vec3 motion = getDeltaMovement();
        // Minecraft also halves the current horizontal motion and, on the ground, adds upward
        // motion; this stub only subtracts the push and keeps y.
        setDeltaMovement(motion.x - x / length * strength, motion.y, motion.z - z / length * strength);
    }

    public net.minecraft.world.item.ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, net.minecraft.world.item.ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, net.minecraft.world.item.ItemStack stack) {
        equipment.put(slot, stack);
    }

    /** An armour slot takes only an item made to be worn there. */
    public boolean isEquippableInSlot(net.minecraft.world.item.ItemStack stack, EquipmentSlot slot) {
        return !stack.isEmpty() && stack.getItem().equipSlot == slot;
    }

    /** The fall past SAFE_FALL_DISTANCE, times the multiplier and FALL_DAMAGE_MULTIPLIER, rounded up. */
    protected int calculateFallDamage(double fallDistance, float multiplier) {
        double safe = getAttributeValue(Attributes.SAFE_FALL_DISTANCE);
        return (int) Math.ceil((fallDistance - safe) * multiplier * getAttributeValue(Attributes.FALL_DAMAGE_MULTIPLIER));
    }

    /**
     * Empty here, unlike Minecraft, which plays the sound of the block landed on.
     */
    protected void playBlockFallSound() {
    }

    /** A fall costs calculateFallDamage health, if any. */
    @Override
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        int damage = calculateFallDamage(fallDistance, multiplier);
        if (damage <= 0) {
            return false;
        }
        hurt(source, damage);
        return true;
    }

    public boolean hurt(DamageSource source, float amount) {
        return level() instanceof ServerLevel serverLevel && hurtServer(serverLevel, source, amount);
    }

    /** A new effect replaces the running one if it is stronger, or as strong and longer. */
    public boolean addEffect(MobEffectInstance effect) {
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        if (old == null || effect.getAmplifier() > old.getAmplifier()
                || (effect.getAmplifier() == old.getAmplifier() && effect.getDuration() > old.getDuration())) {
            activeEffects.put(effect.getEffect(), effect);
            return true;
        }
        return false;
    }

    public boolean hasEffect(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    public MobEffectInstance getEffect(MobEffect effect) {
        return activeEffects.get(effect);
    }

    public boolean removeEffect(MobEffect effect) {
        return activeEffects.remove(effect) != null;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    @Override
    public void tick() {
        super.tick();
        for (MobEffectInstance effect : new ArrayList<>(activeEffects.values())) {
            // Regeneration heals 1 whenever its remaining duration is a multiple of 50 (halved per level).
            if (effect.getEffect() == MobEffects.REGENERATION && effect.getDuration() % Math.max(1, 50 >> effect.getAmplifier()) == 0) {
                heal(1.0F);
            }
            if (effect.getDuration() <= 1) {
                activeEffects.remove(effect.getEffect());
            } else {
                activeEffects.put(effect.getEffect(), new MobEffectInstance(effect.getEffect(), effect.getDuration() - 1,
                        effect.getAmplifier(), effect.isAmbient(), effect.isVisible(), effect.showIcon()));
            }
        }
    }

    // Body and head yaw, movement input, combat memory, riding.
    public float yBodyRot;
    public float yHeadRot;
    public float xxa;
    public float zza;
    protected boolean jumping;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;

    public boolean isJumping() {
        return jumping;
    }

    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    public void heal(float amount) {
        if (getHealth() > 0.0F) {
            setHealth(getHealth() + amount);
        }
    }

    public float getSpeed() {
        return (float) getAttributeValue(Attributes.MOVEMENT_SPEED);
    }

    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public int getLastHurtByMobTimestamp() {
        return lastHurtByMobTimestamp;
    }

    public void setLastHurtByMob(LivingEntity attacker) {
        this.lastHurtByMob = attacker;
        this.lastHurtByMobTimestamp = tickCount;
    }

    public LivingEntity getLastHurtMob() {
        return lastHurtMob;
    }

    public int getLastHurtMobTimestamp() {
        return lastHurtMobTimestamp;
    }

    public void setLastHurtMob(net.minecraft.world.entity.Entity target) {
        if (target instanceof LivingEntity living) {
            this.lastHurtMob = living;
            this.lastHurtMobTimestamp = tickCount;
        }
    }

    /** Anything alive may be attacked, except players in creative or spectator mode. */
    public boolean canAttack(LivingEntity target) {
        return target.isAlive() && !(target instanceof net.minecraft.world.entity.player.Player player && (player.isCreative() || player.isSpectator()));
    }

    public boolean canBreatheUnderwater() {
        // Always false here, where Minecraft checks the type's can-breathe-under-water tag.
        return false;
    }

    protected net.minecraft.sounds.SoundEvent getHurtSound(DamageSource source) {
        // Null here, unlike Minecraft, whose default is the generic hurt sound.
        return null;
    }

    protected net.minecraft.sounds.SoundEvent getDeathSound() {
        // Null here, unlike Minecraft, whose default is the generic death sound.
        return null;
    }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
    }

    /** The first living passenger steers. */
    @Override
    public LivingEntity getControllingPassenger() {
        return getFirstPassenger() instanceof LivingEntity living ? living : null;
    }

    protected void tickRidden(net.minecraft.world.entity.player.Player player, net.minecraft.world.phys.Vec3 travelVector) {
    }

    protected net.minecraft.world.phys.Vec3 getRiddenInput(net.minecraft.world.entity.player.Player player, net.minecraft.world.phys.Vec3 travelVector) {
        return travelVector;
    }

    protected float getRiddenSpeed(net.minecraft.world.entity.player.Player player) {
        return getSpeed();
    }

    /**
     * One ridden step: the rider's input (strafe, forward) goes through getRiddenInput, the mount
     * reacts in tickRidden, then the input, turned by the mount's yaw and scaled by its ridden
     * speed, is added to its motion.
     */
    protected void travelRidden(net.minecraft.world.entity.player.Player player) {
        net.minecraft.world.phys.Vec3 input = getRiddenInput(player, new net.minecraft.world.phys.Vec3(player.xxa, 0.0, player.zza));
        tickRidden(player, input);
        float speed = getRiddenSpeed(player);
        double yaw = Math.toRadians(getYRot());
        double sin = Math.sin(yaw);
        double cos = Math.cos(yaw);
        push((input.x * cos - input.z * sin) * speed, 0.0, (input.z * cos + input.x * sin) * speed);
    }
}
