package com.dallano.sandstorm.content.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Corrosive chitin spike wall, a spike trap that tamed companions path around (see CompanionTrapHelper#isSpikeTrapBlock).
 */
public class CorrosiveChitinSpikeWallBlock extends Block {

    public CorrosiveChitinSpikeWallBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
