/*
 * Describes one block a multiblock needs: its offset, block type, RGB colour and label.
 */
package com.dallano.sandstorm.content.multiblock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;

public record MultiblockBlockRequirement(BlockPos offset, Block expectedBlock, int colorRgb, String roleLabel) {}
