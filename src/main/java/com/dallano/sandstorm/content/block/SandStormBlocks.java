package com.dallano.sandstorm.content.block;

import java.util.Set;
import java.util.function.Function;

import com.dallano.sandstorm.content.block.entity.CompactSlabPistonBlockEntity;
import com.dallano.sandstorm.content.block.entity.HeavyKineticPistonBlockEntity;
import com.dallano.sandstorm.content.block.entity.MaterialDeconstructorBlockEntity;
import com.dallano.sandstorm.content.block.entity.SolidStateAccumulatorBlockEntity;
import com.dallano.sandstorm.content.block.entity.TectonicKineticPistonBlockEntity;
import com.dallano.sandstorm.content.block.entity.VaultDoorControllerBlockEntity;
import com.dallano.sandstorm.content.block.entity.SandSuctionQuarryBlockEntity;
import com.dallano.sandstorm.content.fluid.RadioactiveSludgeBlock;
import com.dallano.sandstorm.content.fluid.SandStormFluids;
import com.dallano.sandstorm.content.fluid.SynapticFluidBlock;
import com.dallano.sandstorm.core.SandStormMod;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The mod's blocks and block entity types. Ids are the field names in lower case; a block entity
 * type {@code X_BE} takes the id of its block.
 */
public final class SandStormBlocks {
    public static final MaterialDeconstructorBlock MATERIAL_DECONSTRUCTOR = register("material_deconstructor", MaterialDeconstructorBlock::new, BlockBehaviour.Properties.of().strength(3.5F));
    public static final SandSuctionQuarryBlock SAND_SUCTION_QUARRY = register("sand_suction_quarry", SandSuctionQuarryBlock::new, BlockBehaviour.Properties.of().strength(3.5F));
    public static final Block SALINIZED_SAND = register("salinized_sand", Block::new, BlockBehaviour.Properties.of().strength(0.5F));
    public static final Block ELECTRIFIED_SAND = register("electrified_sand", Block::new, BlockBehaviour.Properties.of().strength(0.5F));
    public static final BlockEntityType<MaterialDeconstructorBlockEntity> MATERIAL_DECONSTRUCTOR_BE = registerBlockEntity("material_deconstructor", MaterialDeconstructorBlockEntity::new, MATERIAL_DECONSTRUCTOR);
    public static final BlockEntityType<SandSuctionQuarryBlockEntity> SAND_SUCTION_QUARRY_BE = registerBlockEntity("sand_suction_quarry", SandSuctionQuarryBlockEntity::new, SAND_SUCTION_QUARRY);


    private SandStormBlocks() {
    }

    // Pistons, energy cells and the vault door (block entity types after their blocks).
    public static final CompactSlabPistonBlock COMPACT_SLAB_PISTON = register("compact_slab_piston",
            p -> new CompactSlabPistonBlock(false, p), BlockBehaviour.Properties.of().strength(1.5F));
    public static final CompactSlabPistonBlock STICKY_COMPACT_SLAB_PISTON = register("sticky_compact_slab_piston",
            p -> new CompactSlabPistonBlock(true, p), BlockBehaviour.Properties.of().strength(1.5F));
    public static final CompactSlabPistonHeadBlock COMPACT_SLAB_PISTON_HEAD = registerWithoutItem("compact_slab_piston_head",
            CompactSlabPistonHeadBlock::new, BlockBehaviour.Properties.of().strength(1.5F));
    public static final HeavyKineticPistonBlock HEAVY_KINETIC_PISTON = register("heavy_kinetic_piston",
            HeavyKineticPistonBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 6.0F));
    public static final TectonicKineticPistonBlock TECTONIC_KINETIC_PISTON = register("tectonic_kinetic_piston",
            TectonicKineticPistonBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 6.0F));
    public static final SolidStateAccumulatorBlock SOLID_STATE_ACCUMULATOR = register("solid_state_accumulator",
            SolidStateAccumulatorBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 6.0F));
    public static final VaultDoorControllerBlock VAULT_DOOR_CONTROLLER = register("vault_door_controller",
            VaultDoorControllerBlock::new, BlockBehaviour.Properties.of().strength(50.0F, 1200.0F));
    public static final VaultDoorDummyBlock VAULT_DOOR_DUMMY = registerWithoutItem("vault_door_dummy",
            VaultDoorDummyBlock::new, BlockBehaviour.Properties.of().strength(50.0F, 1200.0F));
    public static final VaultWallPanelBlock VAULT_WALL_PANEL = register("vault_wall_panel",
            VaultWallPanelBlock::new, BlockBehaviour.Properties.of().strength(50.0F, 1200.0F));

    public static final BlockEntityType<CompactSlabPistonBlockEntity> COMPACT_SLAB_PISTON_BE = registerBlockEntity("compact_slab_piston",
            CompactSlabPistonBlockEntity::new, COMPACT_SLAB_PISTON, STICKY_COMPACT_SLAB_PISTON);
    public static final BlockEntityType<HeavyKineticPistonBlockEntity> HEAVY_KINETIC_PISTON_BE = registerBlockEntity("heavy_kinetic_piston",
            HeavyKineticPistonBlockEntity::new, HEAVY_KINETIC_PISTON);
    public static final BlockEntityType<TectonicKineticPistonBlockEntity> TECTONIC_KINETIC_PISTON_BE = registerBlockEntity("tectonic_kinetic_piston",
            TectonicKineticPistonBlockEntity::new, TECTONIC_KINETIC_PISTON);
    public static final BlockEntityType<SolidStateAccumulatorBlockEntity> SOLID_STATE_ACCUMULATOR_BE = registerBlockEntity("solid_state_accumulator",
            SolidStateAccumulatorBlockEntity::new, SOLID_STATE_ACCUMULATOR);
    public static final BlockEntityType<VaultDoorControllerBlockEntity> VAULT_DOOR_CONTROLLER_BE = registerBlockEntity("vault_door_controller",
            VaultDoorControllerBlockEntity::new, VAULT_DOOR_CONTROLLER);

    // Traps and spikes (companions path around them; the tactical detonator fires the linked ones).
    public static final SerratedJawTrapBlock SERRATED_JAW_TRAP = register("serrated_jaw_trap",
            SerratedJawTrapBlock::new, BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final KineticFloorSpikesBlock KINETIC_FLOOR_SPIKES = register("kinetic_floor_spikes",
            KineticFloorSpikesBlock::new, BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final NeurotoxicSpikesBlock NEUROTOXIC_SPIKES = register("neurotoxic_spikes",
            NeurotoxicSpikesBlock::new, BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final FiberglassSpikesBlock FIBERGLASS_SPIKES = register("fiberglass_spikes",
            FiberglassSpikesBlock::new, BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final SubglacialIceSpikeBlock SUBGLACIAL_ICE_SPIKE = register("subglacial_ice_spike",
            SubglacialIceSpikeBlock::new, BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final TitaniumSpikeWallBlock TITANIUM_SPIKE_WALL = register("titanium_spike_wall",
            TitaniumSpikeWallBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 12.0F));
    public static final RetractableSpikeWallBlock RETRACTABLE_SPIKE_WALL = register("retractable_spike_wall",
            RetractableSpikeWallBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 12.0F));
    public static final ElectrifiedSpikeBarrierBlock ELECTRIFIED_SPIKE_BARRIER = register("electrified_spike_barrier",
            ElectrifiedSpikeBarrierBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 12.0F));
    public static final CorrosiveChitinSpikeWallBlock CORROSIVE_CHITIN_SPIKE_WALL = register("corrosive_chitin_spike_wall",
            CorrosiveChitinSpikeWallBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 12.0F));
    public static final CrushingSpikeGateBlock CRUSHING_SPIKE_GATE = register("crushing_spike_gate",
            CrushingSpikeGateBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 12.0F));
    public static final PiezoShockTrapBlock PIEZO_SHOCK_TRAP = register("piezo_shock_trap",
            PiezoShockTrapBlock::new, BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final CryoFreezeMineBlock CRYO_FREEZE_MINE = register("cryo_freeze_mine",
            CryoFreezeMineBlock::new, BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final ThermalVentTrapBlock THERMAL_VENT_TRAP = register("thermal_vent_trap",
            ThermalVentTrapBlock::new, BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final KineticEjectorTrapBlock KINETIC_EJECTOR_TRAP = register("kinetic_ejector_trap",
            KineticEjectorTrapBlock::new, BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final MicroSingularityTrapBlock MICRO_SINGULARITY_TRAP = register("micro_singularity_trap",
            MicroSingularityTrapBlock::new, BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final NaniteWebSnareBlock NANITE_WEB_SNARE = register("nanite_web_snare",
            NaniteWebSnareBlock::new, BlockBehaviour.Properties.of().strength(1.0F).noCollision());
    public static final NaniteQuicksandBlock NANITE_QUICKSAND = register("nanite_quicksand",
            NaniteQuicksandBlock::new, BlockBehaviour.Properties.of().strength(0.5F).noCollision());
    public static final CollapsibleTrapdoorBlock COLLAPSIBLE_TRAPDOOR = register("collapsible_trapdoor",
            CollapsibleTrapdoorBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 6.0F));
    public static final SeismicDecoyTrapBlock SEISMIC_DECOY_TRAP = register("seismic_decoy_trap",
            SeismicDecoyTrapBlock::new, BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final MirageHologramTrapBlock MIRAGE_HOLOGRAM_TRAP = register("mirage_hologram_trap",
            MirageHologramTrapBlock::new, BlockBehaviour.Properties.of().strength(2.0F, 6.0F));

    // Cryo vault, rusting military blocks, vulture nest and the mod's liquids.
    public static final CryoSprayerBlock CRYO_SPRAYER = register("cryo_sprayer",
            CryoSprayerBlock::new, BlockBehaviour.Properties.of().strength(3.5F));
    public static final CryoReactorCoreBlock CRYO_REACTOR_CORE = register("cryo_reactor_core",
            CryoReactorCoreBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    public static final BrittlePermafrostBlock BRITTLE_PERMAFROST = register("brittle_permafrost",
            BrittlePermafrostBlock::new, BlockBehaviour.Properties.of().strength(0.5F));
    public static final RustingBlock MILITARY_ARMOR_PLATE = register("military_armor_plate",
            RustingBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    public static final RustingBlock HAZARD_STRIPE_BLOCK = register("hazard_stripe_block",
            RustingBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    public static final RustingBlock REINFORCED_VENT_DUCT = register("reinforced_vent_duct",
            RustingBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    public static final RustingBlock STEEL_VENT_GRATE = register("steel_vent_grate",
            RustingBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    public static final Block WEATHERED_MILITARY_PLATE = register("weathered_military_plate", Block::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    public static final Block RUSTED_MILITARY_PLATE = register("rusted_military_plate", Block::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    public static final Block FRACTURED_MILITARY_PLATE = register("fractured_military_plate", Block::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    public static final Block WEATHERED_HAZARD_STRIPE = register("weathered_hazard_stripe", Block::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    public static final Block CORRODED_HAZARD_STRIPE = register("corroded_hazard_stripe", Block::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    public static final Block RUSTED_VENT_DUCT = register("rusted_vent_duct", Block::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    public static final Block DAMAGED_VENT_DUCT = register("damaged_vent_duct", Block::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    public static final Block RUSTED_STEEL_VENT_GRATE = register("rusted_steel_vent_grate", Block::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    public static final Block BROKEN_STEEL_VENT_GRATE = register("broken_steel_vent_grate", Block::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    public static final VultureNestBlock VULTURE_NEST = register("vulture_nest",
            VultureNestBlock::new, BlockBehaviour.Properties.of().strength(0.5F));
    public static final RadioactiveSludgeBlock RADIOACTIVE_SLUDGE = registerWithoutItem("radioactive_sludge",
            p -> new RadioactiveSludgeBlock(SandStormFluids.RADIOACTIVE_SLUDGE, p), BlockBehaviour.Properties.of().replaceable().noCollision().strength(100.0F));
    public static final SynapticFluidBlock SYNAPTIC_FLUID = registerWithoutItem("synaptic_fluid",
            p -> new SynapticFluidBlock(SandStormFluids.SYNAPTIC_FLUID, p), BlockBehaviour.Properties.of().replaceable().noCollision().strength(100.0F));
    // Blocks that the multiblock catalogue names.
    public static final Block WIRELESS_SOLAR_RECEIVER_TIER2 = register("wireless_solar_receiver_tier2", Block::new, BlockBehaviour.Properties.of().strength(3.0F, 6.0F));
    public static final Block WPT_RELAY_TOWER = register("wpt_relay_tower", Block::new, BlockBehaviour.Properties.of().strength(3.0F, 6.0F));
    public static final Block VAULT_WALL_SEAM = register("vault_wall_seam", Block::new, BlockBehaviour.Properties.of().strength(50.0F, 1200.0F));
    public static final Block SUBSPACE_GATEWAY = register("subspace_gateway", Block::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    public static final Block PIEZO_QUARTZ_BLOCK = register("piezo_quartz_block", Block::new, BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block QUANTUM_NETWORK_CONTROLLER = register("quantum_network_controller", Block::new, BlockBehaviour.Properties.of().strength(3.5F));
    public static final Block QUANTUM_NETWORK_CABLE = register("quantum_network_cable", Block::new, BlockBehaviour.Properties.of().strength(1.0F));
    public static final Block QUANTUM_DISK_DRIVE = register("quantum_disk_drive", Block::new, BlockBehaviour.Properties.of().strength(3.5F));
    public static final Block QUANTUM_ACCESS_TERMINAL = register("quantum_access_terminal", Block::new, BlockBehaviour.Properties.of().strength(3.5F));
    public static final Block ORBITAL_MASS_DRIVER = register("orbital_mass_driver", Block::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    public static final Block ORBITAL_GROUND_STATION = register("orbital_ground_station", Block::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    public static final Block SPECTRAL_SURVEY_TELESCOPE = register("spectral_survey_telescope", Block::new, BlockBehaviour.Properties.of().strength(3.5F));

    /** A block that a player places, with its block item. */
    private static <T extends Block> T register(String name, Function<BlockBehaviour.Properties, T> factory, BlockBehaviour.Properties properties) {
        T block = registerWithoutItem(name, factory, properties);
        Registry.register(BuiltInRegistries.ITEM, SandStormMod.id(name), new BlockItem(block, new Item.Properties()));
        return block;
    }

    /** A block that only the game places (heads, parts, fluids), with no block item. */
    private static <T extends Block> T registerWithoutItem(String name, Function<BlockBehaviour.Properties, T> factory, BlockBehaviour.Properties properties) {
        return Registry.register(BuiltInRegistries.BLOCK, SandStormMod.id(name), factory.apply(properties));
    }

    private static <T extends BlockEntity> BlockEntityType<T> registerBlockEntity(String name, BlockEntityType.BlockEntitySupplier<T> factory, Block... blocks) {
        return Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, SandStormMod.id(name), new BlockEntityType<>(factory, Set.of(blocks)));
    }

    /** Loads the class, which registers every block and block entity type above. */
    public static void initialize() {
    }
}
