package com.dallano.sandstorm.content.block.entity;

import com.dallano.sandstorm.content.recipe.MachineRecipe;
import com.dallano.sandstorm.content.recipe.MachineRecipeRegistry;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A powered machine that runs the recipes of its id in the machine recipe registry: slot 0 takes
 * a recipe's slot-0 items, slot 1 its slot-1 items, and the result goes to the output slot. Any
 * input slots after the second hold items that no recipe reads. The battery slot follows the
 * output.
 */
public abstract class RecipeMachineBlockEntity extends BaseMachineBlockEntity {
    private final String machineId;
    private final int inputSlots;

    protected RecipeMachineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, String machineId, int inputSlots, int maxProgress) {
        super(type, pos, state, inputSlots + 2, maxProgress);
        this.machineId = machineId;
        this.inputSlots = inputSlots;
        this.maxEnergy = 10000;
        this.energyCostPerTick = 20;
    }

    public int getOutputSlot() {
        return inputSlots;
    }

    @Override
    protected int getBatterySlotIndex() {
        return inputSlots + 1;
    }

    /** The first recipe, in registry order, whose used input slots hold enough of one of its items. */
    protected MachineRecipe findRecipe() {
        for (MachineRecipe recipe : MachineRecipeRegistry.getRecipes(machineId)) {
            if (matches(recipe.getSlot0Inputs(), 0) && matches(recipe.getSlot1Inputs(), 1)) {
                return recipe;
            }
        }
        return null;
    }

    private boolean matches(List<ItemStack> ingredients, int slot) {
        if (ingredients.isEmpty()) return true;
        ItemStack stack = items.get(slot);
        for (ItemStack ingredient : ingredients) {
            if (ItemStack.isSameItem(stack, ingredient) && stack.getCount() >= ingredient.getCount()) return true;
        }
        return false;
    }

    @Override
    protected boolean canProcess() {
        MachineRecipe recipe = findRecipe();
        if (recipe == null) return false;
        ItemStack output = items.get(getOutputSlot());
        if (output.isEmpty()) return true;
        return ItemStack.isSameItemSameComponents(output, recipe.getOutput())
                && output.getCount() + recipe.getOutput().getCount() <= output.getMaxStackSize();
    }

    @Override
    protected void processRecipe() {
        MachineRecipe recipe = findRecipe();
        if (recipe == null) return;
        ItemStack output = items.get(getOutputSlot());
        if (output.isEmpty()) {
            items.set(getOutputSlot(), recipe.getOutput().copy());
        } else {
            output.grow(recipe.getOutput().getCount());
        }
        if (recipe.getSlot0InputCount() > 0) items.get(0).shrink(recipe.getSlot0InputCount());
        if (recipe.getSlot1InputCount() > 0) items.get(1).shrink(recipe.getSlot1InputCount());
        setChanged();
    }

    @Override
    protected SoundEvent getProcessSound() {
        return SoundEvents.GRINDSTONE_USE;
    }

    /** Top takes the inputs, bottom gives the output, sides take the inputs and the battery. */
    public int[] getSlotsForFace(Direction side) {
        if (side == Direction.UP) return IntStream.range(0, inputSlots).toArray();
        if (side == Direction.DOWN) return new int[]{getOutputSlot()};
        return IntStream.range(0, inputSlots + 2).filter(i -> i != getOutputSlot()).toArray();
    }

    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction dir) {
        if (slot == getBatterySlotIndex()) return getFuelEnergy(stack) > 0;
        return slot < inputSlots;
    }

    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction dir) {
        return slot == getOutputSlot();
    }

    public Component getDisplayName() {
        return Component.translatable("container.sandstorm." + machineId);
    }
}
