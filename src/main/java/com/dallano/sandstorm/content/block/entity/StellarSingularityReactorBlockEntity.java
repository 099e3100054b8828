/*
 * Burns nether stars from a single slot into stored energy, pushes that energy into adjacent
 * machines and keeps the block registered with the WPT relay tower manager while it burns or still
 * holds energy. serverTick drives the work in a fixed order: fuel intake, generation, the LIT
 * state, network registration, then neighbor transfer. Stored energy, burn time and max burn time
 * reach the open menu through dataAccess. They are persisted by saveAdditional/loadAdditional,
 * whose output also forms the client update tag.
 */
package com.dallano.sandstorm.content.block.entity;

import com.dallano.sandstorm.component.EnergyStorageComponent;
import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.block.StellarSingularityReactorBlock;
import com.dallano.sandstorm.content.block.WptRelayTowerManager;
import com.dallano.sandstorm.content.gui.StellarSingularityReactorMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class StellarSingularityReactorBlockEntity extends BlockEntity implements WorldlyContainer, MenuProvider {
    public static final long CAPACITY = 100_000_000L;
    /**
     * Energy offered to the storage on each burning tick; over one star's 72000 ticks this totals
     * 1,800,000,000, eighteen times CAPACITY.
     */
    public static final long GENERATION_RATE = 25_000L;
    public static final int TICKS_PER_STAR = 72000; // 1 hora
    public static final long MAX_TRANSFER_RATE = 100_000L;
    public static final long WPT_BROADCAST_RATE = 10_000L;

    /**
     * One shared array returned for every face, exposing slot 0 on all six sides.
     */
    private static final int[] SLOTS = new int[]{0};
    
    private final NonNullList<ItemStack> items = NonNullList.withSize(1, ItemStack.EMPTY);
    private final EnergyStorageComponent energyStorage = new EnergyStorageComponent(CAPACITY, MAX_TRANSFER_RATE);
    
    private int burnTime = 0;
    /**
     * Length of the current burn, sent to the menu next to burnTime; each consumed star resets it
     * to TICKS_PER_STAR.
     */
    private int maxBurnTime = TICKS_PER_STAR;

    /**
     * Menu data slots carry 16-bit values, so each 32-bit number is sent as a low half and a high
     * half. For example, 1,234,567 stored energy (0x12D687) goes out as index 0 = 54919 and index
     * 1 = 18. The setter rebuilds the number from those halves on the client.
     */
    private final ContainerData dataAccess = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> (int)(energyStorage.getStoredEnergy() & 0xFFFF);
                case 1 -> (int)((energyStorage.getStoredEnergy() >> 16) & 0xFFFF);
                case 2 -> (int)(CAPACITY & 0xFFFF);
                case 3 -> (int)((CAPACITY >> 16) & 0xFFFF);
                case 4 -> burnTime & 0xFFFF;
                case 5 -> (burnTime >> 16) & 0xFFFF;
                case 6 -> maxBurnTime & 0xFFFF;
                case 7 -> (maxBurnTime >> 16) & 0xFFFF;
                // Index 8 is a derived burning flag, 1 while burnTime is positive.
                case 8 -> burnTime > 0 ? 1 : 0;
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            switch (index) {
                // Replaces only the low 16 bits and keeps the high half, so indexes 0 and 1 can
                // arrive in either order.
                case 0 -> energyStorage.setStoredEnergy((energyStorage.getStoredEnergy() & ~0xFFFFL) | (value & 0xFFFFL));
                case 1 -> energyStorage.setStoredEnergy((energyStorage.getStoredEnergy() & 0xFFFFL) | ((long)(value & 0xFFFF) << 16));
                case 4 -> burnTime = (burnTime & ~0xFFFF) | (value & 0xFFFF);
                case 5 -> burnTime = (burnTime & 0xFFFF) | ((value & 0xFFFF) << 16);
                case 6 -> maxBurnTime = (maxBurnTime & ~0xFFFF) | (value & 0xFFFF);
                case 7 -> maxBurnTime = (maxBurnTime & 0xFFFF) | ((value & 0xFFFF) << 16);
                default -> {}
            }
        }

        @Override
        public int getCount() {
            // Nine indexes: four numbers in two halves each (0–7), plus the flag at 8; set ignores
            // 2, 3 and 8.
            return 9;
        }
    };

    public StellarSingularityReactorBlockEntity(BlockPos pos, BlockState state) {
        super(SandStormBlocks.STELLAR_SINGULARITY_REACTOR_BE, pos, state);
    }

    public EnergyStorageComponent getEnergyStorage() {
        return energyStorage;
    }

    public int getBurnTime() {
        return burnTime;
    }

    public int getMaxBurnTime() {
        return maxBurnTime;
    }

    public void serverTick(Level level, BlockPos pos, BlockState state) {
        // Captured before fuel intake so the LIT check below compares the start of the tick with
        // its end.
        boolean wasBurning = this.burnTime > 0;
        boolean changed = false;

        ItemStack fuelStack = this.items.get(0);
        // A new star is taken only after the previous burn reaches zero, and the same tick already
        // burns and generates from it.
        if (this.burnTime <= 0 && fuelStack.is(Items.NETHER_STAR)) {
            fuelStack.shrink(1);
            this.burnTime = TICKS_PER_STAR;
            this.maxBurnTime = TICKS_PER_STAR;
            changed = true;
        }

        if (this.burnTime > 0) {
            this.burnTime--;
            this.energyStorage.receiveEnergy(GENERATION_RATE);
            changed = true;
        }

        boolean isBurning = this.burnTime > 0;
        // Only a change between burning and idle touches the block state, and flag 3 updates
        // neighbors and sends the new state to clients.
        if (wasBurning != isBurning) {
            changed = true;
            // Atualiza o estado visual do bloco
            if (state.hasProperty(StellarSingularityReactorBlock.LIT) && state.getValue(StellarSingularityReactorBlock.LIT) != isBurning) {
                level.setBlock(pos, state.setValue(StellarSingularityReactorBlock.LIT, isBurning), 3);
            }
        }

        // Registra/remove da rede WPT com base na queima e na energia armazenada
        if (!isBurning && this.energyStorage.getStoredEnergy() <= 0) {
            // So a reactor whose fuel ran out stays registered until its stored energy drains to
            // zero.
            WptRelayTowerManager.unregisterTower(level.dimension(), pos);
        } else {
            WptRelayTowerManager.registerTower(level.dimension(), pos, WPT_BROADCAST_RATE);
        }

        // Checked once per tick; each of the six faces then gets its own transfer of up to
        // MAX_TRANSFER_RATE, so one tick can move up to 600,000.
        if (this.energyStorage.getStoredEnergy() > 0) {
            for (Direction dir : Direction.values()) {
                BlockEntity neighbor = level.getBlockEntity(pos.relative(dir));
                if (neighbor instanceof ThermalGeneratorBlockEntity thermalGen) {
                    this.energyStorage.transferTo(thermalGen.getEnergyStorage(), MAX_TRANSFER_RATE);
                } else if (neighbor instanceof AmnioticIncubatorBlockEntity incubator) {
                    this.energyStorage.transferTo(incubator.getEnergyStorage(), MAX_TRANSFER_RATE);
                } else if (neighbor instanceof AtmosphericTerraformerBlockEntity terraformer) {
                    this.energyStorage.transferTo(terraformer.getEnergyStorage(), MAX_TRANSFER_RATE);
                } else if (neighbor instanceof CryogenicAtmosphericChillerBlockEntity chiller) {
                    this.energyStorage.transferTo(chiller.getEnergyStorage(), MAX_TRANSFER_RATE);
                } else if (neighbor instanceof StormWindTurbineBlockEntity turbine) {
                    this.energyStorage.transferTo(turbine.getEnergyStorage(), MAX_TRANSFER_RATE);
                }
            }
        }

        // Fuel intake, burning or a LIT change marks the entity dirty for saving.
        if (changed) {
            this.setChanged();
        }
    }

    @Override
    public void setRemoved() {
        // The relay registry is only changed on the server, as in serverTick; a client-side
        // removal or a null level skips it.
        if (this.level != null && !this.level.isClientSide()) {
            WptRelayTowerManager.unregisterTower(this.level.dimension(), this.worldPosition);
        }
        super.setRemoved();
    }

    @Override
    public int[] getSlotsForFace(Direction side) {
        return SLOTS;
    }

    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) {
        // Automation may insert only nether stars into slot 0, from any face.
        return slot == 0 && stack.is(Items.NETHER_STAR);
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
        // Nothing can be pulled out through a face, so automation cannot extract unburnt stars.
        return false;
    }

    @Override
    public int getContainerSize() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return this.items.get(0).isEmpty();
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot == 0 ? this.items.get(0) : ItemStack.EMPTY;
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        if (slot == 0) {
            // Marks the entity dirty only when at least one item was actually removed.
            ItemStack result = ContainerHelper.removeItem(this.items, slot, amount);
            if (!result.isEmpty()) {
                this.setChanged();
            }
            return result;
        }
        return ItemStack.EMPTY;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        // Takes the whole stack without marking the entity dirty.
        return slot == 0 ? ContainerHelper.takeItem(this.items, slot) : ItemStack.EMPTY;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot == 0) {
            this.items.set(0, stack);
            // The stack object is stored before clamping, so the clamp shortens the stored stack
            // itself.
            if (stack.getCount() > this.getMaxStackSize()) {
                stack.setCount(this.getMaxStackSize());
            }
            this.setChanged();
        }
    }

    @Override
    public boolean stillValid(Player player) {
        return Container.stillValidBlockEntity(this, player);
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return slot == 0 && stack.is(Items.NETHER_STAR);
    }

    @Override
    public void clearContent() {
        this.items.clear();
        this.setChanged();
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.sandstorm.stellar_singularity_reactor");
    }

    @Override
    public AbstractContainerMenu createMenu(int syncId, Inventory playerInventory, Player player) {
        // The menu gets this entity as its one-slot container and dataAccess for the synced
        // numbers.
        return new StellarSingularityReactorMenu(syncId, playerInventory, this, this.dataAccess);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // The slot is written first, then the three numbers under the keys loadAdditional reads.
        ContainerHelper.saveAllItems(output, this.items);
        output.putLong("storedEnergy", this.energyStorage.getStoredEnergy());
        output.putInt("burnTime", this.burnTime);
        output.putInt("maxBurnTime", this.maxBurnTime);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        ContainerHelper.loadAllItems(input, this.items);
        // Missing keys load as an empty, idle reactor, with maxBurnTime falling back to one star's
        // duration.
        this.energyStorage.setStoredEnergy(input.getLongOr("storedEnergy", 0L));
        this.burnTime = input.getIntOr("burnTime", 0);
        this.maxBurnTime = input.getIntOr("maxBurnTime", TICKS_PER_STAR);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The client receives the same fields saveAdditional writes: item, energy and both burn
        // times.
        return saveCustomOnly(registries);
    }
}
