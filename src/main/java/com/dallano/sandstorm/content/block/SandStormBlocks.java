/*
 * Holds every block and block entity type of the mod as a static final field whose initializer
 * registers it in the built-in registries, so loading the class performs all registration. Blocks
 * go through register, which adds a BlockItem under the same id, or registerWithoutItem, which
 * adds none; registerBlockEntity binds a type to the blocks it may sit in. Static initializers run
 * in textual order, so every block entity type is declared after the blocks it names. initialize
 * is the entry point: calling it forces the class to load, and then it hooks six types into
 * Fabric's sided fluid lookup.
 */
package com.dallano.sandstorm.content.block;

import java.util.Set;
import java.util.function.Function;

import com.dallano.sandstorm.content.block.entity.CompactSlabPistonBlockEntity;
import com.dallano.sandstorm.content.block.entity.CryoRevivalVatBlockEntity;
import com.dallano.sandstorm.content.block.entity.CryostasisPodBlockEntity;
import com.dallano.sandstorm.content.block.entity.HandCrankedGeneratorBlockEntity;
import com.dallano.sandstorm.content.block.entity.InsulatedFurnaceBlockEntity;
import com.dallano.sandstorm.content.block.entity.IrrigationPumpBlockEntity;
import com.dallano.sandstorm.content.block.entity.IrrigationSprinklerBlockEntity;
import com.dallano.sandstorm.content.block.entity.NeuralOverdriveModuleBlockEntity;
import com.dallano.sandstorm.content.block.entity.RadioactiveWasteBarrelBlockEntity;
import com.dallano.sandstorm.content.block.entity.RappelAnchorBlockEntity;
import com.dallano.sandstorm.content.block.entity.SteelFurnaceBlockEntity;
import com.dallano.sandstorm.content.block.entity.StellarSingularityReactorBlockEntity;
import com.dallano.sandstorm.content.block.entity.StormWindTurbineBlockEntity;
import com.dallano.sandstorm.content.block.entity.SynapticCondenserBlockEntity;
import com.dallano.sandstorm.content.block.entity.SynapticRepairerBlockEntity;
import com.dallano.sandstorm.content.block.entity.XpVacuumBlockEntity;
import com.dallano.sandstorm.content.block.entity.HeavyKineticPistonBlockEntity;
import com.dallano.sandstorm.content.block.entity.MaterialDeconstructorBlockEntity;
import com.dallano.sandstorm.content.block.entity.SolidStateAccumulatorBlockEntity;
import com.dallano.sandstorm.content.block.entity.TectonicKineticPistonBlockEntity;
import com.dallano.sandstorm.content.block.entity.VaultDoorControllerBlockEntity;
import com.dallano.sandstorm.content.block.entity.SandSuctionQuarryBlockEntity;
import com.dallano.sandstorm.content.block.entity.SpectralSurveyTelescopeBlockEntity;
import com.dallano.sandstorm.content.block.entity.ElectricArcFurnaceBlockEntity;
import com.dallano.sandstorm.content.block.entity.AtmosphericCarbonExtractorBlockEntity;
import com.dallano.sandstorm.content.block.entity.ThermalGeneratorBlockEntity;
import com.dallano.sandstorm.content.block.entity.DewCondenserBlockEntity;
import com.dallano.sandstorm.content.block.entity.ChemicalRefineryBlockEntity;
import com.dallano.sandstorm.content.block.entity.Printer3DBlockEntity;
import com.dallano.sandstorm.content.block.entity.NaniteFabricatorBlockEntity;
import com.dallano.sandstorm.content.block.entity.HydroponicChamberBlockEntity;
import com.dallano.sandstorm.content.block.entity.MolecularModifierBlockEntity;
import com.dallano.sandstorm.content.block.entity.DesalinationFilterBlockEntity;
import com.dallano.sandstorm.content.block.entity.MegastructureConstructorBlockEntity;
import com.dallano.sandstorm.content.fluid.RadioactiveSludgeBlock;
import com.dallano.sandstorm.content.fluid.SandStormFluids;
import com.dallano.sandstorm.content.fluid.SynapticFluidBlock;
import com.dallano.sandstorm.core.SandStormMod;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorage;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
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
    /**
     * Although these fields sit above the private constructor, they are still part of the static
     * initializer and run first, in order. register adds the block and a BlockItem that share the
     * id SandStormMod.id builds from material_deconstructor.
     */
    public static final MaterialDeconstructorBlock MATERIAL_DECONSTRUCTOR = register("material_deconstructor", MaterialDeconstructorBlock::new, BlockBehaviour.Properties.of().strength(3.5F));
    public static final SandSuctionQuarryBlock SAND_SUCTION_QUARRY = register("sand_suction_quarry", SandSuctionQuarryBlock::new, BlockBehaviour.Properties.of().strength(3.5F));
    /**
     * A plain Block::new carries no custom behaviour. strength with one argument sets hardness and
     * blast resistance to the same value, here 0.5 for both.
     */
    public static final Block SALINIZED_SAND = register("salinized_sand", Block::new, BlockBehaviour.Properties.of().strength(0.5F));
    public static final Block ELECTRIFIED_SAND = register("electrified_sand", Block::new, BlockBehaviour.Properties.of().strength(0.5F));
    /**
     * Names MATERIAL_DECONSTRUCTOR, which is assigned four lines above. A type declared before its
     * block could not name it by simple name, and a qualified forward reference would pass null to
     * Set.of, which throws.
     */
    public static final BlockEntityType<MaterialDeconstructorBlockEntity> MATERIAL_DECONSTRUCTOR_BE = registerBlockEntity("material_deconstructor", MaterialDeconstructorBlockEntity::new, MATERIAL_DECONSTRUCTOR);
    /**
     * Same pattern as the line above, for the quarry block assigned at the top of the class.
     */
    public static final BlockEntityType<SandSuctionQuarryBlockEntity> SAND_SUCTION_QUARRY_BE = registerBlockEntity("sand_suction_quarry", SandSuctionQuarryBlockEntity::new, SAND_SUCTION_QUARRY);


    /**
     * Never instantiated: the class only holds static registrations.
     */
    private SandStormBlocks() {
    }

    // Pistons, energy cells and the vault door (block entity types after their blocks).
    public static final CompactSlabPistonBlock COMPACT_SLAB_PISTON = register("compact_slab_piston",
            p -> new CompactSlabPistonBlock(false, p), BlockBehaviour.Properties.of().strength(1.5F));
    /**
     * Same class as COMPACT_SLAB_PISTON, built with true as the constructor flag instead of false;
     * both blocks share COMPACT_SLAB_PISTON_BE.
     */
    public static final CompactSlabPistonBlock STICKY_COMPACT_SLAB_PISTON = register("sticky_compact_slab_piston",
            p -> new CompactSlabPistonBlock(true, p), BlockBehaviour.Properties.of().strength(1.5F));
    /**
     * No BlockItem, so this head cannot be placed from an inventory; only code can set it in the
     * world.
     */
    public static final CompactSlabPistonHeadBlock COMPACT_SLAB_PISTON_HEAD = registerWithoutItem("compact_slab_piston_head",
            CompactSlabPistonHeadBlock::new, BlockBehaviour.Properties.of().strength(1.5F));
    /**
     * With two arguments, strength sets hardness 3.0 for mining time and blast resistance 6.0.
     */
    public static final HeavyKineticPistonBlock HEAVY_KINETIC_PISTON = register("heavy_kinetic_piston",
            HeavyKineticPistonBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 6.0F));
    public static final TectonicKineticPistonBlock TECTONIC_KINETIC_PISTON = register("tectonic_kinetic_piston",
            TectonicKineticPistonBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 6.0F));
    public static final SolidStateAccumulatorBlock SOLID_STATE_ACCUMULATOR = register("solid_state_accumulator",
            SolidStateAccumulatorBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 6.0F));
    /**
     * Hardness 50 and resistance 1200, the values also used by the dummy, the wall panel and
     * VAULT_WALL_SEAM.
     */
    public static final VaultDoorControllerBlock VAULT_DOOR_CONTROLLER = register("vault_door_controller",
            VaultDoorControllerBlock::new, BlockBehaviour.Properties.of().strength(50.0F, 1200.0F));
    /**
     * Shares the controller's strength but has no item, so it exists in the world only where code
     * sets it.
     */
    public static final VaultDoorDummyBlock VAULT_DOOR_DUMMY = registerWithoutItem("vault_door_dummy",
            VaultDoorDummyBlock::new, BlockBehaviour.Properties.of().strength(50.0F, 1200.0F));
    public static final VaultWallPanelBlock VAULT_WALL_PANEL = register("vault_wall_panel",
            VaultWallPanelBlock::new, BlockBehaviour.Properties.of().strength(50.0F, 1200.0F));

    /**
     * One type serves both piston blocks. Set.of receives two distinct blocks; passing the same
     * block twice would make it throw IllegalArgumentException.
     */
    public static final BlockEntityType<CompactSlabPistonBlockEntity> COMPACT_SLAB_PISTON_BE = registerBlockEntity("compact_slab_piston",
            CompactSlabPistonBlockEntity::new, COMPACT_SLAB_PISTON, STICKY_COMPACT_SLAB_PISTON);
    /**
     * Each kinetic piston gets its own type bound to one block.
     */
    public static final BlockEntityType<HeavyKineticPistonBlockEntity> HEAVY_KINETIC_PISTON_BE = registerBlockEntity("heavy_kinetic_piston",
            HeavyKineticPistonBlockEntity::new, HEAVY_KINETIC_PISTON);
    public static final BlockEntityType<TectonicKineticPistonBlockEntity> TECTONIC_KINETIC_PISTON_BE = registerBlockEntity("tectonic_kinetic_piston",
            TectonicKineticPistonBlockEntity::new, TECTONIC_KINETIC_PISTON);
    /**
     * The accumulator type is valid only in SOLID_STATE_ACCUMULATOR.
     */
    public static final BlockEntityType<SolidStateAccumulatorBlockEntity> SOLID_STATE_ACCUMULATOR_BE = registerBlockEntity("solid_state_accumulator",
            SolidStateAccumulatorBlockEntity::new, SOLID_STATE_ACCUMULATOR);
    /**
     * Registered after all three vault blocks; only the controller carries a block entity, while
     * the dummy and the panel have none here.
     */
    public static final BlockEntityType<VaultDoorControllerBlockEntity> VAULT_DOOR_CONTROLLER_BE = registerBlockEntity("vault_door_controller",
            VaultDoorControllerBlockEntity::new, VAULT_DOOR_CONTROLLER);

    // Traps and spikes (companions path around them; the tactical detonator fires the linked ones).
    public static final SerratedJawTrapBlock SERRATED_JAW_TRAP = register("serrated_jaw_trap",
            SerratedJawTrapBlock::new, BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    /**
     * Floor traps share strength 2.0/6.0; the spike walls further down use 5.0/12.0.
     */
    public static final KineticFloorSpikesBlock KINETIC_FLOOR_SPIKES = register("kinetic_floor_spikes",
            KineticFloorSpikesBlock::new, BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final NeurotoxicSpikesBlock NEUROTOXIC_SPIKES = register("neurotoxic_spikes",
            NeurotoxicSpikesBlock::new, BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final FiberglassSpikesBlock FIBERGLASS_SPIKES = register("fiberglass_spikes",
            FiberglassSpikesBlock::new, BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final SubglacialIceSpikeBlock SUBGLACIAL_ICE_SPIKE = register("subglacial_ice_spike",
            SubglacialIceSpikeBlock::new, BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    /**
     * The first of five spike walls with hardness 5.0 and resistance 12.0, tougher than the floor
     * traps.
     */
    public static final TitaniumSpikeWallBlock TITANIUM_SPIKE_WALL = register("titanium_spike_wall",
            TitaniumSpikeWallBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 12.0F));
    /**
     * Uses the plain RetractableSpikeWallBlock class, which adds no behaviour beyond Block.
     */
    public static final RetractableSpikeWallBlock RETRACTABLE_SPIKE_WALL = register("retractable_spike_wall",
            RetractableSpikeWallBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 12.0F));
    public static final ElectrifiedSpikeBarrierBlock ELECTRIFIED_SPIKE_BARRIER = register("electrified_spike_barrier",
            ElectrifiedSpikeBarrierBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 12.0F));
    public static final CorrosiveChitinSpikeWallBlock CORROSIVE_CHITIN_SPIKE_WALL = register("corrosive_chitin_spike_wall",
            CorrosiveChitinSpikeWallBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 12.0F));
    public static final CrushingSpikeGateBlock CRUSHING_SPIKE_GATE = register("crushing_spike_gate",
            CrushingSpikeGateBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 12.0F));
    /**
     * The shock, freeze, vent, ejector and singularity traps here all use strength 2.0/6.0 and
     * register no block entity type in this class.
     */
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
    /**
     * noCollision lets entities move into the snare's space instead of standing on top of it;
     * strength is only 1.0.
     */
    public static final NaniteWebSnareBlock NANITE_WEB_SNARE = register("nanite_web_snare",
            NaniteWebSnareBlock::new, BlockBehaviour.Properties.of().strength(1.0F).noCollision());
    /**
     * Also noCollision, with hardness 0.5, so entities walk into the quicksand block.
     */
    public static final NaniteQuicksandBlock NANITE_QUICKSAND = register("nanite_quicksand",
            NaniteQuicksandBlock::new, BlockBehaviour.Properties.of().strength(0.5F).noCollision());
    /**
     * Stronger than the floor traps at 3.0/6.0.
     */
    public static final CollapsibleTrapdoorBlock COLLAPSIBLE_TRAPDOOR = register("collapsible_trapdoor",
            CollapsibleTrapdoorBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 6.0F));
    public static final SeismicDecoyTrapBlock SEISMIC_DECOY_TRAP = register("seismic_decoy_trap",
            SeismicDecoyTrapBlock::new, BlockBehaviour.Properties.of().strength(2.0F, 6.0F));
    public static final MirageHologramTrapBlock MIRAGE_HOLOGRAM_TRAP = register("mirage_hologram_trap",
            MirageHologramTrapBlock::new, BlockBehaviour.Properties.of().strength(2.0F, 6.0F));

    // Cryo vault, rusting military blocks, vulture nest and the mod's liquids.
    public static final CryoSprayerBlock CRYO_SPRAYER = register("cryo_sprayer",
            CryoSprayerBlock::new, BlockBehaviour.Properties.of().strength(3.5F));
    /**
     * Hardness 5.0 and resistance 6.0, against the sprayer's 3.5 for both.
     */
    public static final CryoReactorCoreBlock CRYO_REACTOR_CORE = register("cryo_reactor_core",
            CryoReactorCoreBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    /**
     * Breaks at hardness 0.5, the same as the sand blocks at the top of the class.
     */
    public static final BrittlePermafrostBlock BRITTLE_PERMAFROST = register("brittle_permafrost",
            BrittlePermafrostBlock::new, BlockBehaviour.Properties.of().strength(0.5F));
    /**
     * Four blocks share the RustingBlock class. The plain blocks that follow use the same 5.0/6.0
     * strength but no custom class.
     */
    public static final RustingBlock MILITARY_ARMOR_PLATE = register("military_armor_plate",
            RustingBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    public static final RustingBlock HAZARD_STRIPE_BLOCK = register("hazard_stripe_block",
            RustingBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    public static final RustingBlock REINFORCED_VENT_DUCT = register("reinforced_vent_duct",
            RustingBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    public static final RustingBlock STEEL_VENT_GRATE = register("steel_vent_grate",
            RustingBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    /**
     * Nine plain blocks, one per line, each with its own BlockItem and the same 5.0/6.0 strength.
     */
    public static final Block WEATHERED_MILITARY_PLATE = register("weathered_military_plate", Block::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    public static final Block RUSTED_MILITARY_PLATE = register("rusted_military_plate", Block::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    public static final Block FRACTURED_MILITARY_PLATE = register("fractured_military_plate", Block::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    public static final Block WEATHERED_HAZARD_STRIPE = register("weathered_hazard_stripe", Block::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    public static final Block CORRODED_HAZARD_STRIPE = register("corroded_hazard_stripe", Block::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    public static final Block RUSTED_VENT_DUCT = register("rusted_vent_duct", Block::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    public static final Block DAMAGED_VENT_DUCT = register("damaged_vent_duct", Block::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    public static final Block RUSTED_STEEL_VENT_GRATE = register("rusted_steel_vent_grate", Block::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    public static final Block BROKEN_STEEL_VENT_GRATE = register("broken_steel_vent_grate", Block::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    /**
     * Hardness and resistance 0.5; no block entity type is registered for the nest here.
     */
    public static final VultureNestBlock VULTURE_NEST = register("vulture_nest",
            VultureNestBlock::new, BlockBehaviour.Properties.of().strength(0.5F));
    /**
     * Reading SandStormFluids.RADIOACTIVE_SLUDGE here loads SandStormFluids first if it is not yet
     * loaded. replaceable lets other blocks be placed into the sludge's space, noCollision lets
     * entities enter it, and there is no BlockItem.
     */
    public static final RadioactiveSludgeBlock RADIOACTIVE_SLUDGE = registerWithoutItem("radioactive_sludge",
            p -> new RadioactiveSludgeBlock(SandStormFluids.RADIOACTIVE_SLUDGE, p), BlockBehaviour.Properties.of().replaceable().noCollision().strength(100.0F));
    /**
     * Built the same way as the sludge, around SandStormFluids.SYNAPTIC_FLUID.
     */
    public static final SynapticFluidBlock SYNAPTIC_FLUID = registerWithoutItem("synaptic_fluid",
            p -> new SynapticFluidBlock(SandStormFluids.SYNAPTIC_FLUID, p), BlockBehaviour.Properties.of().replaceable().noCollision().strength(100.0F));
    // Blocks that the multiblock catalogue names.
    public static final Block WIRELESS_SOLAR_RECEIVER_TIER2 = register("wireless_solar_receiver_tier2", Block::new, BlockBehaviour.Properties.of().strength(3.0F, 6.0F));
    public static final Block WPT_RELAY_TOWER = register("wpt_relay_tower", Block::new, BlockBehaviour.Properties.of().strength(3.0F, 6.0F));
    /**
     * Shares the vault's 50.0/1200.0 strength.
     */
    public static final Block VAULT_WALL_SEAM = register("vault_wall_seam", Block::new, BlockBehaviour.Properties.of().strength(50.0F, 1200.0F));
    public static final Block SUBSPACE_GATEWAY = register("subspace_gateway", Block::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    public static final Block PIEZO_QUARTZ_BLOCK = register("piezo_quartz_block", Block::new, BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block QUANTUM_NETWORK_CONTROLLER = register("quantum_network_controller", Block::new, BlockBehaviour.Properties.of().strength(3.5F));
    public static final Block QUANTUM_NETWORK_CABLE = register("quantum_network_cable", Block::new, BlockBehaviour.Properties.of().strength(1.0F));
    public static final Block QUANTUM_DISK_DRIVE = register("quantum_disk_drive", Block::new, BlockBehaviour.Properties.of().strength(3.5F));
    public static final Block QUANTUM_ACCESS_TERMINAL = register("quantum_access_terminal", Block::new, BlockBehaviour.Properties.of().strength(3.5F));
    public static final Block ORBITAL_MASS_DRIVER = register("orbital_mass_driver", Block::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    public static final Block ORBITAL_GROUND_STATION = register("orbital_ground_station", Block::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    /**
     * MachineBlock receives the block entity constructor, so one class serves many machines with a
     * different factory each. The telescope's type is registered further down, after the machine
     * blocks.
     */
    public static final MachineBlock SPECTRAL_SURVEY_TELESCOPE = register("spectral_survey_telescope",
            p -> new MachineBlock(SpectralSurveyTelescopeBlockEntity::new, p), BlockBehaviour.Properties.of().strength(3.5F));

    // Machines with menus, recipes and JEI categories (block entity types after their blocks).
    public static final ElectricArcFurnaceBlock ELECTRIC_ARC_FURNACE = register("electric_arc_furnace",
            p -> new ElectricArcFurnaceBlock(ElectricArcFurnaceBlockEntity::new, p), BlockBehaviour.Properties.of().strength(3.5F));
    /**
     * These two machines use their own block subclasses, which take the entity constructor the
     * same way MachineBlock does.
     */
    public static final AtmosphericCarbonExtractorBlock ATMOSPHERIC_CARBON_EXTRACTOR = register("atmospheric_carbon_extractor",
            p -> new AtmosphericCarbonExtractorBlock(AtmosphericCarbonExtractorBlockEntity::new, p), BlockBehaviour.Properties.of().strength(3.5F));
    /**
     * The block id is basic_thermal_generator even though the entity class is
     * ThermalGeneratorBlockEntity, and its type further down takes the block's id.
     */
    public static final MachineBlock BASIC_THERMAL_GENERATOR = register("basic_thermal_generator",
            p -> new MachineBlock(ThermalGeneratorBlockEntity::new, p), BlockBehaviour.Properties.of().strength(3.5F));
    public static final MachineBlock DEW_CONDENSER = register("dew_condenser",
            p -> new MachineBlock(DewCondenserBlockEntity::new, p), BlockBehaviour.Properties.of().strength(3.5F));
    public static final MachineBlock CHEMICAL_REFINERY = register("chemical_refinery",
            p -> new MachineBlock(ChemicalRefineryBlockEntity::new, p), BlockBehaviour.Properties.of().strength(3.5F));
    public static final MachineBlock PRINTER_3D = register("printer_3d",
            p -> new MachineBlock(Printer3DBlockEntity::new, p), BlockBehaviour.Properties.of().strength(3.5F));
    public static final MachineBlock NANITE_FABRICATOR = register("nanite_fabricator",
            p -> new MachineBlock(NaniteFabricatorBlockEntity::new, p), BlockBehaviour.Properties.of().strength(3.5F));
    public static final MachineBlock HYDROPONIC_CHAMBER = register("hydroponic_chamber",
            p -> new MachineBlock(HydroponicChamberBlockEntity::new, p), BlockBehaviour.Properties.of().strength(3.5F));
    public static final MachineBlock MOLECULAR_MODIFIER = register("molecular_modifier",
            p -> new MachineBlock(MolecularModifierBlockEntity::new, p), BlockBehaviour.Properties.of().strength(3.5F));
    public static final MachineBlock DESALINATION_FILTER = register("desalination_filter",
            p -> new MachineBlock(DesalinationFilterBlockEntity::new, p), BlockBehaviour.Properties.of().strength(3.5F));
    public static final MachineBlock MEGASTRUCTURE_CONSTRUCTOR = register("megastructure_constructor",
            p -> new MachineBlock(MegastructureConstructorBlockEntity::new, p), BlockBehaviour.Properties.of().strength(3.5F));
    /**
     * A plain block placed among the machines, with hardness 0.6 and no block entity.
     */
    public static final Block BRACKISH_AQUIFER = register("brackish_aquifer", Block::new, BlockBehaviour.Properties.of().strength(0.6F));
    /**
     * Starts the run of types for the machines above, each declared after its block and bound to
     * that one block.
     */
    public static final BlockEntityType<SpectralSurveyTelescopeBlockEntity> SPECTRAL_SURVEY_TELESCOPE_BE = registerBlockEntity("spectral_survey_telescope",
            SpectralSurveyTelescopeBlockEntity::new, SPECTRAL_SURVEY_TELESCOPE);
    /**
     * The furnace block subclass gets the same entity constructor that this type uses.
     */
    public static final BlockEntityType<ElectricArcFurnaceBlockEntity> ELECTRIC_ARC_FURNACE_BE = registerBlockEntity("electric_arc_furnace",
            ElectricArcFurnaceBlockEntity::new, ELECTRIC_ARC_FURNACE);
    public static final BlockEntityType<AtmosphericCarbonExtractorBlockEntity> ATMOSPHERIC_CARBON_EXTRACTOR_BE = registerBlockEntity("atmospheric_carbon_extractor",
            AtmosphericCarbonExtractorBlockEntity::new, ATMOSPHERIC_CARBON_EXTRACTOR);
    /**
     * The id matches the block, basic_thermal_generator, not the entity class name.
     */
    public static final BlockEntityType<ThermalGeneratorBlockEntity> BASIC_THERMAL_GENERATOR_BE = registerBlockEntity("basic_thermal_generator",
            ThermalGeneratorBlockEntity::new, BASIC_THERMAL_GENERATOR);
    public static final BlockEntityType<DewCondenserBlockEntity> DEW_CONDENSER_BE = registerBlockEntity("dew_condenser",
            DewCondenserBlockEntity::new, DEW_CONDENSER);
    public static final BlockEntityType<ChemicalRefineryBlockEntity> CHEMICAL_REFINERY_BE = registerBlockEntity("chemical_refinery",
            ChemicalRefineryBlockEntity::new, CHEMICAL_REFINERY);
    public static final BlockEntityType<Printer3DBlockEntity> PRINTER_3D_BE = registerBlockEntity("printer_3d",
            Printer3DBlockEntity::new, PRINTER_3D);
    public static final BlockEntityType<NaniteFabricatorBlockEntity> NANITE_FABRICATOR_BE = registerBlockEntity("nanite_fabricator",
            NaniteFabricatorBlockEntity::new, NANITE_FABRICATOR);
    public static final BlockEntityType<HydroponicChamberBlockEntity> HYDROPONIC_CHAMBER_BE = registerBlockEntity("hydroponic_chamber",
            HydroponicChamberBlockEntity::new, HYDROPONIC_CHAMBER);
    public static final BlockEntityType<MolecularModifierBlockEntity> MOLECULAR_MODIFIER_BE = registerBlockEntity("molecular_modifier",
            MolecularModifierBlockEntity::new, MOLECULAR_MODIFIER);
    public static final BlockEntityType<DesalinationFilterBlockEntity> DESALINATION_FILTER_BE = registerBlockEntity("desalination_filter",
            DesalinationFilterBlockEntity::new, DESALINATION_FILTER);
    /**
     * The last type of this run; every MachineBlock above now has a type.
     */
    public static final BlockEntityType<MegastructureConstructorBlockEntity> MEGASTRUCTURE_CONSTRUCTOR_BE = registerBlockEntity("megastructure_constructor",
            MegastructureConstructorBlockEntity::new, MEGASTRUCTURE_CONSTRUCTOR);

    // Building blocks, props and machines that the dungeon generators place.
    public static final Block FULGURITE_GLASS = register("fulgurite_glass", Block::new, BlockBehaviour.Properties.of().strength(0.3F));
    /**
     * Hardness 5.0 with resistance 9.0, above the 6.0 of most other building blocks.
     */
    public static final Block REINFORCED_CONCRETE = register("reinforced_concrete", Block::new, BlockBehaviour.Properties.of().strength(5.0F, 9.0F));
    public static final Block WEATHERED_REINFORCED_CONCRETE = register("weathered_reinforced_concrete", Block::new, BlockBehaviour.Properties.of().strength(5.0F, 9.0F));
    public static final Block CRYO_INSULATION = register("cryo_insulation", Block::new, BlockBehaviour.Properties.of().strength(3.0F, 6.0F));
    public static final Block CHISELED_CRYO_INSULATION = register("chiseled_cryo_insulation", Block::new, BlockBehaviour.Properties.of().strength(3.0F, 6.0F));
    /**
     * Lead and alloy blocks use 5.0/6.0; the window is softer at 3.0/6.0.
     */
    public static final Block LEAD_BLOCK = register("lead_block", Block::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    public static final Block LEAD_SHIELDING_BLOCK = register("lead_shielding_block", Block::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    public static final Block MORPHING_ALLOY_BLOCK = register("morphing_alloy_block", Block::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    public static final Block MORPHING_ALLOY_WINDOW = register("morphing_alloy_window", Block::new, BlockBehaviour.Properties.of().strength(3.0F, 6.0F));
    public static final Block BURIED_TECH_RUINS = register("buried_tech_ruins", Block::new, BlockBehaviour.Properties.of().strength(3.0F, 6.0F));
    /**
     * The cluster uses the same 1.5 strength as PIEZO_QUARTZ_BLOCK above.
     */
    public static final Block PIEZO_QUARTZ_CLUSTER = register("piezo_quartz_cluster", Block::new, BlockBehaviour.Properties.of().strength(1.5F));
    public static final Block ANCIENT_DATA_CORE = register("ancient_data_core", Block::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    /**
     * Crates and the workbench break at 2.5; the consoles, spire, incubator and turret use 3.5.
     */
    public static final Block SANDSTONE_WORKBENCH = register("sandstone_workbench", Block::new, BlockBehaviour.Properties.of().strength(2.5F));
    public static final Block MILITARY_MUNITIONS_CRATE = register("military_munitions_crate", Block::new, BlockBehaviour.Properties.of().strength(2.5F));
    public static final Block DAMAGED_MUNITIONS_CRATE = register("damaged_munitions_crate", Block::new, BlockBehaviour.Properties.of().strength(2.5F));
    public static final Block TACTICAL_RADAR_CONSOLE = register("tactical_radar_console", Block::new, BlockBehaviour.Properties.of().strength(3.5F));
    public static final Block BROKEN_RADAR_CONSOLE = register("broken_radar_console", Block::new, BlockBehaviour.Properties.of().strength(3.5F));
    public static final Block HOLO_TACTICAL_SPIRE = register("holo_tactical_spire", Block::new, BlockBehaviour.Properties.of().strength(3.5F));
    public static final Block AMNIOTIC_INCUBATOR = register("amniotic_incubator", Block::new, BlockBehaviour.Properties.of().strength(3.5F));
    public static final Block AUTONOMOUS_SONIC_TURRET = register("autonomous_sonic_turret", Block::new, BlockBehaviour.Properties.of().strength(3.5F));
    public static final Block GRID_MONITOR_CONSOLE = register("grid_monitor_console", Block::new, BlockBehaviour.Properties.of().strength(3.5F));
    /**
     * The barrel's type is declared far below, with the other block entity types. Its ticker reads
     * SandStormBlocks.RADIOACTIVE_WASTE_BARREL_BE only when the game asks, after this class has
     * finished loading.
     */
    public static final RadioactiveWasteBarrelBlock RADIOACTIVE_WASTE_BARREL = register("radioactive_waste_barrel", RadioactiveWasteBarrelBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 6.0F));
    /**
     * Custom block class with hardness 2.0 and no block entity type in this class.
     */
    public static final SandstoneStatueBlock SANDSTONE_STATUE = register("sandstone_statue",
            SandstoneStatueBlock::new, BlockBehaviour.Properties.of().strength(2.0F));
    /**
     * The urn and the amphora share hardness 0.6.
     */
    public static final ClayUrnBlock CLAY_URN = register("clay_urn",
            ClayUrnBlock::new, BlockBehaviour.Properties.of().strength(0.6F));
    public static final TerracottaAmphoraBlock TERRACOTTA_AMPHORA = register("terracotta_amphora",
            TerracottaAmphoraBlock::new, BlockBehaviour.Properties.of().strength(0.6F));
    /**
     * Its type, CRYOSTASIS_POD_BE, is registered in the block entity run below.
     */
    public static final CryostasisPodBlock CRYOSTASIS_POD = register("cryostasis_pod",
            CryostasisPodBlock::new, BlockBehaviour.Properties.of().strength(3.5F));
    /**
     * Its type is the last one in the class, with the renderer-drawn blocks.
     */
    public static final QuantumSleeperPodBlock QUANTUM_SLEEPER_POD = register("quantum_sleeper_pod",
            QuantumSleeperPodBlock::new, BlockBehaviour.Properties.of().strength(3.5F));
    /**
     * Both pipe classes break at 1.0; no block entity type is registered for them here.
     */
    public static final FiberglassChemicalPipeBlock FIBERGLASS_CHEMICAL_PIPE = register("fiberglass_chemical_pipe",
            FiberglassChemicalPipeBlock::new, BlockBehaviour.Properties.of().strength(1.0F));
    public static final SmartFluidPipeBlock SMART_FLUID_PIPE = register("smart_fluid_pipe",
            SmartFluidPipeBlock::new, BlockBehaviour.Properties.of().strength(1.0F));

    // Block entity machines: cryo vat and pod, generators, irrigation, furnaces, synaptic fluid
    // machines, rappel anchors (their items are the winches) and the rope they lower.
    public static final Block FOSSILIZED_AMBER = register("fossilized_amber", Block::new, BlockBehaviour.Properties.of().strength(1.5F));
    /**
     * The vat's type, declared below, is one of the six that initialize hooks into the fluid
     * lookup.
     */
    public static final CryoRevivalVatBlock CRYO_REVIVAL_VAT = register("cryo_revival_vat",
            CryoRevivalVatBlock::new, BlockBehaviour.Properties.of().strength(3.5F));
    /**
     * Hardness 2.5, softer than the other machines in this section.
     */
    public static final HandCrankedGeneratorBlock HAND_CRANKED_GENERATOR = register("hand_cranked_generator",
            HandCrankedGeneratorBlock::new, BlockBehaviour.Properties.of().strength(2.5F));
    public static final IrrigationPumpBlock IRRIGATION_PUMP = register("irrigation_pump",
            IrrigationPumpBlock::new, BlockBehaviour.Properties.of().strength(3.0F));
    public static final IrrigationSprinklerBlock IRRIGATION_SPRINKLER = register("irrigation_sprinkler",
            IrrigationSprinklerBlock::new, BlockBehaviour.Properties.of().strength(2.0F));
    /**
     * The hose gets its own class but no block entity type in this class.
     */
    public static final IrrigationHoseBlock IRRIGATION_HOSE = register("irrigation_hose",
            IrrigationHoseBlock::new, BlockBehaviour.Properties.of().strength(1.0F));
    /**
     * The insulated furnace breaks at 3.5, the steel furnace at 5.0 with resistance 6.0.
     */
    public static final InsulatedFurnaceBlock INSULATED_FURNACE = register("insulated_furnace",
            InsulatedFurnaceBlock::new, BlockBehaviour.Properties.of().strength(3.5F));
    public static final SteelFurnaceBlock STEEL_FURNACE = register("steel_furnace",
            SteelFurnaceBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    public static final NeuralOverdriveModuleBlock NEURAL_OVERDRIVE_MODULE = register("neural_overdrive_module",
            NeuralOverdriveModuleBlock::new, BlockBehaviour.Properties.of().strength(3.5F));
    /**
     * Resistance 1200 matches the vault blocks, though its hardness is 5.0.
     */
    public static final StellarSingularityReactorBlock STELLAR_SINGULARITY_REACTOR = register("stellar_singularity_reactor",
            StellarSingularityReactorBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 1200.0F));
    public static final StormWindTurbineBlock STORM_WIND_TURBINE = register("storm_wind_turbine",
            StormWindTurbineBlock::new, BlockBehaviour.Properties.of().strength(3.5F));
    public static final SynapticCondenserBlock SYNAPTIC_CONDENSER = register("synaptic_condenser",
            SynapticCondenserBlock::new, BlockBehaviour.Properties.of().strength(3.5F));
    public static final SynapticRepairerBlock SYNAPTIC_REPAIRER = register("synaptic_repairer",
            SynapticRepairerBlock::new, BlockBehaviour.Properties.of().strength(3.5F));
    /**
     * The XP vacuum's type is also hooked into the fluid lookup in initialize.
     */
    public static final XpVacuumBlock XP_VACUUM = register("xp_vacuum",
            XpVacuumBlock::new, BlockBehaviour.Properties.of().strength(3.5F));
    /**
     * Both anchors are RappelAnchorBlock instances registered without a BlockItem under their ids;
     * they differ only in id.
     */
    public static final RappelAnchorBlock RAPPEL_ANCHOR = registerWithoutItem("rappel_anchor",
            RappelAnchorBlock::new, BlockBehaviour.Properties.of().strength(2.0F));
    public static final RappelAnchorBlock GLOWING_RAPPEL_ANCHOR = registerWithoutItem("glowing_rappel_anchor",
            RappelAnchorBlock::new, BlockBehaviour.Properties.of().strength(2.0F));
    /**
     * Plain blocks with noCollision, so entities pass through the rope; no BlockItem for either
     * variant.
     */
    public static final Block RAPPEL_ROPE = registerWithoutItem("rappel_rope", Block::new, BlockBehaviour.Properties.of().strength(0.5F).noCollision());
    public static final Block GLOWING_RAPPEL_ROPE = registerWithoutItem("glowing_rappel_rope", Block::new, BlockBehaviour.Properties.of().strength(0.5F).noCollision());

    /**
     * Types for the machines of this section, each after its block; several sections' blocks meet
     * here.
     */
    public static final BlockEntityType<CryoRevivalVatBlockEntity> CRYO_REVIVAL_VAT_BE = registerBlockEntity("cryo_revival_vat",
            CryoRevivalVatBlockEntity::new, CRYO_REVIVAL_VAT);
    /**
     * Binds to CRYOSTASIS_POD from the dungeon section further up.
     */
    public static final BlockEntityType<CryostasisPodBlockEntity> CRYOSTASIS_POD_BE = registerBlockEntity("cryostasis_pod",
            CryostasisPodBlockEntity::new, CRYOSTASIS_POD);
    public static final BlockEntityType<HandCrankedGeneratorBlockEntity> HAND_CRANKED_GENERATOR_BE = registerBlockEntity("hand_cranked_generator",
            HandCrankedGeneratorBlockEntity::new, HAND_CRANKED_GENERATOR);
    public static final BlockEntityType<IrrigationPumpBlockEntity> IRRIGATION_PUMP_BE = registerBlockEntity("irrigation_pump",
            IrrigationPumpBlockEntity::new, IRRIGATION_PUMP);
    public static final BlockEntityType<IrrigationSprinklerBlockEntity> IRRIGATION_SPRINKLER_BE = registerBlockEntity("irrigation_sprinkler",
            IrrigationSprinklerBlockEntity::new, IRRIGATION_SPRINKLER);
    public static final BlockEntityType<InsulatedFurnaceBlockEntity> INSULATED_FURNACE_BE = registerBlockEntity("insulated_furnace",
            InsulatedFurnaceBlockEntity::new, INSULATED_FURNACE);
    public static final BlockEntityType<SteelFurnaceBlockEntity> STEEL_FURNACE_BE = registerBlockEntity("steel_furnace",
            SteelFurnaceBlockEntity::new, STEEL_FURNACE);
    public static final BlockEntityType<NeuralOverdriveModuleBlockEntity> NEURAL_OVERDRIVE_MODULE_BE = registerBlockEntity("neural_overdrive_module",
            NeuralOverdriveModuleBlockEntity::new, NEURAL_OVERDRIVE_MODULE);
    /**
     * Binds to RADIOACTIVE_WASTE_BARREL, assigned in the dungeon section; the barrel's ticker
     * compares against this field.
     */
    public static final BlockEntityType<RadioactiveWasteBarrelBlockEntity> RADIOACTIVE_WASTE_BARREL_BE = registerBlockEntity("radioactive_waste_barrel",
            RadioactiveWasteBarrelBlockEntity::new, RADIOACTIVE_WASTE_BARREL);
    /**
     * The reactor's 1200 resistance belongs to the block; the type only adds its entity.
     */
    public static final BlockEntityType<StellarSingularityReactorBlockEntity> STELLAR_SINGULARITY_REACTOR_BE = registerBlockEntity("stellar_singularity_reactor",
            StellarSingularityReactorBlockEntity::new, STELLAR_SINGULARITY_REACTOR);
    public static final BlockEntityType<StormWindTurbineBlockEntity> STORM_WIND_TURBINE_BE = registerBlockEntity("storm_wind_turbine",
            StormWindTurbineBlockEntity::new, STORM_WIND_TURBINE);
    public static final BlockEntityType<SynapticCondenserBlockEntity> SYNAPTIC_CONDENSER_BE = registerBlockEntity("synaptic_condenser",
            SynapticCondenserBlockEntity::new, SYNAPTIC_CONDENSER);
    public static final BlockEntityType<SynapticRepairerBlockEntity> SYNAPTIC_REPAIRER_BE = registerBlockEntity("synaptic_repairer",
            SynapticRepairerBlockEntity::new, SYNAPTIC_REPAIRER);
    public static final BlockEntityType<XpVacuumBlockEntity> XP_VACUUM_BE = registerBlockEntity("xp_vacuum",
            XpVacuumBlockEntity::new, XP_VACUUM);
    /**
     * One type serves both anchor blocks, so RappelAnchorBlock's ticker check matches for plain
     * and glowing anchors alike.
     */
    public static final BlockEntityType<RappelAnchorBlockEntity> RAPPEL_ANCHOR_BE = registerBlockEntity("rappel_anchor",
            RappelAnchorBlockEntity::new, RAPPEL_ANCHOR, GLOWING_RAPPEL_ANCHOR);

    // Block entities drawn by their own renderers: crate lid, railgun, drill, sleeper pod.
    public static final SandstoneCrateBlock SANDSTONE_CRATE = register("sandstone_crate",
            SandstoneCrateBlock::new, BlockBehaviour.Properties.of().strength(2.0F));
    /**
     * Railgun and drill both use 5.0/6.0; the crate uses 2.0.
     */
    public static final KineticRailgunBlock KINETIC_RAILGUN = register("kinetic_railgun",
            KineticRailgunBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    public static final DeepCoreDrillBlock DEEP_CORE_DRILL = register("deep_core_drill",
            DeepCoreDrillBlock::new, BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
    /**
     * Entity classes in this run are written with fully qualified names; the registration pattern
     * is the same.
     */
    public static final BlockEntityType<com.dallano.sandstorm.content.block.entity.SandstoneCrateBlockEntity> SANDSTONE_CRATE_BE = registerBlockEntity("sandstone_crate",
            com.dallano.sandstorm.content.block.entity.SandstoneCrateBlockEntity::new, SANDSTONE_CRATE);
    public static final BlockEntityType<com.dallano.sandstorm.content.block.entity.KineticRailgunBlockEntity> KINETIC_RAILGUN_BE = registerBlockEntity("kinetic_railgun",
            com.dallano.sandstorm.content.block.entity.KineticRailgunBlockEntity::new, KINETIC_RAILGUN);
    public static final BlockEntityType<com.dallano.sandstorm.content.block.entity.DeepCoreDrillBlockEntity> DEEP_CORE_DRILL_BE = registerBlockEntity("deep_core_drill",
            com.dallano.sandstorm.content.block.entity.DeepCoreDrillBlockEntity::new, DEEP_CORE_DRILL);
    /**
     * Binds to QUANTUM_SLEEPER_POD, declared in the dungeon section.
     */
    public static final BlockEntityType<com.dallano.sandstorm.content.block.entity.QuantumSleeperPodBlockEntity> QUANTUM_SLEEPER_POD_BE = registerBlockEntity("quantum_sleeper_pod",
            com.dallano.sandstorm.content.block.entity.QuantumSleeperPodBlockEntity::new, QUANTUM_SLEEPER_POD);

    /** A block that a player places, with its block item. */
    private static <T extends Block> T register(String name, Function<BlockBehaviour.Properties, T> factory, BlockBehaviour.Properties properties) {
        // The block is registered first, because the BlockItem wraps the finished block.
        T block = registerWithoutItem(name, factory, properties);
        // The item key reuses the block's name, so block and item share one id in two registries.
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, SandStormMod.id(name));
        // setId gives the item properties their key before BlockItem is built, in the same way
        // registerWithoutItem sets the block's key.
        Registry.register(BuiltInRegistries.ITEM, key, new BlockItem(block, new Item.Properties().setId(key)));
        // Returns the concrete type T, so each field keeps its subclass, for example
        // CompactSlabPistonBlock.
        return block;
    }

    /** A block that only the game places (heads, parts, fluids), with no block item. */
    private static <T extends Block> T registerWithoutItem(String name, Function<BlockBehaviour.Properties, T> factory, BlockBehaviour.Properties properties) {
        // The key is built from the same name that register uses for the item.
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, SandStormMod.id(name));
        // setId runs before factory.apply, so the block is built with its own key. Every field
        // passes a fresh Properties.of() chain, so no two blocks share one properties object.
        // Registry.register returns the value it stored, which is the same instance the caller
        // keeps.
        return Registry.register(BuiltInRegistries.BLOCK, key, factory.apply(properties.setId(key)));
    }

    /**
     * The varargs blocks list every block this type may sit in: one for most types, two for the
     * pistons and the anchors.
     */
    private static <T extends BlockEntity> BlockEntityType<T> registerBlockEntity(String name, BlockEntityType.BlockEntitySupplier<T> factory, Block... blocks) {
        // Set.of throws on a null or repeated block, so every block listed must already be
        // assigned and appear only once.
        return Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, SandStormMod.id(name), new BlockEntityType<>(factory, Set.of(blocks)));
    }

    /** Loads the class, which registers every block and block entity type above. */
    public static void initialize() {
        // Fabric transfer: fluid pipes reach these tanks from every side.
        FluidStorage.SIDED.registerForBlockEntity((be, side) -> be.getFluidStorage(side), CRYO_REVIVAL_VAT_BE);
        // Calling initialize first completes class loading, so every field above is assigned
        // before these lines run. The lambda's entity is typed by the type argument, and
        // getFluidStorage picks the storage for the queried side.
        FluidStorage.SIDED.registerForBlockEntity((be, side) -> be.getFluidStorage(side), IRRIGATION_PUMP_BE);
        // Each of the six hooks is the same lambda form, bound to a different entity class through
        // its type.
        FluidStorage.SIDED.registerForBlockEntity((be, side) -> be.getFluidStorage(side), NEURAL_OVERDRIVE_MODULE_BE);
        FluidStorage.SIDED.registerForBlockEntity((be, side) -> be.getFluidStorage(side), SYNAPTIC_CONDENSER_BE);
        FluidStorage.SIDED.registerForBlockEntity((be, side) -> be.getFluidStorage(side), SYNAPTIC_REPAIRER_BE);
        // The last hook; types not listed here are not reached through FluidStorage.SIDED by this
        // method.
        FluidStorage.SIDED.registerForBlockEntity((be, side) -> be.getFluidStorage(side), XP_VACUUM_BE);
    }
}
