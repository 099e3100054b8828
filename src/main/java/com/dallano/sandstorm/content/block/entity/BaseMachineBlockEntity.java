/*
 * Generic powered machine that subclasses complete by supplying canProcess, processRecipe, a sound
 * and, optionally, a battery slot, fuel values and completion particles. serverTick runs its steps
 * in a fixed order: refresh the wireless charge, add it, burn at most one battery item, then spend
 * energy on one step of progress, finishing the recipe at maxProgress. Items, energy and progress
 * are saved and also sent to clients, and menus read the same fields through dataAccess. The block
 * entity is itself the container, and its items drop when it is removed.
 */
package com.dallano.sandstorm.content.block.entity;

import com.dallano.sandstorm.content.block.WirelessSolarReceiverManager;
import com.dallano.sandstorm.content.item.SandStormItems;

import java.util.Collections;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A powered machine with an item inventory. Each tick it charges from wireless power and from a
 * battery slot, then, while {@link #canProcess()} holds, spends energyCostPerTick and advances
 * progress; at maxProgress it runs {@link #processRecipe()}.
 */
public abstract class BaseMachineBlockEntity extends BlockEntity implements WorldlyContainer, MenuProvider {
    protected final NonNullList<ItemStack> items;
    protected int energy = 0;
    /**
     * maxEnergy is neither saved nor loaded, so after a load it keeps whatever value the
     * constructor left.
     */
    protected int maxEnergy = 10000;
    protected int energyCostPerTick = 10;
    /**
     * Counts ticks of work toward maxProgress and returns to 0 when a recipe completes or when
     * canProcess fails.
     */
    protected int progress = 0;
    protected int maxProgress;
    /** Last wireless charge read; below 0 until the first read. */
    protected float cachedWptCharge = -1.0f;
    /**
     * Mirrors whether the last wireless read was above 0, for the menu.
     */
    protected boolean wptConnected = false;

    /**
     * Container data slots carry 16 bits each, so energy and its maximum are split into low and
     * high halves: 0/1 energy, 2/3 max energy, 4 progress, 5 max progress, 6 wireless link.
     */
    protected final ContainerData dataAccess = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                // Example: energy 70,000 sends a low half of 4,464 and a high half of 1, because
                // 70,000 = 65,536 + 4,464.
                case 0 -> energy & 0xFFFF;
                case 1 -> (energy >> 16) & 0xFFFF;
                case 2 -> maxEnergy & 0xFFFF;
                case 3 -> (maxEnergy >> 16) & 0xFFFF;
                case 4 -> progress;
                case 5 -> maxProgress;
                case 6 -> wptConnected ? 1 : 0;
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            switch (index) {
                // Each half replaces only its own 16 bits, so the client has the full value only
                // after both index 0 and index 1 have arrived.
                case 0 -> energy = (energy & ~0xFFFF) | (value & 0xFFFF);
                case 1 -> energy = (energy & 0xFFFF) | ((value & 0xFFFF) << 16);
                case 2 -> maxEnergy = (maxEnergy & ~0xFFFF) | (value & 0xFFFF);
                case 3 -> maxEnergy = (maxEnergy & 0xFFFF) | ((value & 0xFFFF) << 16);
                case 4 -> progress = value;
                case 5 -> maxProgress = value;
                case 6 -> wptConnected = value == 1;
            }
        }

        @Override
        public int getCount() {
            return 7;
        }
    };

    protected BaseMachineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int slotCount, int maxProgress) {
        super(type, pos, state);
        this.items = NonNullList.withSize(slotCount, ItemStack.EMPTY);
        this.maxProgress = maxProgress;
    }

    protected abstract boolean canProcess();

    protected abstract void processRecipe();

    protected abstract SoundEvent getProcessSound();

    /** Slot burned for energy, or -1 for none. */
    protected int getBatterySlotIndex() {
        return -1;
    }

    protected void spawnProcessCompletedParticles(ServerLevel level, BlockPos pos) {
    }

    /** Energy of one battery item, 0 for items that hold none. */
    protected int getFuelEnergy(ItemStack stack) {
        // Values are per item, and serverTick burns at most one item of a stack each tick.
        if (stack.is(Items.REDSTONE)) return 400;
        if (stack.is(Items.REDSTONE_BLOCK)) return 3600;
        if (stack.is(SandStormItems.ELECTRIC_COMPONENT)) return 8000;
        return 0;
    }

    public void serverTick(Level level, BlockPos pos, BlockState state) {
        boolean changed = false;

        // Reads the charge on the first tick and then once every 20 ticks; adding pos.hashCode()
        // spreads machines over different ticks so they do not all read at once.
        if (cachedWptCharge < 0 || (level.getGameTime() + pos.hashCode()) % 20 == 0) {
            cachedWptCharge = WirelessSolarReceiverManager.getWptChargeAt(level, pos);
            wptConnected = cachedWptCharge > 0;
        }
        if (cachedWptCharge > 0 && energy < maxEnergy) {
            // A charge of 1.0 adds 10 per tick and 2.5 adds 25, while any positive charge adds at
            // least 1, and the total never exceeds maxEnergy.
            energy = Math.min(maxEnergy, energy + Math.max(1, Math.round(cachedWptCharge * 10.0f)));
            changed = true;
        }

        // One battery item per tick, only when its whole value fits.
        int batterySlot = getBatterySlotIndex();
        if (batterySlot >= 0) {
            ItemStack battery = items.get(batterySlot);
            int fuel = battery.isEmpty() ? 0 : getFuelEnergy(battery);
            // With 9,800 of 10,000 stored, redstone (400) waits until energy falls to 9,600 or
            // less, so no fuel value is lost to the cap.
            if (fuel > 0 && energy + fuel <= maxEnergy) {
                energy += fuel;
                battery.shrink(1);
                changed = true;
            }
        }

        // When energy is short but canProcess holds, neither branch runs, so progress pauses
        // rather than resetting.
        if (canProcess() && energy >= energyCostPerTick) {
            energy -= energyCostPerTick;
            progress++;
            if (progress >= maxProgress) {
                // Progress is zeroed before processRecipe, so the completion runs with the counter
                // already at 0.
                progress = 0;
                processRecipe();
                // A null player makes the sound reach every nearby player.
                level.playSound(null, pos, getProcessSound(), SoundSource.BLOCKS, 1.0f, 1.0f);
                if (level instanceof ServerLevel serverLevel) {
                    spawnProcessCompletedParticles(serverLevel, pos);
                }
            }
            changed = true;
        } else if (progress > 0 && !canProcess()) {
            // Progress is dropped entirely once the recipe can no longer run, for example after
            // its input is taken out.
            progress = 0;
            changed = true;
        }

        if (changed) {
            setChanged();
            // Clients learn the new values, which the machine renderers draw.
            level.sendBlockUpdated(pos, state, state, 3);
        }
    }

    public int getEnergy() {
        return energy;
    }

    public int getMaxEnergy() {
        return maxEnergy;
    }

    public void setEnergy(int energy) {
        // Clamps into 0..maxEnergy, so -5 stores 0 and, with the default maximum, 20,000 stores
        // 10,000.
        this.energy = Math.max(0, Math.min(maxEnergy, energy));
        setChanged();
    }

    public int getProgress() {
        return progress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public boolean isProcessing() {
        // True from the first tick of work until the recipe completes or canProcess fails.
        return progress > 0;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        output.putInt("Energy", energy);
        output.putInt("Progress", progress);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // loadAllItems only fills the slots present in the saved data, so the list is cleared
        // first to keep old stacks from remaining.
        Collections.fill(items, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, items);
        energy = input.getIntOr("Energy", 0);
        progress = input.getIntOr("Progress", 0);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // This is the packet sent when sendBlockUpdated fires, and it carries the tag built by
        // getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // saveCustomOnly runs saveAdditional, so clients receive the items, energy and progress.
        return saveCustomOnly(registries);
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        if (level != null) {
            // Drops every slot, including the battery, as items in the world when the block is
            // removed.
            Containers.dropContents(level, pos, this);
        }
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        for (ItemStack stack : items) {
            if (!stack.isEmpty()) return false;
        }
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack result = ContainerHelper.removeItem(items, slot, amount);
        if (!result.isEmpty()) setChanged();
        return result;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        // Empties the slot without calling setChanged.
        return ContainerHelper.takeItem(items, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // The stack is stored first and then trimmed in place, so the slot ends up holding at most
        // getMaxStackSize items.
        items.set(slot, stack);
        if (stack.getCount() > getMaxStackSize()) {
            stack.setCount(getMaxStackSize());
        }
        setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        // Applies the standard check for block entity containers, which looks at the block
        // entity's presence and the player's distance.
        return Container.stillValidBlockEntity(this, player);
    }

    @Override
    public void clearContent() {
        Collections.fill(items, ItemStack.EMPTY);
        setChanged();
    }
}
