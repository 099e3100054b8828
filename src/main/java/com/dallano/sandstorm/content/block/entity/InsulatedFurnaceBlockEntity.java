/*
 * A smelting furnace that reuses the vanilla furnace logic and menu under its own name, with every
 * fuel burning twice as long as the base duration.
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

public class InsulatedFurnaceBlockEntity extends AbstractFurnaceBlockEntity {
    public InsulatedFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(SandStormBlocks.INSULATED_FURNACE_BE, pos, state, RecipeType.SMELTING);
    }

    @Override
    protected Component getDefaultName() {
        // The display name is a translation key resolved by the client's language files.
        return Component.translatable("container.sandstorm.insulated_furnace");
    }

    @Override
    protected AbstractContainerMenu createMenu(int syncId, Inventory playerInventory) {
        // Passing dataAccess lets the menu sync the burn and cook progress values to the player's
        // screen.
        return new FurnaceMenu(syncId, playerInventory, this, this.dataAccess);
    }

    @Override
    protected int getBurnDuration(ServerLevel level, ItemStack stack) {
        // Doubles the base burn time. For example, a fuel with a base of 1600 ticks lasts 3200,
        // and a non-fuel with 0 stays at 0.
        return super.getBurnDuration(level, stack) * 2;
    }
}
