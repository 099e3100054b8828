package com.dallano.sandstorm.content.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Nanite quicksand, a hazard that tamed companions path around (see CompanionTrapHelper#isTrapOrHazardBlock).
 */
public class NaniteQuicksandBlock extends Block {

    public NaniteQuicksandBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
