/*
 * Declares a block whose only state is a horizontal facing. The property is registered, so every
 * urn state carries one of the four horizontal directions.
 */
package com.dallano.sandstorm.content.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Decorative clay urn that faces one horizontal side.
 */
public class ClayUrnBlock extends Block {
    /**
     * Reuses the shared property from BlockStateProperties, so the key is the same facing property
     * that other horizontal blocks use.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    public ClayUrnBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Without this line, reading or setting FACING on a state of this block would fail.
        builder.add(FACING);
    }
}
