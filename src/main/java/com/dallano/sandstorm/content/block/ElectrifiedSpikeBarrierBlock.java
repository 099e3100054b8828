package com.dallano.sandstorm.content.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Electrified spike barrier, a spike trap that tamed companions path around (see CompanionTrapHelper#isSpikeTrapBlock).
 */
public class ElectrifiedSpikeBarrierBlock extends Block {

    public ElectrifiedSpikeBarrierBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
