package com.dallano.sandstorm.content.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Crushing spike gate, a spike trap that tamed companions path around (see CompanionTrapHelper#isSpikeTrapBlock).
 */
public class CrushingSpikeGateBlock extends Block {

    public CrushingSpikeGateBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
