/*
 * Gives several machines one horizontally facing block class. Each instance is built with a
 * BlockEntitySupplier and creates its block entity from it. On the server every tick is routed by
 * the block entity's runtime class to BaseMachineBlockEntity, DewCondenserBlockEntity or
 * SpectralSurveyTelescopeBlockEntity. An empty-hand use opens whatever MenuProvider the block
 * entity is.
 */
package com.dallano.sandstorm.content.block;

import com.dallano.sandstorm.content.block.entity.BaseMachineBlockEntity;
import com.dallano.sandstorm.content.block.entity.DewCondenserBlockEntity;
import com.dallano.sandstorm.content.block.entity.SpectralSurveyTelescopeBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A machine block: faces the player who placed it, opens its block entity's menu on use and ticks
 * its block entity on the server.
 */
public class MachineBlock extends Block implements EntityBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    /**
     * Called by newBlockEntity whenever the world needs a block entity here, so each registered
     * MachineBlock can produce a different machine.
     */
    private final BlockEntityType.BlockEntitySupplier<?> factory;

    public MachineBlock(BlockEntityType.BlockEntitySupplier<?> factory, BlockBehaviour.Properties properties) {
        super(properties);
        this.factory = factory;
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Turns the machine's front toward the placer. A player looking north gives
        // NORTH.getOpposite(), so FACING becomes SOUTH.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return factory.create(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        if (level.isClientSide()) return null;
        // The lambda ignores the requested type and inspects the actual block entity instead, so
        // it suits any type the factory produces.
        return (tickLevel, pos, tickState, blockEntity) -> {
            // Branches are tried in order. A block entity matching none of the three classes gets
            // a tick that does nothing.
            if (blockEntity instanceof BaseMachineBlockEntity machine) {
                machine.serverTick(tickLevel, pos, tickState);
            } else if (blockEntity instanceof DewCondenserBlockEntity condenser) {
                condenser.serverTick(tickLevel, pos, tickState);
            } else if (blockEntity instanceof SpectralSurveyTelescopeBlockEntity telescope) {
                telescope.serverTick(tickLevel, pos, tickState);
            }
        };
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Any block entity that is a MenuProvider opens here. A missing one, or one that is not a
        // MenuProvider, opens nothing, yet SUCCESS is still returned.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof MenuProvider machine) {
            player.openMenu(machine);
        }
        return InteractionResult.SUCCESS;
    }
}
