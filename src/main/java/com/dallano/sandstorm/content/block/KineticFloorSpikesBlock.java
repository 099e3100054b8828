package com.dallano.sandstorm.content.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Kinetic floor spikes, a spike trap that tamed companions path around (see CompanionTrapHelper#isSpikeTrapBlock).
 */
public class KineticFloorSpikesBlock extends Block {

    public KineticFloorSpikesBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
