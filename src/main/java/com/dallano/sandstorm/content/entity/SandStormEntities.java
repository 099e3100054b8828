/*
 * Creates and registers every entity type of the mod while the class initializes, each through
 * register(), which turns a name into a namespaced registry key and builds the type with it.
 * Static fields initialize in source order, so registration follows the order of the fields,
 * including the one placed after the constructor. initialize() triggers that class loading and
 * then attaches default attributes to each mob type. The six types built with an explicit type
 * argument get no attribute registration.
 */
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
    /**
     * MISC category with a player-sized box; sized takes width then height in blocks, here 0.6
     * wide and 1.95 tall.
     */
    public static final EntityType<MirageDecoyEntity> MIRAGE_DECOY = register("mirage_decoy",
            EntityType.Builder.of(MirageDecoyEntity::new, MobCategory.MISC).sized(0.6F, 1.95F));

    /**
     * A 3 by 3 box; the apex worm below uses 5 by 5 with the same MONSTER category.
     */
    public static final EntityType<SandwormEntity> SANDWORM = register("sandworm",
            EntityType.Builder.of(SandwormEntity::new, MobCategory.MONSTER).sized(3.0F, 3.0F));

    // Dungeon mobs.
    public static final EntityType<DefectiveSentinelEntity> DEFECTIVE_SENTINEL = register("defective_sentinel",
            EntityType.Builder.of(DefectiveSentinelEntity::new, MobCategory.MONSTER).sized(0.8F, 1.9F));
    /**
     * Taller than the defective sentinel (2.2 against 1.9) at the same 0.8 width.
     */
    public static final EntityType<CuratorSentinelEntity> CURATOR_SENTINEL = register("curator_sentinel",
            EntityType.Builder.of(CuratorSentinelEntity::new, MobCategory.MONSTER).sized(0.8F, 2.2F));
    public static final EntityType<DerelictAutomatonEntity> DERELICT_AUTOMATON = register("derelict_automaton",
            EntityType.Builder.of(DerelictAutomatonEntity::new, MobCategory.MONSTER).sized(0.7F, 1.9F));
    /**
     * Wider than tall, 0.9 by 0.6, so it fits through one-block-high gaps that the 1.9-tall
     * dungeon mobs cannot pass.
     */
    public static final EntityType<CrawlerDroneEntity> CRAWLER_DRONE = register("crawler_drone",
            EntityType.Builder.of(CrawlerDroneEntity::new, MobCategory.MONSTER).sized(0.9F, 0.6F));

    // Machine mobs, the boss worm and heavy machinery.
    public static final EntityType<CyberMoleEntity> CYBER_MOLE = register("cyber_mole",
            EntityType.Builder.of(CyberMoleEntity::new, MobCategory.CREATURE).sized(0.9F, 0.8F));
    public static final EntityType<FanghornEntity> FANGHORN = register("fanghorn",
            EntityType.Builder.of(FanghornEntity::new, MobCategory.MONSTER).sized(1.6F, 1.9F));
    public static final EntityType<FrostclawEntity> FROSTCLAW = register("frostclaw",
            EntityType.Builder.of(FrostclawEntity::new, MobCategory.MONSTER).sized(1.8F, 2.6F));
    public static final EntityType<ScoutDroneEntity> SCOUT_DRONE = register("scout_drone",
            EntityType.Builder.of(ScoutDroneEntity::new, MobCategory.MONSTER).sized(0.6F, 0.6F));
    /**
     * At 3.2 tall it needs four free blocks of headroom.
     */
    public static final EntityType<WardenAndroidEntity> WARDEN_ANDROID = register("warden_android",
            EntityType.Builder.of(WardenAndroidEntity::new, MobCategory.MONSTER).sized(1.2F, 3.2F));
    public static final EntityType<GlinthawkEntity> GLINTHAWK = register("glinthawk",
            EntityType.Builder.of(GlinthawkEntity::new, MobCategory.MONSTER).sized(1.2F, 0.9F));
    /**
     * CREATURE rather than MONSTER, like the cyber mole, grazer and cyber steed, which puts it in
     * the creature spawn category.
     */
    public static final EntityType<WaterwingEntity> WATERWING = register("waterwing",
            EntityType.Builder.of(WaterwingEntity::new, MobCategory.CREATURE).sized(1.4F, 1.0F));
    public static final EntityType<GrazerEntity> GRAZER = register("grazer",
            EntityType.Builder.of(GrazerEntity::new, MobCategory.CREATURE).sized(1.4F, 1.6F));
    public static final EntityType<SeismicScorpionEntity> SEISMIC_SCORPION = register("seismic_scorpion",
            EntityType.Builder.of(SeismicScorpionEntity::new, MobCategory.MONSTER).sized(1.6F, 0.9F));
    public static final EntityType<ApexSandwormEntity> APEX_SANDWORM = register("apex_sandworm",
            EntityType.Builder.of(ApexSandwormEntity::new, MobCategory.MONSTER).sized(5.0F, 5.0F));
    /**
     * MISC like the megazord; both are ridden machines kept out of the creature and monster
     * categories.
     */
    public static final EntityType<ExcavatorVehicleEntity> EXCAVATOR_VEHICLE = register("excavator_vehicle",
            EntityType.Builder.of(ExcavatorVehicleEntity::new, MobCategory.MISC).sized(3.0F, 2.5F));
    /**
     * At 12 blocks tall and 4 wide, this is the tallest box in this class.
     */
    public static final EntityType<MegazordEntity> MEGAZORD = register("megazord",
            EntityType.Builder.of(MegazordEntity::new, MobCategory.MISC).sized(4.0F, 12.0F));

    // Cyber-Steed, scavenger vulture, graviton sphere and thrown weapons.
    public static final EntityType<CyberSteedEntity> CYBER_STEED = register("cyber_steed",
            EntityType.Builder.of(CyberSteedEntity::new, MobCategory.CREATURE).sized(1.4F, 1.6F));
    public static final EntityType<ScavengerVultureEntity> SCAVENGER_VULTURE = register("scavenger_vulture",
            EntityType.Builder.of(ScavengerVultureEntity::new, MobCategory.MONSTER).sized(0.9F, 0.9F));
    /**
     * This type and the five thrown types below use Builder.<T>of with an explicit type argument,
     * and none of them gets an attribute line in initialize().
     */
    public static final EntityType<GravitonSphereEntity> GRAVITON_SPHERE = register("graviton_sphere",
            EntityType.Builder.<GravitonSphereEntity>of(GravitonSphereEntity::new, MobCategory.MISC).sized(0.5F, 0.5F));
    public static final EntityType<MiniNukeProjectileEntity> MINI_NUKE_PROJECTILE = register("mini_nuke_projectile",
            EntityType.Builder.<MiniNukeProjectileEntity>of(MiniNukeProjectileEntity::new, MobCategory.MISC).sized(0.25F, 0.25F));
    public static final EntityType<SmokeGrenadeEntity> SMOKE_GRENADE = register("smoke_grenade",
            EntityType.Builder.<SmokeGrenadeEntity>of(SmokeGrenadeEntity::new, MobCategory.MISC).sized(0.25F, 0.25F));
    public static final EntityType<StunGrenadeEntity> STUN_GRENADE = register("stun_grenade",
            EntityType.Builder.<StunGrenadeEntity>of(StunGrenadeEntity::new, MobCategory.MISC).sized(0.25F, 0.25F));
    public static final EntityType<ParalyticToxinDartEntity> PARALYTIC_TOXIN_DART = register("paralytic_toxin_dart",
            EntityType.Builder.<ParalyticToxinDartEntity>of(ParalyticToxinDartEntity::new, MobCategory.MISC).sized(0.25F, 0.25F));
    public static final EntityType<FiberglassSpearEntity> FIBERGLASS_SPEAR = register("fiberglass_spear",
            EntityType.Builder.<FiberglassSpearEntity>of(FiberglassSpearEntity::new, MobCategory.MISC).sized(0.25F, 0.25F));

    /**
     * No instances; the class only holds the static types.
     */
    private SandStormEntities() {
    }

    /**
     * Declared after the constructor but still a static field initializer, so it registers last,
     * after the fiberglass spear.
     */
    public static final EntityType<RappelHarnessEntity> RAPPEL_HARNESS = register("rappel_harness",
            EntityType.Builder.of(RappelHarnessEntity::new, MobCategory.MISC).sized(0.6F, 0.6F));

    private static <T extends Entity> EntityType<T> register(String name, EntityType.Builder<T> builder) {
        // The key is namespaced by SandStormMod.id, and build(key) gets the same ResourceKey the
        // registry entry uses.
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, SandStormMod.id(name));
        // Registry.register returns the object it registered, so each field holds the registered
        // type.
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, builder.build(key));
    }

    /** Loads the class, which registers every entity type above, and registers the mobs' attributes. */
    public static void initialize() {
        // Calling this static method already initializes the class, so every registration above
        // has run before the first attribute line. Each mob type needs its own line here; a mob
        // added above without one gets no default attributes.
        FabricDefaultAttributeRegistry.register(MIRAGE_DECOY, MirageDecoyEntity.createAttributes());
        // The rappel harness is registered right after the decoy, even though its field comes
        // last.
        FabricDefaultAttributeRegistry.register(RAPPEL_HARNESS, RappelHarnessEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(DEFECTIVE_SENTINEL, DefectiveSentinelEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(CURATOR_SENTINEL, CuratorSentinelEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(DERELICT_AUTOMATON, DerelictAutomatonEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(CRAWLER_DRONE, CrawlerDroneEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(SANDWORM, SandwormEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(CYBER_MOLE, CyberMoleEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(FANGHORN, FanghornEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(FROSTCLAW, FrostclawEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(SCOUT_DRONE, ScoutDroneEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(WARDEN_ANDROID, WardenAndroidEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(GLINTHAWK, GlinthawkEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(WATERWING, WaterwingEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(GRAZER, GrazerEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(SEISMIC_SCORPION, SeismicScorpionEntity.createAttributes());
        // The apex worm gets its own registration even though its builder starts from the
        // sandworm's.
        FabricDefaultAttributeRegistry.register(APEX_SANDWORM, ApexSandwormEntity.createAttributes());
        // The ridden vehicles register attributes too, since both are PathfinderMob subclasses.
        FabricDefaultAttributeRegistry.register(EXCAVATOR_VEHICLE, ExcavatorVehicleEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(MEGAZORD, MegazordEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(CYBER_STEED, CyberSteedEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(SCAVENGER_VULTURE, ScavengerVultureEntity.createAttributes());
    }
}
