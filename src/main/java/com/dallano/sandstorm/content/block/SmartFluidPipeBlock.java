/*
 * Declares a pipe block whose state holds six boolean connection flags, one per side. It also
 * provides a lookup from each Direction to its flag, so code can read or set a side by direction
 * instead of naming the property.
 */
package com.dallano.sandstorm.content.block;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Fluid pipe with one connection flag per side; it joins only other smart fluid pipes.
 */
public class SmartFluidPipeBlock extends Block {
    public static final BooleanProperty UP = BlockStateProperties.UP;
    public static final BooleanProperty DOWN = BlockStateProperties.DOWN;
    /**
     * Map.of builds an unmodifiable map with exactly these six keys, covering every Direction
     * value. A lookup for any direction therefore returns one of the properties registered in
     * createBlockStateDefinition.
     */
    public static final Map<Direction, BooleanProperty> PROPERTY_BY_DIRECTION = Map.of(
            Direction.NORTH, BlockStateProperties.NORTH, Direction.EAST, BlockStateProperties.EAST,
            Direction.SOUTH, BlockStateProperties.SOUTH, Direction.WEST, BlockStateProperties.WEST,
            Direction.UP, UP, Direction.DOWN, DOWN);

    public SmartFluidPipeBlock(BlockBehaviour.Properties properties) {
        // No default state is registered, so each flag starts at the value the base constructor
        // takes from the state definition.
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The properties added here must be the same six as the map's values. A property left out
        // would make setValue with it throw.
        builder.add(BlockStateProperties.NORTH, BlockStateProperties.EAST, BlockStateProperties.SOUTH,
                BlockStateProperties.WEST, UP, DOWN);
    }
}
