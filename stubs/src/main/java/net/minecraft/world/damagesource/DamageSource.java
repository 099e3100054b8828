// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

/** A kind of damage (its type key) and the entity that caused it, if any. */
public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity entity;

    public DamageSource(String msgId) {
        this(DamageTypes.key(msgId), null);
    }

    public DamageSource(ResourceKey<DamageType> type, Entity entity) {
        this.type = type;
        this.entity = entity;
    }

    public boolean is(ResourceKey<DamageType> key) {
        return type.equals(key);
    }

    public boolean is(net.minecraft.tags.TagKey<DamageType> tag) {
        return net.minecraft.tags.DamageTypeTags.contains(tag, type);
    }

    public Entity getEntity() {
        return entity;
    }
}
