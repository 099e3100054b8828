package com.dallano.sandstorm.content.block.entity;

import com.dallano.sandstorm.component.EnergyStorageComponent;
import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.block.WptRelayTowerManager;
import com.dallano.sandstorm.content.gui.BasicThermalGeneratorMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Basic thermal generator: burns one fuel item (coal or wood) at a time, makes 16 J per tick into
 * its buffer while burning and, while burning, is a wireless power tower of 200 J/t for machines
 * within 14 blocks. Progress is the burn time left; max progress the whole burn time of the item.
 * Energy given to {@link #getEnergyStorage()} (a reactor beside it) joins the buffer each tick.
 * Slot 0 is the fuel.
 */
public class ThermalGeneratorBlockEntity extends BaseMachineBlockEntity {
    public static final int GENERATION_PER_TICK = 16;
    public static final long WPT_RATE = 200;

    private final EnergyStorageComponent energyStorage = new EnergyStorageComponent(10000, 0, 0);

    public ThermalGeneratorBlockEntity(BlockPos pos, BlockState state) {
        super(SandStormBlocks.BASIC_THERMAL_GENERATOR_BE, pos, state, 1, 0);
        this.maxEnergy = 10000;
    }

    public EnergyStorageComponent getEnergyStorage() {
        return energyStorage;
    }

    /** Burn ticks of one fuel item, 0 for items that do not burn. */
    protected int getBurnTime(ItemStack stack) {
        if (stack.is(Items.COAL)) return 1600;
        if (stack.is(Items.STICK)) return 100;
        return 0;
    }

    @Override
    public void serverTick(Level level, BlockPos pos, BlockState state) {
        int oldEnergy = energy, oldProgress = progress;
        energy += (int) energyStorage.extractEnergy(maxEnergy - energy);
        if (progress <= 0) {
            ItemStack fuel = items.get(0);
            int burnTime = getBurnTime(fuel);
            if (burnTime > 0) {
                fuel.shrink(1);
                progress = burnTime;
                maxProgress = burnTime;
            }
        }
        if (progress > 0) {
            progress--;
            energy = Math.min(maxEnergy, energy + GENERATION_PER_TICK);
            WptRelayTowerManager.registerTower(level.dimension(), pos, WPT_RATE);
        } else {
            WptRelayTowerManager.unregisterTower(level.dimension(), pos);
        }
        setChanged();
        if (energy != oldEnergy || progress != oldProgress) {
            // Clients learn the new values, which the inspection HUD reads.
            level.sendBlockUpdated(pos, state, state, 3);
        }
    }

    @Override
    protected boolean canProcess() {
        return false;
    }

    @Override
    protected void processRecipe() {
    }

    @Override
    protected SoundEvent getProcessSound() {
        return SoundEvents.GRINDSTONE_USE;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("BurnTime", maxProgress);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        maxProgress = input.getIntOr("BurnTime", 0);
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        if (level != null) {
            WptRelayTowerManager.unregisterTower(level.dimension(), pos);
        }
        super.preRemoveSideEffects(pos, state);
    }

    public int[] getSlotsForFace(Direction side) {
        return new int[]{0};
    }

    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction dir) {
        return getBurnTime(stack) > 0;
    }

    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction dir) {
        return false;
    }

    public Component getDisplayName() {
        return Component.translatable("container.sandstorm.basic_thermal_generator");
    }

    public AbstractContainerMenu createMenu(int syncId, Inventory inventory, Player player) {
        return new BasicThermalGeneratorMenu(syncId, inventory, this, this.dataAccess);
    }
}
