/*
 * Declares a decorative block with a single horizontal FACING property, turned at placement so its
 * front looks back at the player who placed it. It has no block entity and no tick.
 */
package com.dallano.sandstorm.content.block;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Decorative sandstone statue that faces one horizontal side.
 */
public class SandstoneStatueBlock extends Block {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    public SandstoneStatueBlock(BlockBehaviour.Properties properties) {
        // No default state is registered here, so FACING's default is whatever the base
        // constructor takes from the state definition. Placed statues get their facing from
        // getStateForPlacement.
        super(properties);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The statue turns to face the player placing it.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING must be added here, or the setValue in getStateForPlacement throws for an unknown
        // property.
        builder.add(FACING);
    }
}
