package com.dallano.sandstorm.content.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Fiberglass spikes, a spike trap that tamed companions path around (see CompanionTrapHelper#isSpikeTrapBlock).
 */
public class FiberglassSpikesBlock extends Block {

    public FiberglassSpikesBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
