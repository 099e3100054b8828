/*
 * Builds a sleeper pod whose state carries HALF, FACING, ACTIVE and OPEN. Only a LOWER-half state
 * gets a QuantumSleeperPodBlockEntity. An empty-hand use on the server binds the pod to the player
 * through that entity and then flips OPEN on the clicked block's state.
 */
package com.dallano.sandstorm.content.block;

import com.dallano.sandstorm.content.block.entity.QuantumSleeperPodBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Two-block-high sleeper pod; HALF tells the lower block from the upper one. Only the lower half
 * holds the block entity (the renderer draws both blocks from it). A click on the lower half binds
 * the pod to the player and opens or shuts its doors.
 */
public class QuantumSleeperPodBlock extends BaseEntityBlock {
    /**
     * Uses vanilla's DoubleBlockHalf enum under the property name half.
     */
    public static final EnumProperty<DoubleBlockHalf> HALF = EnumProperty.create("half", DoubleBlockHalf.class);
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;

    public QuantumSleeperPodBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New states start as the lower half, facing north, ACTIVE true and closed; whatever
        // places the pod must set any other values.
        registerDefaultState(stateDefinition.any().setValue(HALF, DoubleBlockHalf.LOWER)
                .setValue(FACING, Direction.NORTH).setValue(ACTIVE, true).setValue(OPEN, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(HALF, FACING, ACTIVE, OPEN);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Returning null for the upper half means no block entity exists there, so getBlockEntity
        // at an upper position finds nothing.
        return state.getValue(HALF) == DoubleBlockHalf.LOWER ? new QuantumSleeperPodBlockEntity(pos, state) : null;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // A click on the upper half finds no pod entity, so neither binding nor the door toggle
        // happens, yet SUCCESS is still returned.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof QuantumSleeperPodBlockEntity pod) {
            pod.bindOwner(player);
            // Flips OPEN only in the lower half's own state: false becomes true on the first click
            // and false again on the second. UPDATE_ALL notifies neighbours and sends the change
            // to clients.
            level.setBlock(pos, state.setValue(OPEN, !state.getValue(OPEN)), Block.UPDATE_ALL);
        }
        return InteractionResult.SUCCESS;
    }
}
