package com.dallano.sandstorm.content.entity;

import com.dallano.sandstorm.core.SandStormMod;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/**
 * The mod's entity types and their default attributes. Ids are the field names in lower case.
 */
public final class SandStormEntities {
    public static final EntityType<MirageDecoyEntity> MIRAGE_DECOY = register("mirage_decoy",
            EntityType.Builder.of(MirageDecoyEntity::new, MobCategory.MISC).sized(0.6F, 1.95F));

    private SandStormEntities() {
    }

    private static <T extends Entity> EntityType<T> register(String name, EntityType.Builder<T> builder) {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, SandStormMod.id(name));
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, builder.build(key));
    }

    /** Loads the class, which registers every entity type above, and registers the mobs' attributes. */
    public static void initialize() {
        FabricDefaultAttributeRegistry.register(MIRAGE_DECOY, MirageDecoyEntity.createAttributes());
    }
}
