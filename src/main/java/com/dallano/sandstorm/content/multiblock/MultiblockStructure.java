/*
 * Holds one multiblock layout: an id, translation keys, an optional quest id and requirements
 * given as offsets from an origin. The constructor copies the requirements and tallies each block
 * type, so every getter returns fixed data afterwards. The static rotateOffset maps a
 * SOUTH-relative offset to another facing.
 */
package com.dallano.sandstorm.content.multiblock;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;

public class MultiblockStructure {
    private final String id;
    private final String titleKey;
    private final String descKey;
    private final String associatedQuestId;
    private final List<MultiblockBlockRequirement> requirements;
    /**
     * Built once from requirements in the constructor and never recomputed.
     */
    private final Map<Block, Integer> materialCounts;

    public MultiblockStructure(String id, String titleKey, String descKey, String associatedQuestId,
                               List<MultiblockBlockRequirement> requirements) {
        this.id = id;
        this.titleKey = titleKey;
        this.descKey = descKey;
        this.associatedQuestId = associatedQuestId;
        // List.copyOf makes an unmodifiable copy, so later edits to the caller's list do not reach
        // this structure, and it throws NullPointerException for a null list or element.
        this.requirements = List.copyOf(requirements);
        
        Map<Block, Integer> counts = new LinkedHashMap<>();
        for (MultiblockBlockRequirement req : this.requirements) {
            // Counts in first-seen order, so the quantum cluster's two cable entries become one
            // key with value 2.
            counts.put(req.expectedBlock(), counts.getOrDefault(req.expectedBlock(), 0) + 1);
        }
        this.materialCounts = Collections.unmodifiableMap(counts);
    }

    public String getId() { return id; }
    public String getTitleKey() { return titleKey; }
    public String getDescKey() { return descKey; }
    public String getAssociatedQuestId() { return associatedQuestId; }
    public List<MultiblockBlockRequirement> getRequirements() { return requirements; }
    public Map<Block, Integer> getMaterialCounts() { return materialCounts; }

    public int getTotalBlocks() {
        // Counts positions rather than distinct blocks, for example 18 for the vault door against
        // its 4 material keys.
        return requirements.size();
    }

    // Offsets are given for SOUTH; NORTH, EAST and WEST rotate them around the Y axis, other facings keep them.
    public static BlockPos rotateOffset(BlockPos offset, Direction facing) {
        if (facing == null) return offset;
        // Example with offset (1,0,2): NORTH gives (-1,0,-2), EAST gives (2,0,-1), WEST gives
        // (-2,0,1). Y is never changed.
        return switch (facing) {
            case NORTH -> new BlockPos(-offset.getX(), offset.getY(), -offset.getZ());
            case EAST -> new BlockPos(offset.getZ(), offset.getY(), -offset.getX());
            case WEST -> new BlockPos(-offset.getZ(), offset.getY(), offset.getX());
            default -> offset;
        };
    }
}
