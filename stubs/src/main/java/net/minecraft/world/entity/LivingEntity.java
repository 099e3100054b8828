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

    /** Damage lowers health; a dead entity takes none. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (!isAlive()) {
            return false;
        }
        setHealth(health - amount);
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
            if (effect.getDuration() <= 1) {
                activeEffects.remove(effect.getEffect());
            } else {
                activeEffects.put(effect.getEffect(), new MobEffectInstance(effect.getEffect(), effect.getDuration() - 1,
                        effect.getAmplifier(), effect.isAmbient(), effect.isVisible(), effect.showIcon()));
            }
        }
    }
}
