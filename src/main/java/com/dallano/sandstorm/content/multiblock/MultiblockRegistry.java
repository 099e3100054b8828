/*
 * Builds a fixed catalogue of multiblock layouts when the class is first loaded and answers
 * lookups over it. The static block runs six builder methods. Each one lists offset-to-block
 * requirements around an origin at (0,0,0) and hands the finished structure to register, which
 * keys it by id in an insertion-ordered map. Nothing shown changes the map after class
 * initialisation. Callers reach it only through read-only views or single lookups by id or quest
 * id.
 */
package com.dallano.sandstorm.content.multiblock;

import com.dallano.sandstorm.content.block.SandStormBlocks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

public class MultiblockRegistry {
    /**
     * LinkedHashMap keeps registration order, so both view getters iterate in the order the static
     * block calls the builders, and getStructureForQuest returns the earliest match in that order.
     */
    private static final Map<String, MultiblockStructure> STRUCTURES = new LinkedHashMap<>();

    static {
        // Class initialisation finishes these calls before any static method of this class can
        // return a result, so the getters never see a partly filled map.
        registerWptRelayTower();
        registerVaultDoorChamber();
        registerSubspaceGateway();
        registerQuantumCluster();
        registerOrbitalLaunchComplex();
        registerSuperPistonArray();
    }

    private static void register(MultiblockStructure structure) {
        // put replaces an entry that has the same id but keeps that id's original position in
        // iteration order, so a repeated id drops the earlier structure.
        STRUCTURES.put(structure.getId(), structure);
    }

    /**
     * A vertical column of three: the accumulator at the origin, with the receiver and relay tower
     * stacked at y 1 and y 2.
     */
    private static void registerWptRelayTower() {
        List<MultiblockBlockRequirement> reqs = new ArrayList<>();
        reqs.add(new MultiblockBlockRequirement(new BlockPos(0, 0, 0), SandStormBlocks.SOLID_STATE_ACCUMULATOR, 0x00B0FF, "Acumulador de Estado Sólido"));
        reqs.add(new MultiblockBlockRequirement(new BlockPos(0, 1, 0), SandStormBlocks.WIRELESS_SOLAR_RECEIVER_TIER2, 0xFFD54F, "Receptor Solar T2"));
        reqs.add(new MultiblockBlockRequirement(new BlockPos(0, 2, 0), SandStormBlocks.WPT_RELAY_TOWER, 0x00E5FF, "Torre de Relé WPT"));

        // The fourth argument is the associated quest id, and passing null means
        // getStructureForQuest cannot return this structure.
        register(new MultiblockStructure(
                "wpt_relay_tower",
                "multiblock.sandstorm.wpt_relay_tower.title",
                "multiblock.sandstorm.wpt_relay_tower.desc",
                null,
                reqs
        ));
    }

    /**
     * A flat wall in the z = 0 plane: a 3x3 door spans x -1..1 and y 1..3 with the controller in
     * the middle, seam pillars stand at x = ±2 and three panels cap it at y = 4, while row y = 0
     * has no requirement. The 18 entries give counts of 1 controller, 8 dummies, 6 seams and 3
     * panels.
     */
    private static void registerVaultDoorChamber() {
        List<MultiblockBlockRequirement> reqs = new ArrayList<>();
        reqs.add(new MultiblockBlockRequirement(new BlockPos(0, 1, 0), SandStormBlocks.VAULT_DOOR_CONTROLLER, 0xFF6D00, "Controlador de Porta 3x3"));
        
        reqs.add(new MultiblockBlockRequirement(new BlockPos(-1, 1, 0), SandStormBlocks.VAULT_DOOR_DUMMY, 0xFFAB40, "Porta Mecânica"));
        reqs.add(new MultiblockBlockRequirement(new BlockPos(1, 1, 0), SandStormBlocks.VAULT_DOOR_DUMMY, 0xFFAB40, "Porta Mecânica"));
        
        reqs.add(new MultiblockBlockRequirement(new BlockPos(-1, 2, 0), SandStormBlocks.VAULT_DOOR_DUMMY, 0xFFAB40, "Porta Mecânica"));
        reqs.add(new MultiblockBlockRequirement(new BlockPos(0, 2, 0), SandStormBlocks.VAULT_DOOR_DUMMY, 0xFFAB40, "Porta Mecânica"));
        reqs.add(new MultiblockBlockRequirement(new BlockPos(1, 2, 0), SandStormBlocks.VAULT_DOOR_DUMMY, 0xFFAB40, "Porta Mecânica"));
        
        reqs.add(new MultiblockBlockRequirement(new BlockPos(-1, 3, 0), SandStormBlocks.VAULT_DOOR_DUMMY, 0xFFAB40, "Porta Mecânica"));
        reqs.add(new MultiblockBlockRequirement(new BlockPos(0, 3, 0), SandStormBlocks.VAULT_DOOR_DUMMY, 0xFFAB40, "Porta Mecânica"));
        reqs.add(new MultiblockBlockRequirement(new BlockPos(1, 3, 0), SandStormBlocks.VAULT_DOOR_DUMMY, 0xFFAB40, "Porta Mecânica"));

        // Passed through rotateOffset with EAST, the seam at (2,1,0) becomes (0,1,-2), so the wall
        // then spreads along z instead of x.
        reqs.add(new MultiblockBlockRequirement(new BlockPos(-2, 1, 0), SandStormBlocks.VAULT_WALL_SEAM, 0x78909C, "Pilar de Junção"));
        reqs.add(new MultiblockBlockRequirement(new BlockPos(-2, 2, 0), SandStormBlocks.VAULT_WALL_SEAM, 0x78909C, "Pilar de Junção"));
        reqs.add(new MultiblockBlockRequirement(new BlockPos(-2, 3, 0), SandStormBlocks.VAULT_WALL_SEAM, 0x78909C, "Pilar de Junção"));

        reqs.add(new MultiblockBlockRequirement(new BlockPos(2, 1, 0), SandStormBlocks.VAULT_WALL_SEAM, 0x78909C, "Pilar de Junção"));
        reqs.add(new MultiblockBlockRequirement(new BlockPos(2, 2, 0), SandStormBlocks.VAULT_WALL_SEAM, 0x78909C, "Pilar de Junção"));
        reqs.add(new MultiblockBlockRequirement(new BlockPos(2, 3, 0), SandStormBlocks.VAULT_WALL_SEAM, 0x78909C, "Pilar de Junção"));

        reqs.add(new MultiblockBlockRequirement(new BlockPos(-1, 4, 0), SandStormBlocks.VAULT_WALL_PANEL, 0x90A4AE, "Painel de Aço"));
        reqs.add(new MultiblockBlockRequirement(new BlockPos(0, 4, 0), SandStormBlocks.VAULT_WALL_PANEL, 0x90A4AE, "Painel de Aço"));
        reqs.add(new MultiblockBlockRequirement(new BlockPos(1, 4, 0), SandStormBlocks.VAULT_WALL_PANEL, 0x90A4AE, "Painel de Aço"));

        register(new MultiblockStructure(
                "vault_door_chamber",
                "multiblock.sandstorm.vault_door_chamber.title",
                "multiblock.sandstorm.vault_door_chamber.desc",
                null,
                reqs
        ));
    }

    /**
     * The gateway sits at the origin, with a piezo quartz block two cells out in each horizontal
     * direction and a sea lantern directly above each one, which gives 10 entries and counts of 1,
     * 4, 4 and 1.
     */
    private static void registerSubspaceGateway() {
        List<MultiblockBlockRequirement> reqs = new ArrayList<>();
        reqs.add(new MultiblockBlockRequirement(new BlockPos(0, 0, 0), SandStormBlocks.SUBSPACE_GATEWAY, 0xAB47BC, "Portal Subespacial"));

        reqs.add(new MultiblockBlockRequirement(new BlockPos(-2, 0, 0), SandStormBlocks.PIEZO_QUARTZ_BLOCK, 0xEA80FC, "Bobina Piezoelétrica"));
        reqs.add(new MultiblockBlockRequirement(new BlockPos(2, 0, 0), SandStormBlocks.PIEZO_QUARTZ_BLOCK, 0xEA80FC, "Bobina Piezoelétrica"));
        reqs.add(new MultiblockBlockRequirement(new BlockPos(0, 0, -2), SandStormBlocks.PIEZO_QUARTZ_BLOCK, 0xEA80FC, "Bobina Piezoelétrica"));
        reqs.add(new MultiblockBlockRequirement(new BlockPos(0, 0, 2), SandStormBlocks.PIEZO_QUARTZ_BLOCK, 0xEA80FC, "Bobina Piezoelétrica"));

        reqs.add(new MultiblockBlockRequirement(new BlockPos(-2, 1, 0), Blocks.SEA_LANTERN, 0x80DEEA, "Lente de Foco"));
        reqs.add(new MultiblockBlockRequirement(new BlockPos(2, 1, 0), Blocks.SEA_LANTERN, 0x80DEEA, "Lente de Foco"));
        reqs.add(new MultiblockBlockRequirement(new BlockPos(0, 1, -2), Blocks.SEA_LANTERN, 0x80DEEA, "Lente de Foco"));
        reqs.add(new MultiblockBlockRequirement(new BlockPos(0, 1, 2), Blocks.SEA_LANTERN, 0x80DEEA, "Lente de Foco"));

        // Only this one diagonal corner is required, and the other three corners have no
        // requirement.
        reqs.add(new MultiblockBlockRequirement(new BlockPos(-2, 0, -2), SandStormBlocks.SOLID_STATE_ACCUMULATOR, 0x00B0FF, "Acumulador 500 kJ"));

        register(new MultiblockStructure(
                "subspace_gateway",
                "multiblock.sandstorm.subspace_gateway.title",
                "multiblock.sandstorm.subspace_gateway.desc",
                null,
                reqs
        ));
    }

    /**
     * An L shape on one level: the controller at the origin, then a cable and the disk drive along
     * +x, and a cable and the access terminal along +z. The two cable entries share one
     * materialCounts key with value 2, so there are 5 positions but only 4 materials.
     */
    private static void registerQuantumCluster() {
        List<MultiblockBlockRequirement> reqs = new ArrayList<>();
        reqs.add(new MultiblockBlockRequirement(new BlockPos(0, 0, 0), SandStormBlocks.QUANTUM_NETWORK_CONTROLLER, 0x2979FF, "Processador Central"));
        reqs.add(new MultiblockBlockRequirement(new BlockPos(1, 0, 0), SandStormBlocks.QUANTUM_NETWORK_CABLE, 0x00E5FF, "Cabo de Dados"));
        reqs.add(new MultiblockBlockRequirement(new BlockPos(2, 0, 0), SandStormBlocks.QUANTUM_DISK_DRIVE, 0x651FFF, "Unidade de Discos"));
        reqs.add(new MultiblockBlockRequirement(new BlockPos(0, 0, 1), SandStormBlocks.QUANTUM_NETWORK_CABLE, 0x00E5FF, "Cabo de Dados"));
        reqs.add(new MultiblockBlockRequirement(new BlockPos(0, 0, 2), SandStormBlocks.QUANTUM_ACCESS_TERMINAL, 0x00E676, "Terminal de Acesso"));

        // The id differs from the "quantum_cluster" used in the translation keys, so lookups by id
        // must use "quantum_computer_cluster".
        register(new MultiblockStructure(
                "quantum_computer_cluster",
                "multiblock.sandstorm.quantum_cluster.title",
                "multiblock.sandstorm.quantum_cluster.desc",
                null,
                reqs
        ));
    }

    /**
     * A T shape on one level: the mass driver at the origin, the ground station at +x, the
     * accumulator at -x and the telescope at +z.
     */
    private static void registerOrbitalLaunchComplex() {
        List<MultiblockBlockRequirement> reqs = new ArrayList<>();
        reqs.add(new MultiblockBlockRequirement(new BlockPos(0, 0, 0), SandStormBlocks.ORBITAL_MASS_DRIVER, 0xFF5722, "Canhão de Massa"));
        reqs.add(new MultiblockBlockRequirement(new BlockPos(1, 0, 0), SandStormBlocks.ORBITAL_GROUND_STATION, 0x00BCD4, "Estação de Terra"));
        // colorRgb belongs to each requirement and not to the block type, so this accumulator can
        // carry a different colour than it does in other structures.
        reqs.add(new MultiblockBlockRequirement(new BlockPos(-1, 0, 0), SandStormBlocks.SOLID_STATE_ACCUMULATOR, 0x0091EA, "Acumulador"));
        reqs.add(new MultiblockBlockRequirement(new BlockPos(0, 0, 1), SandStormBlocks.SPECTRAL_SURVEY_TELESCOPE, 0x9C27B0, "Telescópio"));

        register(new MultiblockStructure(
                "orbital_launch_complex",
                "multiblock.sandstorm.orbital_launch.title",
                "multiblock.sandstorm.orbital_launch.desc",
                null,
                reqs
        ));
    }

    /**
     * Three pistons in a row along x at -2, 0 and 2, with no requirement for the cells at x = ±1
     * between them.
     */
    private static void registerSuperPistonArray() {
        List<MultiblockBlockRequirement> reqs = new ArrayList<>();
        reqs.add(new MultiblockBlockRequirement(new BlockPos(-2, 0, 0), SandStormBlocks.COMPACT_SLAB_PISTON, 0xFF7043, "Pistão Meia-Laje"));
        reqs.add(new MultiblockBlockRequirement(new BlockPos(0, 0, 0), SandStormBlocks.HEAVY_KINETIC_PISTON, 0xF4511E, "Pistão Cinético"));
        reqs.add(new MultiblockBlockRequirement(new BlockPos(2, 0, 0), SandStormBlocks.TECTONIC_KINETIC_PISTON, 0xD84315, "Pistão Tectônico"));

        register(new MultiblockStructure(
                "super_piston_array",
                "multiblock.sandstorm.super_piston.title",
                "multiblock.sandstorm.super_piston.desc",
                null,
                reqs
        ));
    }

    /**
     * Returns a read-only view backed by STRUCTURES rather than a copy; attempts to modify it
     * throw UnsupportedOperationException.
     */
    public static Map<String, MultiblockStructure> getAllStructures() {
        return Collections.unmodifiableMap(STRUCTURES);
    }

    /**
     * Returns the values of the same backing map in registration order, also read-only.
     */
    public static Collection<MultiblockStructure> getAll() {
        return Collections.unmodifiableCollection(STRUCTURES.values());
    }

    /**
     * Returns null for an unknown id, including null.
     */
    public static MultiblockStructure getStructure(String id) {
        return STRUCTURES.get(id);
    }

    /**
     * Does the same as getStructure.
     */
    public static MultiblockStructure get(String id) {
        return STRUCTURES.get(id);
    }

    /**
     * Scans in registration order and returns the first structure whose associatedQuestId equals
     * questId. A null or empty questId returns null straight away, and a structure whose quest id
     * is null never matches, because a non-null string never equals null.
     */
    public static MultiblockStructure getStructureForQuest(String questId) {
        if (questId == null || questId.isEmpty()) return null;
        for (MultiblockStructure s : STRUCTURES.values()) {
            if (questId.equals(s.getAssociatedQuestId())) {
                return s;
            }
        }
        return null;
    }
}
