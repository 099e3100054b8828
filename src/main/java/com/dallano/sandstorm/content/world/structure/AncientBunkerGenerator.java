/*
 * Builds a fixed bunker on an 11x11 footprint centred on the origin. The floor sits at the
 * origin's Y, a deepslate foundation goes up to four blocks down, walls and a hollow interior run
 * up to Y+4, and the ceiling is at Y+5. The room shell is carved first so the furnishings placed
 * afterwards (core, machines, pipes, spikes) overwrite the cleared interior rather than being
 * cleared by it. Chest facings are then chosen from blocks already placed, and each chest is
 * filled by populateChest, which works on any Container.
 */
package com.dallano.sandstorm.content.world.structure;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.block.SmartFluidPipeBlock;
import com.dallano.sandstorm.content.block.entity.SolidStateAccumulatorBlockEntity;
import com.dallano.sandstorm.content.item.SandStormItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class AncientBunkerGenerator {

    /**
     * Generates the Ancient Tech Bunker structure.
     * @param level The server level.
     * @param origin The center of the bunker floor.
     * @return A rough count of the blocks placed.
     */
    public static int generate(ServerLevel level, BlockPos origin) {
        // Only the fixed increments of 22 and 1 are added below, so the returned value is always
        // 23 whatever was actually placed.
        int placedCount = 0;
        RandomSource random = level.getRandom();
        int baseY = origin.getY();
        BlockPos center = new BlockPos(origin.getX(), baseY, origin.getZ());

        // Step 1: Build Floor & Excavate Interior (11x11 room)
        final int minFoundationY = Math.max(level.getMinY(), baseY - 4);
        // Offsets -5..5 give 11 blocks per side; the ring where either offset is ±5 becomes walls.
        for (int dx = -5; dx <= 5; dx++) {
            for (int dz = -5; dz <= 5; dz++) {
                // Floor level at baseY
                BlockPos floorPos = center.offset(dx, 0, dz);
                boolean isOuterBorder = Math.abs(dx) == 5 || Math.abs(dz) == 5;
                
                // Floor checkerboard with polished deepslate and deepslate bricks
                BlockState floorState;
                if (isOuterBorder) {
                    floorState = Blocks.CHISELED_DEEPSLATE.defaultBlockState();
                } else if ((dx + dz) % 2 == 0) {
                    // Java's % yields -1 for odd negative sums, so the even test still splits
                    // cleanly: dx=-1, dz=0 gives -1 and uses bricks.
                    floorState = Blocks.POLISHED_DEEPSLATE.defaultBlockState();
                } else {
                    floorState = Blocks.DEEPSLATE_BRICKS.defaultBlockState();
                }
                
                // Add Piezo Quartz center floor
                if (Math.abs(dx) <= 2 && Math.abs(dz) <= 2 && (dx == 0 || dz == 0)) {
                    // Covers a plus-shaped cross of nine blocks: the cells within two of centre
                    // where dx or dz is 0.
                    floorState = SandStormBlocks.PIEZO_QUARTZ_BLOCK.defaultBlockState();
                }
                
                // Flag 2 sends the change to clients without neighbour updates; the later
                // furnishing steps use 3, which adds neighbour updates.
                level.setBlock(floorPos, floorState, 2);
                // Filling stops at the world's minimum Y, and existing solid terrain is left in
                // place.
                for (int fy = baseY - 1; fy >= minFoundationY; fy--) {
                    BlockPos foundationPos = new BlockPos(floorPos.getX(), fy, floorPos.getZ());
                    if (level.getBlockState(foundationPos).isAir() || !level.getBlockState(foundationPos).isSolid()) {
                        level.setBlock(foundationPos, Blocks.DEEPSLATE.defaultBlockState(), 2);
                    }
                }

                // Interior Hollow & Walls (baseY + 1 to baseY + 4)
                for (int dy = 1; dy <= 4; dy++) {
                    BlockPos innerPos = center.offset(dx, dy, dz);
                    if (isOuterBorder) {
                        // Build walls/door
                        if (dz == -5 && dx == 0) {
                            // Entrance door
                            if (dy <= 2) {
                                // The doorway sits at the centre of the north wall (dz = -5): open
                                // at dy 1-2, bars at 3, chiselled deepslate at 4.
                                level.setBlock(innerPos, Blocks.AIR.defaultBlockState(), 2);
                            } else if (dy == 3) {
                                level.setBlock(innerPos, Blocks.IRON_BARS.defaultBlockState(), 2);
                            } else {
                                level.setBlock(innerPos, Blocks.CHISELED_DEEPSLATE.defaultBlockState(), 2);
                            }
                        } else if (dy == 2 && (Math.abs(dx) == 2 || Math.abs(dz) == 2)) {
                            // Fulgurite glass windows
                            level.setBlock(innerPos, SandStormBlocks.FULGURITE_GLASS.defaultBlockState(), 2);
                        } else {
                            // Normal wall blocks with occasional cracks
                            BlockState wallState = (Math.abs(dx * 3 + dz * 7 + dy) % 4 == 0)
                                    ? Blocks.CRACKED_DEEPSLATE_BRICKS.defaultBlockState()
                                    : Blocks.DEEPSLATE_BRICKS.defaultBlockState();
                            // The crack pattern is deterministic: dx=5, dz=0, dy=1 gives 16, which
                            // is cracked; dx=5, dz=1, dy=1 gives 23, leaving 3, which is plain
                            // bricks.
                            level.setBlock(innerPos, wallState, 2);
                        }
                    } else {
                        // Ensure interior is completely air
                        if (!level.getBlockState(innerPos).isAir()) {
                            // Setting only non-air blocks avoids needless block updates.
                            level.setBlock(innerPos, Blocks.AIR.defaultBlockState(), 2);
                        }
                    }
                }
                
                // Protective ceiling at baseY + 5
                BlockPos ceilingPos = center.offset(dx, 5, dz);
                // The ceiling spans the full 11x11, including over the walls.
                level.setBlock(ceilingPos, Blocks.POLISHED_DEEPSLATE.defaultBlockState(), 2);
            }
        }

        // Step 2: Glass skylight in the center of the ceiling
        BlockPos skylight = center.offset(0, 5, 0);
        // This overwrites the ceiling block just laid at the centre.
        level.setBlock(skylight, SandStormBlocks.FULGURITE_GLASS.defaultBlockState(), 2);
        
        // Lit lamp above the skylight, powered by a redstone block on top
        level.setBlock(center.offset(0, 7, 0), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        // The redstone block goes in first, so the lamp already has power when it is set lit.
        level.setBlock(center.offset(0, 6, 0), Blocks.REDSTONE_LAMP.defaultBlockState().setValue(BlockStateProperties.LIT, true), 3);

        // Step 3: Data Core & Artifact pedestal
        BlockPos pedestal = center.offset(0, 1, 0);
        // The pedestal stands on the quartz cross's centre block.
        level.setBlock(pedestal, Blocks.CHISELED_DEEPSLATE.defaultBlockState(), 3);
        
        // Data core on top of the pedestal
        BlockPos dataCorePos = center.offset(0, 2, 0);
        level.setBlock(dataCorePos, SandStormBlocks.ANCIENT_DATA_CORE.defaultBlockState(), 3);
        
        // Glass casing around the data core
        level.setBlock(center.offset(0, 3, 0), SandStormBlocks.FULGURITE_GLASS.defaultBlockState(), 2);
        // Together with the block at +3, these four side blocks enclose the data core.
        level.setBlock(center.offset(1, 2, 0), SandStormBlocks.FULGURITE_GLASS.defaultBlockState(), 2);
        level.setBlock(center.offset(-1, 2, 0), SandStormBlocks.FULGURITE_GLASS.defaultBlockState(), 2);
        level.setBlock(center.offset(0, 2, 1), SandStormBlocks.FULGURITE_GLASS.defaultBlockState(), 2);
        level.setBlock(center.offset(0, 2, -1), SandStormBlocks.FULGURITE_GLASS.defaultBlockState(), 2);

        // Step 4: Tech ruin turrets in the corners
        // North-west corner turret
        level.setBlock(center.offset(-4, 1, -4), SandStormBlocks.BURIED_TECH_RUINS.defaultBlockState(), 3);
        // At ±4 these turrets sit in the inner corners, one step inside the walls.
        level.setBlock(center.offset(-4, 2, -4), SandStormBlocks.BURIED_TECH_RUINS.defaultBlockState(), 3); // Turret blocks
        
        // North-east corner turret
        level.setBlock(center.offset(4, 1, -4), SandStormBlocks.BURIED_TECH_RUINS.defaultBlockState(), 3);
        
        // South-east corner Piezo Quartz cluster
        level.setBlock(center.offset(4, 1, 4), SandStormBlocks.PIEZO_QUARTZ_CLUSTER.defaultBlockState(), 3);

        // Step 5: High-Tech Solid State Accumulator setup on the west wall
        BlockPos accumulatorPos = center.offset(-4, 1, 1);
        // Placing with flag 3 creates the block entity, which is fetched next; the pattern match
        // skips the charge if none exists.
        level.setBlock(accumulatorPos, SandStormBlocks.SOLID_STATE_ACCUMULATOR.defaultBlockState(), 3);
        // Pre-charge the accumulator
        if (level.getBlockEntity(accumulatorPos) instanceof SolidStateAccumulatorBlockEntity accumulator) {
            accumulator.setStoredEnergy(10000);
        }
        
        // Grid Monitor right beside accumulator
        level.setBlock(center.offset(-4, 1, 2), SandStormBlocks.GRID_MONITOR_CONSOLE.defaultBlockState(), 3);

        // Step 6: Smart Fluid Pipe column above the accumulator
        level.setBlock(center.offset(-4, 2, 1), SandStormBlocks.SMART_FLUID_PIPE.defaultBlockState().setValue(SmartFluidPipeBlock.DOWN, true).setValue(SmartFluidPipeBlock.UP, true), 3);
        // The column rises from the accumulator. The top piece at +4 connects only down, since the
        // ceiling is at +5.
        level.setBlock(center.offset(-4, 3, 1), SandStormBlocks.SMART_FLUID_PIPE.defaultBlockState().setValue(SmartFluidPipeBlock.DOWN, true).setValue(SmartFluidPipeBlock.UP, true), 3);
        level.setBlock(center.offset(-4, 4, 1), SandStormBlocks.SMART_FLUID_PIPE.defaultBlockState().setValue(SmartFluidPipeBlock.DOWN, true), 3);

        // Workbenches: Nanite Fabricator & Printer 3D on the east wall
        level.setBlock(center.offset(4, 1, 1), SandStormBlocks.NANITE_FABRICATOR.defaultBlockState(), 3);
        // These mirror the accumulator and monitor across the room at x = +4.
        level.setBlock(center.offset(4, 1, 2), SandStormBlocks.PRINTER_3D.defaultBlockState(), 3);

        // Step 7: Titanium Spike Walls near the south wall
        level.setBlock(center.offset(-2, 1, 4), SandStormBlocks.TITANIUM_SPIKE_WALL.defaultBlockState(), 2);
        // Both spike walls stand one block in from the south wall.
        level.setBlock(center.offset(2, 1, 4), SandStormBlocks.TITANIUM_SPIKE_WALL.defaultBlockState(), 2);

        // Step 8: Chests with random loot
        // Place Chest 1 in northwest corner inside
        BlockPos chest1Pos = center.offset(-3, 1, -3);
        // The chest at (-3, 1, -3) has a cleared interior cell at (-3, 1, -2) in front, so SOUTH
        // is normally kept.
        Direction facing1 = determineOpenFacing(level, chest1Pos, Direction.SOUTH);
        // The facing is computed before placement because the check looks at the chest's
        // neighbours.
        level.setBlock(chest1Pos, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, facing1), 3);
        if (level.getBlockEntity(chest1Pos) instanceof ChestBlockEntity chest1) {
            populateChest(chest1, random);
        }
        placedCount += 22; // Rough count of placed blocks

        // Place Chest 2 in southeast corner
        BlockPos chest2Pos = center.offset(3, 1, 3);
        // NORTH points from the south-east corner into the room.
        Direction facing2 = determineOpenFacing(level, chest2Pos, Direction.NORTH);
        level.setBlock(chest2Pos, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, facing2), 3);
        if (level.getBlockEntity(chest2Pos) instanceof ChestBlockEntity chest2) {
            populateChest(chest2, random);
        }
        placedCount += 1;

        return placedCount;
    }

    /**
     * Returns the preferred direction if the block in front of it is not solid. Otherwise returns
     * the first horizontal direction with a non-solid neighbour, in Direction.Plane.HORIZONTAL
     * order. If all four are solid, returns the preferred direction anyway.
     */
    public static Direction determineOpenFacing(ServerLevel level, BlockPos pos, Direction preferredFacing) {
        if (!level.getBlockState(pos.relative(preferredFacing)).isSolid()) {
            return preferredFacing;
        }
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            if (!level.getBlockState(pos.relative(dir)).isSolid()) {
                return dir;
            }
        }
        return preferredFacing;
    }

    /**
     * Each stack takes the next shuffled index, so no two stacks share a slot, and at most five
     * stacks are written. The index order comes from Collections.shuffle's default randomness, not
     * from random, so only item choice and counts follow random.
     */
    public static void populateChest(Container chest, RandomSource random) {
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < 27; i++) {
            slots.add(i);
        }
        Collections.shuffle(slots);

        int slotIdx = 0;
        
        // Common base materials, each with its own chance
        if (random.nextFloat() < 0.75f) {
            // 3 + nextInt(4) gives 3 to 6.
            chest.setItem(slots.get(slotIdx++), new ItemStack(SandStormItems.SCRAP_METAL, 3 + random.nextInt(4)));
        }
        if (random.nextFloat() < 0.6f) {
            // Gives 3 to 7.
            chest.setItem(slots.get(slotIdx++), new ItemStack(SandStormItems.RAW_SILICON, 3 + random.nextInt(5)));
        }
        if (random.nextFloat() < 0.5f) {
            // Gives 2 to 4.
            chest.setItem(slots.get(slotIdx++), new ItemStack(SandStormItems.SILICON_WAFER, 2 + random.nextInt(3)));
        }
        if (random.nextFloat() < 0.45f) {
            // Gives 1 to 3.
            chest.setItem(slots.get(slotIdx++), new ItemStack(SandStormItems.ELECTRIC_COMPONENT, 1 + random.nextInt(3)));
        }

        // Pick one of 5 themed archetypes at random
        int archetype = random.nextInt(5);
        // nextInt(5) yields 0-4, with default taking 4; each archetype adds exactly one stack,
        // chosen by a coin flip.
        switch (archetype) {
            case 0 -> { // Archetype 1: Redstone & Wiring Kit
                if (random.nextBoolean()) {
                    chest.setItem(slots.get(slotIdx++), new ItemStack(Items.REDSTONE_BLOCK, 1));
                } else {
                    chest.setItem(slots.get(slotIdx++), new ItemStack(SandStormItems.CIRCUIT_BOARD, 1 + random.nextInt(2)));
                }
            }
            case 1 -> { // Archetype 2: Engineer's Toolbox
                if (random.nextBoolean()) {
                    chest.setItem(slots.get(slotIdx++), new ItemStack(SandStormItems.NANO_ACTUATOR, 1));
                } else {
                    chest.setItem(slots.get(slotIdx++), new ItemStack(SandStormItems.STRUCTURAL_PLATE, 2 + random.nextInt(3)));
                }
            }
            case 2 -> { // Archetype 3: Blueprint Storage Crate
                if (random.nextBoolean()) {
                    chest.setItem(slots.get(slotIdx++), new ItemStack(SandStormItems.TECH_DISC, 1 + random.nextInt(2)));
                } else {
                    chest.setItem(slots.get(slotIdx++), new ItemStack(Blocks.TINTED_GLASS, 2));
                }
            }
            case 3 -> { // Archetype 4: Crystal Catalyst Crate
                if (random.nextBoolean()) {
                    chest.setItem(slots.get(slotIdx++), new ItemStack(SandStormItems.PIEZO_QUARTZ_SHARD, 2 + random.nextInt(3)));
                } else {
                    chest.setItem(slots.get(slotIdx++), new ItemStack(Items.AMETHYST_SHARD, 2 + random.nextInt(2)));
                }
            }
            default -> { // Archetype 5: Logistics & Chemical Scrap
                if (random.nextBoolean()) {
                    chest.setItem(slots.get(slotIdx++), new ItemStack(SandStormItems.PROPELLANT_CARTRIDGE, 2 + random.nextInt(3)));
                } else {
                    chest.setItem(slots.get(slotIdx++), new ItemStack(SandStormItems.FILTER_CARTRIDGE, 1));
                }
            }
        }

        // Marks the container as changed after the direct setItem writes.
        chest.setChanged();
    }
}
