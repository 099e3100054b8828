// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

/** A furnace block: faces the player who placed it, LIT while burning, opens its container on use. */
public abstract class AbstractFurnaceBlock extends BaseEntityBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    /**
     * Placement in this stub keeps this default, so a placed furnace faces north. In Minecraft,
     * placement turns the furnace to face opposite the placer's horizontal direction.
     */
    protected AbstractFurnaceBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, LIT);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide()) {
            openContainer(level, pos, player);
        }
        return InteractionResult.SUCCESS;
    }

    protected abstract void openContainer(Level level, BlockPos pos, Player player);

    /** The vanilla furnace tick, on the server only. */
    protected static <T extends BlockEntity> BlockEntityTicker<T> createFurnaceTicker(Level level, BlockEntityType<T> type,
            BlockEntityType<? extends AbstractFurnaceBlockEntity> furnaceType) {
        if (!(level instanceof ServerLevel)) {
            return null;
        }
        return createTickerHelper(type, furnaceType,
                (tickLevel, pos, state, furnace) -> AbstractFurnaceBlockEntity.serverTick((ServerLevel) tickLevel, pos, state, furnace));
    }
}
