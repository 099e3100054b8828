// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * A flat cloud: every 5 ticks each living entity whose feet are within the radius (horizontally)
 * and half a block above the cloud gets its effects; the radius changes by radiusPerTick (and
 * radiusOnUse per entity reached); it is gone after its duration or when the radius drops below
 * 0.5.
 */
public class AreaEffectCloud extends Entity {
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private float radius = 3.0F;
    private int duration = 600;
    private float radiusOnUse;
    private float radiusPerTick;
    private ParticleOptions particle;

    public AreaEffectCloud(Level level, double x, double y, double z) {
        super(EntityType.AREA_EFFECT_CLOUD, level);
        setPos(x, y, z);
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getRadius() {
        return radius;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setRadiusOnUse(float radiusOnUse) {
        this.radiusOnUse = radiusOnUse;
    }

    public void setRadiusPerTick(float radiusPerTick) {
        this.radiusPerTick = radiusPerTick;
    }

    public void setCustomParticle(ParticleOptions particle) {
        this.particle = particle;
    }

    public void addEffect(MobEffectInstance effect) {
        effects.add(effect);
    }

    public List<MobEffectInstance> getEffects() {
        return List.copyOf(effects);
    }

    @Override
    public void tick() {
        super.tick();
        if (tickCount >= duration) {
            discard();
            return;
        }
        radius += radiusPerTick;
        if (radius < 0.5F) {
            discard();
            return;
        }
        if (tickCount % 5 != 0) {
            return;
        }
        AABB area = new AABB(getX() - radius, getY(), getZ() - radius, getX() + radius, getY() + 0.5, getZ() + radius);
        for (LivingEntity living : level().getEntitiesOfClass(LivingEntity.class, area)) {
            double dx = living.getX() - getX();
            double dz = living.getZ() - getZ();
            if (dx * dx + dz * dz <= radius * radius) {
                for (MobEffectInstance effect : effects) {
                    living.addEffect(new MobEffectInstance(effect.getEffect(), effect.getDuration(), effect.getAmplifier(),
                            effect.isAmbient(), effect.isVisible(), effect.showIcon()));
                }
                radius += radiusOnUse;
            }
        }
    }
}
