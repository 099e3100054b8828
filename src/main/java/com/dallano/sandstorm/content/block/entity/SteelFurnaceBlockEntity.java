/*
 * Extends the vanilla furnace with ordinary smelting recipes, its standard menu and its shared
 * data slots. It doubles each fuel's burn time and adds an extra cooking tick on top of the
 * vanilla tick. The result is that cooking runs about twice as fast on twice the fuel life.
 */
package com.dallano.sandstorm.content.block.entity;

import com.dallano.sandstorm.content.block.SandStormBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class SteelFurnaceBlockEntity extends AbstractFurnaceBlockEntity {
    public SteelFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(SandStormBlocks.STEEL_FURNACE_BE, pos, state, RecipeType.SMELTING);
    }

    protected Component getDefaultName() {
        return Component.translatable("container.sandstorm.steel_furnace");
    }

    protected AbstractContainerMenu createMenu(int syncId, Inventory playerInventory) {
        return new FurnaceMenu(syncId, playerInventory, this, dataAccess);
    }

    @Override
    protected int getBurnDuration(ServerLevel level, ItemStack stack) {
        // Doubles the burn time of fuels
        return super.getBurnDuration(level, stack) * 2;
    }

    public static void serverTick(ServerLevel level, BlockPos pos, BlockState state, SteelFurnaceBlockEntity furnace) {
        // Data slot 0 is the remaining burn time and slots 2 and 3 are the cook progress and
        // total. With a total of 200, progress mostly rises by 2 per tick.
        if (furnace.dataAccess.get(0) > 0) {
            int cook = furnace.dataAccess.get(2);
            int total = furnace.dataAccess.get(3);
            // Only while a recipe is in progress and not about to finish
            if (cook > 0 && cook < total - 1) {
                furnace.dataAccess.set(2, cook + 1); // Extra cook tick: smelts about twice as fast
            }
        }
        // The vanilla tick always runs afterwards. It adds its own cook tick and handles fuel and
        // completion, so the extra tick never finishes an item by itself.
        AbstractFurnaceBlockEntity.serverTick(level, pos, state, furnace);
    }
}
