package com.dallano.sandstorm.content.block;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The block of its machine; its renderer reads {@link #FACING}.
 */
public class ElectricArcFurnaceBlock extends MachineBlock {
    public ElectricArcFurnaceBlock(BlockEntityType.BlockEntitySupplier<?> factory, BlockBehaviour.Properties properties) {
        super(factory, properties);
    }
}
