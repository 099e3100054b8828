/*
 * Pairs the material deconstructor block with MaterialDeconstructorBlockEntity. The block creates
 * the entity, ticks it on the server through its instance serverTick, and opens its menu on an
 * empty-hand use. LIT is the block state flag that shows work in progress and starts false.
 */
package com.dallano.sandstorm.content.block;

import com.dallano.sandstorm.content.block.entity.MaterialDeconstructorBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Material deconstructor: opens its menu on use, and is LIT while its block entity works.
 */
public class MaterialDeconstructorBlock extends BaseEntityBlock {
    /**
     * Reuses vanilla's LIT property, the one furnaces carry, so a lit model can be picked from the
     * state.
     */
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public MaterialDeconstructorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A newly placed deconstructor is unlit until its block entity changes the state.
        registerDefaultState(stateDefinition.any().setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MaterialDeconstructorBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        if (level.isClientSide()) return null;
        // createTickerHelper narrows blockEntity to MaterialDeconstructorBlockEntity, which lets
        // the lambda call the instance serverTick directly. For any other type the helper returns
        // null and nothing ticks.
        return createTickerHelper(type, SandStormBlocks.MATERIAL_DECONSTRUCTOR_BE,
                (tickLevel, pos, tickState, blockEntity) -> blockEntity.serverTick(tickLevel, pos, tickState));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The menu opens only on the server. Both sides return SUCCESS so the click is treated as
        // handled.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof MaterialDeconstructorBlockEntity machine) {
            player.openMenu(machine);
        }
        return InteractionResult.SUCCESS;
    }
}
