/*
 * Checks the multiblock catalogue: the order of its ids, each structure's total block count, and
 * the vault's material counts with its controller as the first requirement. It also checks how
 * rotateOffset turns offsets written facing south toward the other facings, and how
 * StoredItemEntry matches stacks. A second test checks that unknown ids and quest lookups return
 * null.
 */
package com.dallano.sandstorm.content.multiblock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.item.SandStormItems;
import com.dallano.sandstorm.content.storage.StoredItemEntry;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

class MultiblockRegistryTest {

    @Test
    void B10_catalogueRotationAndStoredItemMatch() {
        StandInLoader.boot();
        // Comparing lists means the order of getAll is checked as well as its contents.
        assertEquals(List.of("wpt_relay_tower", "vault_door_chamber", "subspace_gateway", "quantum_computer_cluster", "orbital_launch_complex", "super_piston_array"),
                MultiblockRegistry.getAll().stream().map(MultiblockStructure::getId).toList());
        // The counts line up by index with the ids above; for example, the vault has 18 blocks.
        assertEquals(List.of(3, 18, 10, 5, 4, 3), MultiblockRegistry.getAll().stream().map(MultiblockStructure::getTotalBlocks).toList());
        MultiblockStructure vault = MultiblockRegistry.get("vault_door_chamber");
        // 1 + 8 + 6 + 3 = 18, the vault's total. Copying the map's values also checks the order
        // the map gives them in.
        assertEquals(List.of(1, 8, 6, 3), List.copyOf(vault.getMaterialCounts().values()));
        assertEquals(SandStormBlocks.VAULT_DOOR_CONTROLLER, vault.getRequirements().getFirst().expectedBlock());

        // Offsets are given facing south; other facings turn them so that forward stays forward.
        BlockPos forward = new BlockPos(0, 0, 1);
        for (Direction facing : Direction.Plane.HORIZONTAL) {
            // One step south is (0,0,1). Turned toward each horizontal facing, it must become one
            // step in that facing.
            assertEquals(BlockPos.ZERO.relative(facing), MultiblockStructure.rotateOffset(forward, facing));
        }
        // For (1,0,2), north negates x and z, giving (-1,0,-2). East maps (x,z) to (z,-x), giving
        // (2,-1). West maps it to (-z,x), giving (-2,1).
        BlockPos offset = new BlockPos(1, 0, 2);
        assertEquals(new BlockPos(-1, 0, -2), MultiblockStructure.rotateOffset(offset, Direction.NORTH));
        assertEquals(new BlockPos(2, 0, -1), MultiblockStructure.rotateOffset(offset, Direction.EAST));
        assertEquals(new BlockPos(-2, 0, 1), MultiblockStructure.rotateOffset(offset, Direction.WEST));
        // A vertical facing leaves the offset unchanged.
        assertEquals(offset, MultiblockStructure.rotateOffset(offset, Direction.UP));

        // Matching goes by item, not count: an entry of 5 scrap metal matches a stack of 1. A
        // different item, an empty stack and null do not match.
        StoredItemEntry entry = new StoredItemEntry(new ItemStack(SandStormItems.SCRAP_METAL, 5), 5);
        assertTrue(entry.matches(new ItemStack(SandStormItems.SCRAP_METAL, 1)));
        assertFalse(entry.matches(new ItemStack(SandStormItems.RAW_SILICON, 5)));
        assertFalse(entry.matches(ItemStack.EMPTY));
        assertFalse(entry.matches(null));
    }

    @Test
    void unknownIdsAndQuestsFindNoStructure() {
        StandInLoader.boot();
        // Only an exact registered id is found; a shortened form of quantum_computer_cluster is
        // not.
        assertNull(MultiblockRegistry.getStructure("quantum_cluster"));
        // Structure ids are not quest ids, and a null quest gives null.
        assertNull(MultiblockRegistry.getStructureForQuest("wpt_relay_tower"));
        assertNull(MultiblockRegistry.getStructureForQuest(null));
    }
}
