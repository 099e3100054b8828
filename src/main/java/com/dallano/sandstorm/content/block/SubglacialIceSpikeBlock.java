package com.dallano.sandstorm.content.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Subglacial ice spike, a spike trap that tamed companions path around (see CompanionTrapHelper#isSpikeTrapBlock).
 */
public class SubglacialIceSpikeBlock extends Block {

    public SubglacialIceSpikeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
