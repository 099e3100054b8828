/*
 * Each server tick adds water to a capped tank, then looks for a dew_condenser recipe matching
 * slot 0. Progress advances while that recipe can both draw a full craft's worth of water and fit
 * its result into slot 1. On completion it moves the result into slot 1, then consumes the input
 * and the water. Items, water and progress are saved and sent to clients as the same saved data,
 * and the menu reads them through a nine-index data view over this two-slot Container.
 */
package com.dallano.sandstorm.content.block.entity;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.gui.DewCondenserMenu;
import com.dallano.sandstorm.content.recipe.MachineRecipe;
import com.dallano.sandstorm.content.recipe.MachineRecipeRegistry;

import java.util.Collections;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Dew condenser: needs no power. It condenses 1 mB of water a tick from the ambient air into a
 * 3000 mB tank, and fills the item in slot 0 by a dew_condenser recipe (1000 mB each) into slot 1.
 */
public class DewCondenserBlockEntity extends BlockEntity implements Container, MenuProvider {
    /**
     * At 1 mB per tick an empty tank fills in 3000 ticks, and it holds three crafts' worth.
     */
    public static final int MAX_WATER = 3000;
    public static final int WATER_PER_TICK = 1;
    public static final int WATER_PER_CRAFT = 1000;

    /**
     * Slot 0 is the recipe input, slot 1 the output.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(2, ItemStack.EMPTY);
    private int waterAmount = 0;
    private int progress = 0;
    /**
     * Set from the recipe only while one runs and not saved, so it reads 0 after loading until a
     * recipe runs again.
     */
    private int maxProgress = 0;

    /** The machine menu's layout (0/1 energy and 2/3 max energy stay 0), then 7 water and 8 tank size. */
    private final ContainerData dataAccess = new ContainerData() {
        @Override
        public int get(int index) {
            // Indices 4 and 5 are progress and its target, 7 the current water and 8 the constant
            // tank size. Every other index reads 0.
            return switch (index) {
                case 4 -> progress;
                case 5 -> maxProgress;
                case 7 -> waterAmount;
                case 8 -> MAX_WATER;
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            // Lets the menu's client copy write synced values. Index 8 and the unused indices
            // ignore writes.
            switch (index) {
                case 4 -> progress = value;
                case 5 -> maxProgress = value;
                case 7 -> waterAmount = value;
            }
        }

        @Override
        public int getCount() {
            // Nine entries, so indices 0-8 match the shared machine layout even though several
            // stay 0.
            return 9;
        }
    };

    public DewCondenserBlockEntity(BlockPos pos, BlockState state) {
        super(SandStormBlocks.DEW_CONDENSER_BE, pos, state);
    }

    public int getWaterAmount() {
        return waterAmount;
    }

    /**
     * Returns the first recipe, in registry order, where one of its slot-0 ingredients is the same
     * item as slot 0 and slot 0 holds at least that ingredient's count. Returns null if none
     * matches. Item components are not compared here.
     */
    private MachineRecipe findRecipe() {
        ItemStack input = items.get(0);
        for (MachineRecipe recipe : MachineRecipeRegistry.getRecipes("dew_condenser")) {
            for (ItemStack ingredient : recipe.getSlot0Inputs()) {
                if (ItemStack.isSameItem(input, ingredient) && input.getCount() >= ingredient.getCount()) return recipe;
            }
        }
        return null;
    }

    private boolean canProcess(MachineRecipe recipe) {
        // With an empty tank, a matching item waits 1000 ticks before progress starts.
        if (recipe == null || waterAmount < WATER_PER_CRAFT) return false;
        ItemStack output = items.get(1);
        // The result must fill an empty slot or merge into an identical stack within its max size.
        // For example, 60 plus 4 fits a 64 stack, but 61 plus 4 does not.
        return output.isEmpty() || (ItemStack.isSameItemSameComponents(output, recipe.getOutput())
                && output.getCount() + recipe.getOutput().getCount() <= output.getMaxStackSize());
    }

    public void serverTick(Level level, BlockPos pos, BlockState state) {
        // Water accrues before the check, so a tank at 999 reaches 1000 and can make progress this
        // same tick.
        waterAmount = Math.min(MAX_WATER, waterAmount + WATER_PER_TICK);
        MachineRecipe recipe = findRecipe();
        if (canProcess(recipe)) {
            // A recipe time of 0 or less becomes 1, so the craft finishes on this tick's
            // increment.
            maxProgress = Math.max(1, recipe.getProcessTicks());
            progress++;
            if (progress >= maxProgress) {
                progress = 0;
                ItemStack output = items.get(1);
                if (output.isEmpty()) {
                    // Copied so later grow calls change the slot's stack, not the recipe's
                    // template.
                    items.set(1, recipe.getOutput().copy());
                } else {
                    output.grow(recipe.getOutput().getCount());
                }
                // The input shrinks by the recipe's slot-0 count once the output has been placed.
                items.get(0).shrink(recipe.getSlot0InputCount());
                // canProcess saw at least 1000 this tick, so the tank does not go below 0.
                waterAmount -= WATER_PER_CRAFT;
            }
        } else {
            // Losing the recipe, the water or the output room resets progress, so a removed input
            // restarts from 0.
            progress = 0;
        }
        // Water changes on most ticks, so the entity is marked dirty unconditionally.
        setChanged();
        // Clients learn the water level, which the inspection HUD shows.
        level.sendBlockUpdated(pos, state, state, 3);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        output.putInt("Water", waterAmount);
        output.putInt("Progress", progress);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Slots are cleared first, so slots absent from the saved list end up empty instead of
        // keeping earlier stacks.
        Collections.fill(items, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, items);
        waterAmount = input.getIntOr("Water", 0);
        progress = input.getIntOr("Progress", 0);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return saveCustomOnly(registries);
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        if (level != null) {
            // Spills both slots into the world before the block entity goes away.
            Containers.dropContents(level, pos, this);
        }
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        return items.stream().allMatch(ItemStack::isEmpty);
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack result = ContainerHelper.removeItem(items, slot, amount);
        // Marks the entity changed only when something was actually taken.
        if (!result.isEmpty()) setChanged();
        return result;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        // Takes the whole stack without marking the entity changed.
        return ContainerHelper.takeItem(items, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        // Uses the standard reach check against this block entity's position.
        return Container.stillValidBlockEntity(this, player);
    }

    @Override
    public void clearContent() {
        Collections.fill(items, ItemStack.EMPTY);
        setChanged();
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.sandstorm.dew_condenser");
    }

    @Override
    public AbstractContainerMenu createMenu(int syncId, Inventory inventory, Player player) {
        // The menu gets this container and the data view, so its slots and bars read this entity's
        // state directly.
        return new DewCondenserMenu(syncId, inventory, this, dataAccess);
    }
}
