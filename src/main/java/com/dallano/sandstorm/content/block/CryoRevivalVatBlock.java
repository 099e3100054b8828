/*
 * Links the vat block to its CryoRevivalVatBlockEntity, which holds the state and does the work.
 * The ticker exists only on the server, and a click opens the block entity as the player's menu.
 */
package com.dallano.sandstorm.content.block;

import com.dallano.sandstorm.content.block.entity.CryoRevivalVatBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Cryo revival vat: opens its menu on use; the block entity processes samples on the server.
 */
public class CryoRevivalVatBlock extends BaseEntityBlock {
    public CryoRevivalVatBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CryoRevivalVatBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // With no client ticker, serverTick runs only on the server.
        if (level.isClientSide()) return null;
        // createTickerHelper gives a ticker only when the requested type is CRYO_REVIVAL_VAT_BE
        // and null for any other type.
        return createTickerHelper(type, SandStormBlocks.CRYO_REVIVAL_VAT_BE, CryoRevivalVatBlockEntity::serverTick);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // openMenu takes the block entity itself as the menu provider; nothing opens when another
        // block entity sits at pos.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof CryoRevivalVatBlockEntity vat) {
            player.openMenu(vat);
        }
        // SUCCESS is returned on both sides, even when no menu opened, so the click is always used
        // up here.
        return InteractionResult.SUCCESS;
    }
}
