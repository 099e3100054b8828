// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.level.Level;

/**
 * Only types made through Builder.build get an id-based description id; the constants above keep
 * "entity.minecraft.unknown", unlike Minecraft, where each type has its own.
 */
public final class EntityType<T extends Entity> {
    public static final EntityType<net.minecraft.world.entity.player.Player> PLAYER = new EntityType<>(null, MobCategory.MISC, 0.6F, 1.8F);
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = new EntityType<>(null, MobCategory.MISC, 0.5F, 0.5F);
    public static final EntityType<net.minecraft.world.entity.item.ItemEntity> ITEM = new EntityType<>(null, MobCategory.MISC, 0.25F, 0.25F);
    public static final EntityType<AreaEffectCloud> AREA_EFFECT_CLOUD = new EntityType<>(null, MobCategory.MISC, 6.0F, 0.5F);
    public static final EntityType<net.minecraft.world.entity.item.FallingBlockEntity> FALLING_BLOCK = new EntityType<>(net.minecraft.world.entity.item.FallingBlockEntity::new, MobCategory.MISC, 0.98F, 0.98F);
    public static final EntityType<Wolf> WOLF = new EntityType<>(Wolf::new, MobCategory.CREATURE, 0.6F, 0.85F);

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private String descriptionId = "entity.minecraft.unknown";

    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    public T create(Level level, EntitySpawnReason reason) {
        // The spawn reason is ignored here, and no feature-flag check can make this return null as
        // in Minecraft.
        return factory.create(this, level);
    }

    /** "entity.<namespace>.<path>" of the id the type was built with. */
    public String getDescriptionId() {
        return descriptionId;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static final class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public EntityType<T> build(ResourceKey<EntityType<?>> key) {
            EntityType<T> type = new EntityType<>(factory, category, width, height);
            type.descriptionId = "entity." + key.location().getNamespace() + "." + key.location().getPath();
            return type;
        }
    }
}
