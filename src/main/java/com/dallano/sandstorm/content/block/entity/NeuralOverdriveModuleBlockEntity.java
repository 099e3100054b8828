/*
 * Holds up to 8000 mB of synaptic fluid and spends it to give adjacent furnaces and desalination
 * filters extra ticks. Fluid arrives by pulling from a neighboring condenser every ten game ticks,
 * through insertFluid, or through Fabric Transfer API insertion; the storage view refuses
 * extraction. Each server tick, if the tank is not empty, every adjacent furnace and filter is
 * ticked once more and drains 1 mB on even game ticks, and active records whether any boost
 * happened. Internally amounts are millibuckets; the storage view converts to droplets at 81 per
 * mB, and transactions snapshot the amount so aborted inserts are undone.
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
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class NeuralOverdriveModuleBlockEntity extends BlockEntity implements SingleSlotStorage<FluidVariant> {
    public static final int MAX_CAPACITY = 8000; // in mB

    /**
     * Kept at or above 0 by the drain checks; insertFluid and insert never push it past
     * MAX_CAPACITY.
     */
    private int fluidAmount = 0;
    /**
     * Overwritten at the end of every serverTick, so a loaded value lasts at most until the next
     * tick.
     */
    private boolean active = false; // True while boosting an adjacent furnace or filter

    /**
     * The snapshot captures fluidAmount before a transaction's first change and is restored on
     * abort; setChanged runs only once the outermost transaction commits.
     */
    private final SnapshotParticipant<Integer> snapshots = new SnapshotParticipant<>() {
        @Override
        protected Integer createSnapshot() { return fluidAmount; }

        @Override
        protected void readSnapshot(Integer snapshot) { fluidAmount = snapshot; }

        @Override
        protected void onFinalCommit() { setChanged(); }
    };

    public NeuralOverdriveModuleBlockEntity(BlockPos pos, BlockState state) {
        super(SandStormBlocks.NEURAL_OVERDRIVE_MODULE_BE, pos, state);
    }

    public int getFluidAmount() { return fluidAmount; }
    public int getMaxCapacity() { return MAX_CAPACITY; }
    public boolean isActive() { return active; }

    /**
     * Applies immediately, outside any transaction, and returns what fit: at 7900 mB a request of
     * 500 accepts 100. A zero or negative request leaves the tank unchanged and is returned as is.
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

    public Storage<FluidVariant> getFluidStorage(Direction side) {
        // Every side, including a null side, gets the same single tank.
        return this;
    }

    public static void serverTick(ServerLevel level, BlockPos pos, BlockState state, NeuralOverdriveModuleBlockEntity be) {
        // Pull from adjacent condensers
        if (be.fluidAmount < MAX_CAPACITY && level.getGameTime() % 10L == 0L) {
            // Only when not full and only every 10 game ticks; directions are tried in
            // Direction.values order, and the first condenser that yields fluid ends the search.
            for (Direction dir : Direction.values()) {
                BlockEntity neighbor = level.getBlockEntity(pos.relative(dir));
                if (neighbor instanceof SynapticCondenserBlockEntity cond) {
                    int space = MAX_CAPACITY - be.fluidAmount;
                    // The request is exactly the remaining space.
                    int pulled = cond.extractFluid(space);
                    if (pulled > 0) {
                        be.fluidAmount += pulled;
                        be.setChanged();
                        break;
                    }
                }
            }
        }

        boolean working = false;
        if (be.fluidAmount > 0) {
            for (Direction dir : Direction.values()) {
                BlockPos nPos = pos.relative(dir);
                BlockEntity neighbor = level.getBlockEntity(nPos);
                BlockState neighborState = level.getBlockState(nPos);
                
                // Each adjacent furnace and filter is handled separately, so two boosted furnaces
                // drain 2 mB on an even tick.
                if (neighbor instanceof AbstractFurnaceBlockEntity furnace) {
                    // Extra tick for the furnace
                    AbstractFurnaceBlockEntity.serverTick(level, nPos, neighborState, furnace);
                    working = true;

                    // Consume 1 fluid unit per 2 ticks
                    if (level.getGameTime() % 2L == 0L && be.fluidAmount > 0) {
                        be.fluidAmount--;
                        be.setChanged();
                    }
                    
                    // Spawn particles near the furnace
                    if (level.getGameTime() % 6L == 0L) {
                        level.sendParticles(
                            ParticleTypes.HAPPY_VILLAGER,
                            nPos.getX() + 0.5, nPos.getY() + 0.5, nPos.getZ() + 0.5,
                            2, 0.1, 0.1, 0.1, 0.02
                        );
                    }
                } else if (neighbor instanceof DesalinationFilterBlockEntity filter) {
                    // The filter's own tick method is invoked again with its current state.
                    filter.serverTick(level, nPos, neighborState);
                    working = true;

                    if (level.getGameTime() % 2L == 0L && be.fluidAmount > 0) {
                        be.fluidAmount--;
                        be.setChanged();
                    }

                    if (level.getGameTime() % 6L == 0L) {
                        level.sendParticles(
                            ParticleTypes.HAPPY_VILLAGER,
                            nPos.getX() + 0.5, nPos.getY() + 0.5, nPos.getZ() + 0.5,
                            2, 0.1, 0.1, 0.1, 0.02
                        );
                    }
                }
            }
        }
        // False when the tank was empty or no furnace or filter sits adjacent.
        be.active = working;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("fluidAmount", fluidAmount);
        output.putBoolean("active", active);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        this.fluidAmount = input.getIntOr("fluidAmount", 0);
        this.active = input.getBooleanOr("active", false);
    }

    @Override
    public long insert(FluidVariant resource, long maxAmount, TransactionContext transaction) {
        // Any other fluid variant is refused with 0.
        if (!resource.isOf(SandStormFluids.SYNAPTIC_FLUID)) {
            return 0;
        }
        // 81 droplets per mB
        long spaceDroplets = (MAX_CAPACITY - fluidAmount) * 81L;
        long insertedDroplets = Math.min(spaceDroplets, maxAmount);
        // Rounds down to whole mB: 200 droplets stores 2 mB, and 80 droplets stores nothing; with
        // 5 mB free, at most 405 droplets are taken.
        int insertedMb = (int) (insertedDroplets / 81L);

        if (insertedMb > 0) {
            // The tank changes within the transaction; an aborted transaction, or an aborted
            // outer transaction, restores it.
            snapshots.updateSnapshots(transaction);
            fluidAmount += insertedMb;
            // The returned droplet count is exactly what was stored, which can be less than
            // maxAmount.
            return insertedMb * 81L;
        }
        return 0;
    }

    @Override
    public long extract(FluidVariant resource, long maxAmount, TransactionContext transaction) {
        // Extraction through the storage view is always refused; fluid leaves only through the
        // serverTick drain.
        return 0;
    }

    @Override
    public boolean isResourceBlank() {
        // Blank only when empty, even though getResource always names synaptic fluid.
        return fluidAmount <= 0;
    }

    @Override
    public FluidVariant getResource() {
        return FluidVariant.of(SandStormFluids.SYNAPTIC_FLUID);
    }

    @Override
    public long getAmount() {
        // The cast to long happens before multiplying by 81.
        return (long) fluidAmount * 81L;
    }

    @Override
    public long getCapacity() {
        return (long) MAX_CAPACITY * 81L;
    }

    @Override
    public Iterator<StorageView<FluidVariant>> iterator() {
        // The tank exposes a single view, itself.
        return List.<StorageView<FluidVariant>>of(this).iterator();
    }
}
