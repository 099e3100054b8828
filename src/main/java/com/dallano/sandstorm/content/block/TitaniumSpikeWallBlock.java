package com.dallano.sandstorm.content.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Titanium spike wall, a spike trap that tamed companions path around (see CompanionTrapHelper#isSpikeTrapBlock).
 */
public class TitaniumSpikeWallBlock extends Block {

    public TitaniumSpikeWallBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
