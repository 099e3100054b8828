package com.dallano.sandstorm.content.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Hose that links an irrigation pump to its sprinklers; the pump's network search follows hoses.
 */
public class IrrigationHoseBlock extends Block {
    public IrrigationHoseBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
