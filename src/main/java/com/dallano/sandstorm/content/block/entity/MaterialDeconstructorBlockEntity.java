/*
 * Runs a powered machine that turns one input item into the output of the first matching
 * "material_deconstructor" recipe. It supplies the recipe lookup, the capacity check, the output
 * merge and the process sound, particles and battery slot as overrides of BaseMachineBlockEntity.
 * serverTick runs the superclass tick and then mirrors whether progress is nonzero onto the LIT
 * block property. The face rules let automation insert input from the top and sides, add a battery
 * from the sides, and extract only the output.
 */
package com.dallano.sandstorm.content.block.entity;

import com.dallano.sandstorm.content.block.MaterialDeconstructorBlock;
import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.gui.MaterialDeconstructorMenu;
import com.dallano.sandstorm.content.recipe.MachineRecipe;
import com.dallano.sandstorm.content.recipe.MachineRecipeRegistry;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class MaterialDeconstructorBlockEntity extends BaseMachineBlockEntity {

    // Slot indices
    public static final int SLOT_INPUT = 0;
    public static final int SLOT_OUTPUT = 1;
    public static final int SLOT_BATTERY = 2;

    /**
     * Top faces reach only the input, the bottom only the output, and every horizontal face both
     * the input and the battery.
     */
    private static final int[] SLOTS_TOP = new int[]{SLOT_INPUT};
    private static final int[] SLOTS_BOTTOM = new int[]{SLOT_OUTPUT};
    private static final int[] SLOTS_SIDES = new int[]{SLOT_INPUT, SLOT_BATTERY};

    public MaterialDeconstructorBlockEntity(BlockPos worldPosition, BlockState blockState) {
        this(SandStormBlocks.MATERIAL_DECONSTRUCTOR_BE, worldPosition, blockState);
    }

    public MaterialDeconstructorBlockEntity(BlockEntityType<?> type, BlockPos worldPosition, BlockState blockState) {
        super(type, worldPosition, blockState, 3, 50);
        // A full buffer of 10000 covers 500 charges of 20.
        this.maxEnergy = 10000;
        this.energyCostPerTick = 20;
    }

    /**
     * Linear scan in registry order; isSameItem compares item type only, ignoring components and
     * count, and the first recipe with any matching slot-0 input wins. Runs on every canProcess,
     * processRecipe and automated insert check.
     */
    private MachineRecipe findRecipe(ItemStack input) {
        if (input.isEmpty()) return null;
        
        List<MachineRecipe> recipes = MachineRecipeRegistry.getRecipes("material_deconstructor");
        for (MachineRecipe recipe : recipes) {
            for (ItemStack ingredient : recipe.getSlot0Inputs()) {
                if (ItemStack.isSameItem(input, ingredient)) {
                    return recipe;
                }
            }
        }
        return null;
    }

    @Override
    public boolean canProcess() {
        ItemStack input = items.get(SLOT_INPUT);
        if (input.isEmpty()) return false;
        
        MachineRecipe recipe = findRecipe(input);
        if (recipe == null) return false;
        
        ItemStack expectedOutput = recipe.getOutput();
        ItemStack currentOutput = items.get(SLOT_OUTPUT);
        
        // An empty output slot accepts any result.
        if (currentOutput.isEmpty()) return true;
        // Components must also match, or merging would change the stored stack's data.
        if (!ItemStack.isSameItemSameComponents(currentOutput, expectedOutput)) return false;
        
        // With 60 of the item in the output, a result of 4 and a stack limit of 64, 64 ≤ 64
        // passes; at 61 it fails.
        return currentOutput.getCount() + expectedOutput.getCount() <= currentOutput.getMaxStackSize();
    }

    @Override
    public void processRecipe() {
        ItemStack input = items.get(SLOT_INPUT);
        // The recipe is looked up again because the input slot may have changed since canProcess.
        MachineRecipe recipe = findRecipe(input);
        if (recipe == null) return;
        
        ItemStack result = recipe.getOutput();
        ItemStack currentOutput = items.get(SLOT_OUTPUT);
        
        if (currentOutput.isEmpty()) {
            // Copied so later grow calls act on the slot's own stack, not on the object getOutput
            // returned.
            items.set(SLOT_OUTPUT, result.copy());
        } else {
            // Assumes canProcess has already confirmed a same-component stack with room for the
            // result.
            currentOutput.grow(result.getCount());
        }
        
        // Exactly one input item is consumed per result, whatever the ingredient stack's count.
        input.shrink(1);
        setChanged();
    }

    @Override
    public void serverTick(Level level, BlockPos pos, BlockState state) {
        super.serverTick(level, pos, state);
        
        boolean isProcessing = progress > 0;
        // Compares against the state passed in and writes only on a change, so an idle or steadily
        // working machine sends no block update each tick.
        if (state.getValue(MaterialDeconstructorBlock.LIT) != isProcessing) {
            level.setBlock(pos, state.setValue(MaterialDeconstructorBlock.LIT, isProcessing), 3);
        }
    }
    
    @Override
    protected SoundEvent getProcessSound() {
        return SoundEvents.GRINDSTONE_USE;
    }

    @Override
    protected int getBatterySlotIndex() {
        return SLOT_BATTERY;
    }

    @Override
    protected void spawnProcessCompletedParticles(ServerLevel serverLevel, BlockPos pos) {
        serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK, pos.getX() + 0.5, pos.getY() + 0.6, pos.getZ() + 0.5, 8, 0.2, 0.2, 0.2, 0.05);
    }

    public int[] getSlotsForFace(Direction side) {
        if (side == Direction.UP) return SLOTS_TOP;
        if (side == Direction.DOWN) return SLOTS_BOTTOM;
        return SLOTS_SIDES;
    }

    /**
     * Automation may insert into the input only items that have a recipe, and into the battery
     * only items with positive fuel energy; the output slot never accepts.
     */
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction dir) {
        if (slot == SLOT_INPUT) return findRecipe(stack) != null;
        if (slot == SLOT_BATTERY) return getFuelEnergy(stack) > 0;
        return false;
    }

    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction dir) {
        // Any face may take from the output slot only.
        return slot == SLOT_OUTPUT;
    }

    public Component getDisplayName() {
        return Component.translatable("container.sandstorm.material_deconstructor");
    }

    public AbstractContainerMenu createMenu(int syncId, Inventory inventory, Player player) {
        // The menu shares the base class's dataAccess so progress and energy reach the screen.
        return new MaterialDeconstructorMenu(syncId, inventory, this, this.dataAccess);
    }
}
