/*
 * Holds a single fluid, synaptic fluid, as a whole number of millibuckets in fluidAmount, between
 * 0 and 64000. Game code can change it directly through insertFluid/extractFluid. Fabric's
 * transfer API sees the same block entity as a one-slot Storage counted in droplets at 81 per
 * millibucket. Transactional changes are tracked by a SnapshotParticipant, and every committed or
 * direct change goes through setChanged, which also syncs the amount to clients.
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
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class SynapticCondenserBlockEntity extends BlockEntity implements SingleSlotStorage<FluidVariant> {
    public static final int MAX_CAPACITY = 64000;
    /**
     * Amount in millibuckets; the storage methods scale it to droplets on the fly.
     */
    private int fluidAmount = 0;

    /**
     * Snapshots store the plain millibucket count. A rollback puts it back, and only the final
     * commit of the outermost transaction marks the entity dirty and syncs it.
     */
    private final SnapshotParticipant<Integer> snapshots = new SnapshotParticipant<>() {
        @Override
        protected Integer createSnapshot() { return fluidAmount; }

        @Override
        protected void readSnapshot(Integer snapshot) { fluidAmount = snapshot; }

        @Override
        protected void onFinalCommit() { setChanged(); }
    };

    public SynapticCondenserBlockEntity(BlockPos pos, BlockState state) {
        super(SandStormBlocks.SYNAPTIC_CONDENSER_BE, pos, state);
    }

    public int getFluidAmount() {
        return fluidAmount;
    }

    public int getMaxCapacity() {
        return MAX_CAPACITY;
    }

    /**
     * Clamps to the free room, so asking for 5000 with 2000 free adds and returns 2000; a zero or
     * negative request changes nothing and returns the clamped value.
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
     * Clamps to what is stored and returns the amount actually removed.
     */
    public int extractFluid(int amount) {
        int toExtract = Math.min(fluidAmount, amount);
        if (toExtract > 0) {
            fluidAmount -= toExtract;
            setChanged();
        }
        return toExtract;
    }

    public Storage<FluidVariant> getFluidStorage(Direction side) {
        // The same storage serves every side.
        return this;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("fluidAmount", fluidAmount);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        this.fluidAmount = input.getIntOr("fluidAmount", 0);
    }

    /** Every change of the fluid goes to clients too, whose renderer draws it. */
    @Override
    public void setChanged() {
        super.setChanged();
        // Only the server sends; on the client, or before the entity has a level, it only marks
        // itself dirty.
        if (level != null && !level.isClientSide()) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        // Adds the amount to the base tag so the client can redraw the fluid level.
        tag.putInt("fluidAmount", fluidAmount);
        return tag;
    }

    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    // SingleSlotStorage (1 mB = 81 droplets)

    @Override
    public long insert(FluidVariant resource, long maxAmount, TransactionContext transaction) {
        // Any other fluid is refused with zero inserted.
        if (!resource.isOf(SandStormFluids.SYNAPTIC_FLUID)) {
            return 0;
        }

        long spaceDroplets = (MAX_CAPACITY - fluidAmount) * 81L;
        long insertedDroplets = Math.min(spaceDroplets, maxAmount);
        // Rounds down to whole millibuckets. An offer of 200 droplets stores 2 mB and reports 162
        // accepted, and an offer under 81 droplets stores nothing.
        int insertedMb = (int) (insertedDroplets / 81L);

        if (insertedMb > 0) {
            // The amount changes within the transaction; an aborted transaction, or an aborted
            // outer transaction, restores it.
            snapshots.updateSnapshots(transaction);
            this.fluidAmount += insertedMb;
            // Reports exactly the droplets that match the whole millibuckets added, never the
            // unrounded offer.
            return insertedMb * 81L;
        }
        return 0;
    }

    @Override
    public long extract(FluidVariant resource, long maxAmount, TransactionContext transaction) {
        if (!resource.isOf(SandStormFluids.SYNAPTIC_FLUID)) {
            return 0;
        }

        long availableDroplets = fluidAmount * 81L;
        long extractedDroplets = Math.min(availableDroplets, maxAmount);
        // Same rounding as insert, so extracting 100 droplets removes 1 mB and reports 81.
        int extractedMb = (int) (extractedDroplets / 81L);

        if (extractedMb > 0) {
            // The value is recorded before the change so an abort restores it.
            snapshots.updateSnapshots(transaction);
            this.fluidAmount -= extractedMb;
            return extractedMb * 81L;
        }
        return 0;
    }

    @Override
    public boolean isResourceBlank() {
        // Blank only when empty; getResource still names synaptic fluid in that case.
        return fluidAmount <= 0;
    }

    @Override
    public FluidVariant getResource() {
        return FluidVariant.of(SandStormFluids.SYNAPTIC_FLUID);
    }

    @Override
    public long getAmount() {
        return fluidAmount * 81L;
    }

    @Override
    public long getCapacity() {
        // The cast to long comes first, so the product is computed in long: 64000 mB is 5,184,000
        // droplets.
        return (long) MAX_CAPACITY * 81L;
    }

    // StorageView<FluidVariant>

    @Override
    public Iterator<StorageView<FluidVariant>> iterator() {
        // The storage is its own and only view.
        return List.<StorageView<FluidVariant>>of(this).iterator();
    }
}
