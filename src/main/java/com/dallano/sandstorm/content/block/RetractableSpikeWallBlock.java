package com.dallano.sandstorm.content.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Retractable spike wall, a spike trap that tamed companions path around (see CompanionTrapHelper#isSpikeTrapBlock).
 */
public class RetractableSpikeWallBlock extends Block {

    public RetractableSpikeWallBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
