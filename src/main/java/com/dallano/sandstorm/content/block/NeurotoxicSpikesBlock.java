package com.dallano.sandstorm.content.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Neurotoxic spikes, a spike trap that tamed companions path around (see CompanionTrapHelper#isSpikeTrapBlock).
 */
public class NeurotoxicSpikesBlock extends Block {

    public NeurotoxicSpikesBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
