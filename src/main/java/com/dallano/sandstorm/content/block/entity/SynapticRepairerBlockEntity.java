/*
 * Stores synaptic fluid in millibuckets and spends it to mend the damage of one stored item, one
 * damage point per tick for 2 mB. Fluid comes in through insertFluid, through the Fabric transfer
 * insert under a transaction, and through serverTick, which every 10 ticks pulls from an adjacent
 * SynapticCondenserBlockEntity before doing the repair on the same tick. Fluid and item are saved
 * to the tag and, through the overridden setChanged and the update packet, sent to clients for
 * rendering. The transfer API sees the tank in droplets, 81 per millibucket, and can only fill it.
 */
package com.dallano.sandstorm.content.block.entity;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.fluid.SandStormFluids;

import java.util.Iterator;
import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleSlotStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class SynapticRepairerBlockEntity extends BlockEntity implements SingleSlotStorage<FluidVariant> {

    /**
     * Capacity in millibuckets; every fill path caps the tank at this value.
     */
    public static final int MAX_CAPACITY = 8000;

    private int fluidAmount = 0;
    /**
     * One-slot list so ContainerHelper can save and load the stored item; index 0 is the only slot
     * used.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(1, ItemStack.EMPTY);

    /**
     * Lets transactional inserts roll fluidAmount back when a transaction aborts; setChanged,
     * which also syncs clients, runs only when the outermost transaction commits.
     */
    private final SnapshotParticipant<Integer> snapshots = new SnapshotParticipant<>() {
        @Override
        protected Integer createSnapshot() { return fluidAmount; }

        @Override
        protected void readSnapshot(Integer snapshot) { fluidAmount = snapshot; }

        @Override
        protected void onFinalCommit() { setChanged(); }
    };

    public SynapticRepairerBlockEntity(BlockPos pos, BlockState state) {
        super(SandStormBlocks.SYNAPTIC_REPAIRER_BE, pos, state);
    }

    public int getFluidAmount() { return fluidAmount; }

    public int getMaxCapacity() { return MAX_CAPACITY; }

    public ItemStack getStoredItem() { return items.get(0); }

    /**
     * Replaces the stack; setChanged then marks it for saving and sends it to clients so the
     * renderer shows the new item.
     */
    public void setStoredItem(ItemStack item) {
        items.set(0, item);
        setChanged();
    }

    /**
     * Adds up to the free space and returns what fit, e.g. 7990 stored plus 50 offered gives 10;
     * when nothing fits, including a zero or negative amount, nothing changes and setChanged is
     * not called.
     */
    public int insertFluid(int amount) {
        int space = MAX_CAPACITY - fluidAmount;
        int toInsert = Math.min(space, amount);
        if (toInsert > 0) {
            fluidAmount += toInsert;
            setChanged();
        }
        return toInsert;
    }

    /**
     * Returns the same tank for every side, so pipes on any face reach it.
     */
    public Storage<FluidVariant> getFluidStorage(Direction side) {
        return this;
    }

    public static void serverTick(ServerLevel level, BlockPos pos, BlockState state,
                                  SynapticRepairerBlockEntity repairer) {
        // Refilling runs only every 10th tick and only while the tank is not full.
        if (repairer.fluidAmount < MAX_CAPACITY && level.getGameTime() % 10 == 0) {
            for (Direction dir : Direction.values()) {
                BlockEntity neighbor = level.getBlockEntity(pos.relative(dir));
                if (neighbor instanceof SynapticCondenserBlockEntity condenser) {
                    // Requests at most the free space; the loop stops at the first neighbour that
                    // gave anything, checked in Direction.values() order.
                    int space = MAX_CAPACITY - repairer.fluidAmount;
                    int pulled = condenser.extractFluid(space);
                    if (pulled > 0) {
                        repairer.fluidAmount += pulled;
                        repairer.setChanged();
                        break;
                    }
                }
            }
        }

        // The stack is edited in place, so setDamageValue changes the stored item itself; each
        // tick with at least 2 mB mends one point, so a full 8000 mB tank mends up to 4000 points.
        ItemStack item = repairer.items.get(0);
        if (!item.isEmpty() && item.isDamaged() && repairer.fluidAmount >= 2) {
            repairer.fluidAmount -= 2;
            int newDamage = item.getDamageValue() - 1;
            item.setDamageValue(Math.max(0, newDamage));
            repairer.setChanged();

            // Sparks show every 5th tick while repairing; the green burst fires on the tick the
            // item reaches zero damage.
            if (level.getGameTime() % 5 == 0) {
                level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                        pos.getX() + 0.5, pos.getY() + 0.9, pos.getZ() + 0.5, 2,
                        0.15, 0.1, 0.15, 0.02);
            }
            if (!item.isDamaged()) {
                level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                        pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5, 5,
                        0.2, 0.1, 0.2, 0.02);
            }
        }
    }

    // =========================================================================
    // NBT
    // =========================================================================

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("fluidAmount", fluidAmount);
        ContainerHelper.saveAllItems(output, items);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A missing key loads as an empty tank.
        fluidAmount = input.getIntOr("fluidAmount", 0);
        // A tag without the item empties the slot, so a client copy drops an item taken out.
        items.clear();
        ContainerHelper.loadAllItems(input, items);
    }

    /** Every change of the fluid or the item goes to clients too, whose renderer draws it. */
    @Override
    public void setChanged() {
        super.setChanged();
        if (level != null && !level.isClientSide()) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    /**
     * Client sync sends the fluid amount and the stored item, which the renderer draws.
     */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Sends the fields written by saveAdditional, so the client's loadAdditional receives the
        // same fluidAmount and item.
        return this.saveCustomOnly(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    // =========================================================================
    // SingleSlotStorage<FluidVariant> — Fabric Transfer API
    // =========================================================================

    @Override
    public long insert(FluidVariant resource, long maxAmount, TransactionContext transaction) {
        // Any other fluid is refused with 0.
        if (!resource.isOf(SandStormFluids.SYNAPTIC_FLUID)) return 0;

        // 1 mB = 81 droplets (81,000 droplets per bucket / 1000 mB)
        long spaceDroplets = (long) (MAX_CAPACITY - fluidAmount) * 81;
        long insertedDroplets = Math.min(spaceDroplets, maxAmount);
        // Droplets below a whole millibucket are not taken: 100 droplets offered store 1 mB and
        // return 81, while 80 offered return 0.
        int insertedMb = (int) (insertedDroplets / 81);

        if (insertedMb > 0) {
            // The level changes within the transaction; an aborted transaction, or an aborted
            // outer transaction, restores it.
            snapshots.updateSnapshots(transaction);
            this.fluidAmount += insertedMb;
            return insertedMb * 81L;
        }
        return 0;
    }

    @Override
    public long extract(FluidVariant resource, long maxAmount, TransactionContext transaction) {
        // Extraction through the transfer API is not supported
        return 0;
    }

    @Override
    public boolean isResourceBlank() {
        // getResource always names the synaptic fluid, so an empty tank is reported only here.
        return fluidAmount <= 0;
    }

    @Override
    public FluidVariant getResource() {
        return FluidVariant.of(SandStormFluids.SYNAPTIC_FLUID);
    }

    @Override
    public long getAmount() {
        return (long) fluidAmount * 81; // mB → droplets
    }

    @Override
    public long getCapacity() {
        return (long) MAX_CAPACITY * 81; // mB → droplets (648,000)
    }

    @Override
    public Iterator<StorageView<FluidVariant>> iterator() {
        return List.<StorageView<FluidVariant>>of(this).iterator();
    }
}
