/*
 * Collects experience orbs as synaptic fluid, one millibucket per experience point, in a 16,000 mB
 * tank, and passes the fluid on to an adjacent SynapticCondenserBlockEntity. Each server tick,
 * while not full, it draws in orbs from a box around the block and absorbs any within 1.5 blocks
 * of the centre; every 10th tick it moves as much stored fluid as fits into the first condenser
 * neighbour with space. The Fabric transfer API sees the same tank in droplets, 81 per
 * millibucket, and can fill and drain it under transactions. Fluid changes are saved and sent to
 * clients through setChanged.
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
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

public class XpVacuumBlockEntity extends BlockEntity implements SingleSlotStorage<FluidVariant> {

    public static final int MAX_CAPACITY = 16000;

    private int fluidAmount = 0;

    /**
     * Lets transactional insert and extract roll fluidAmount back on abort; setChanged runs only
     * when the outermost transaction commits.
     */
    private final SnapshotParticipant<Integer> snapshots = new SnapshotParticipant<>() {
        @Override
        protected Integer createSnapshot() { return fluidAmount; }

        @Override
        protected void readSnapshot(Integer snapshot) { fluidAmount = snapshot; }

        @Override
        protected void onFinalCommit() { setChanged(); }
    };

    public XpVacuumBlockEntity(BlockPos pos, BlockState state) {
        super(SandStormBlocks.XP_VACUUM_BE, pos, state);
    }

    public int getFluidAmount() { return fluidAmount; }
    public int getMaxCapacity() { return MAX_CAPACITY; }

    /**
     * Adds up to the free space and returns what fit; orb absorption also goes through here.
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
     * Removes up to what is stored and returns it, e.g. 30 stored and 50 asked gives 30.
     */
    public int extractFluid(int amount) {
        int toExtract = Math.min(fluidAmount, amount);
        if (toExtract > 0) {
            fluidAmount -= toExtract;
            setChanged();
        }
        return toExtract;
    }

    /**
     * Returns the same tank for every side.
     */
    public Storage<FluidVariant> getFluidStorage(Direction side) {
        return this;
    }

    // =========================================================================
    // Tick
    // =========================================================================

    public static void serverTick(ServerLevel level, BlockPos pos, BlockState state,
                                  XpVacuumBlockEntity vacuum) {
        // Pull XP orbs within 8 blocks; absorb those within 1.5 blocks of the centre
        double suckRadiusSq = 1.5 * 1.5;
        // A full tank neither absorbs nor pulls orbs, leaving them where they are.
        if (vacuum.fluidAmount < MAX_CAPACITY) {
            // AABB(pos) is the block's unit cube, so inflating by 8 searches a 17-block cube
            // reaching 8 blocks out on each axis.
            AABB searchBox = new AABB(pos).inflate(8.0);
            List<ExperienceOrb> orbs = level.getEntitiesOfClass(ExperienceOrb.class, searchBox);
            for (ExperienceOrb orb : orbs) {
                if (!orb.isAlive()) continue;
                double dx = (pos.getX() + 0.5) - orb.getX();
                double dy = (pos.getY() + 0.5) - orb.getY();
                double dz = (pos.getZ() + 0.5) - orb.getZ();
                double distSq = dx * dx + dy * dy + dz * dz;

                // Distance is measured to the block centre, so orbs at the block's edge are still
                // pulled rather than absorbed.
                if (distSq < suckRadiusSq) {
                    // Absorb XP
                    int orbVal = orb.getValue();
                    int space = MAX_CAPACITY - vacuum.fluidAmount;
                    // Overflow goes back into the world: with 100 mB of space a 150-point orb
                    // fills the tank, is discarded, and a new 50-point orb is awarded where it
                    // was.
                    int absorbed = Math.min(space, orbVal);
                    if (absorbed > 0) {
                        vacuum.insertFluid(absorbed);
                        orb.discard();
                        if (orbVal > absorbed) {
                            ExperienceOrb.award(level, orb.position(), orbVal - absorbed);
                        }
                        level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                                pos.getX() + 0.5, pos.getY() + 0.7, pos.getZ() + 0.5,
                                3, 0.1, 0.1, 0.1, 0.05);
                    }
                } else {
                    // Pull orb towards block
                    double speed = 0.18;
                    // In this branch distSq is at least 2.25, so len is at least 1.5 and the
                    // division is never by zero; the velocity is replaced, not added to, and set
                    // each tick to 0.18 toward the centre.
                    double len = Math.sqrt(distSq);
                    orb.setDeltaMovement(dx / len * speed, dy / len * speed, dz / len * speed);
                }
            }
        }

        // Transfer fluid to adjacent condenser
        if (vacuum.fluidAmount > 0 && level.getGameTime() % 10 == 0) {
            // Checks neighbours in Direction.values() order and feeds only the first condenser
            // reporting free space, moving at most what the vacuum holds.
            for (var dir : Direction.values()) {
                var neighbor = level.getBlockEntity(pos.relative(dir));
                if (neighbor instanceof SynapticCondenserBlockEntity condenser) {
                    int space = condenser.getMaxCapacity() - condenser.getFluidAmount();
                    int toTransfer = Math.min(space, vacuum.fluidAmount);
                    if (toTransfer > 0) {
                        condenser.insertFluid(toTransfer);
                        vacuum.extractFluid(toTransfer);
                        break;
                    }
                }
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
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A missing key loads as an empty tank.
        fluidAmount = input.getIntOr("fluidAmount", 0);
    }

    /** Every change of the fluid goes to clients too, whose renderer draws it. */
    @Override
    public void setChanged() {
        super.setChanged();
        if (level != null && !level.isClientSide()) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Sends the fields written by saveAdditional, so clients receive fluidAmount.
        return this.saveCustomOnly(registries);
    }

    // =========================================================================
    // Fabric Transfer API Implementation
    // =========================================================================

    @Override
    public long insert(FluidVariant resource, long maxAmount, TransactionContext transaction) {
        // Only synaptic fluid is accepted.
        if (!resource.isOf(SandStormFluids.SYNAPTIC_FLUID)) return 0;

        long spaceDroplets = (long) (MAX_CAPACITY - fluidAmount) * 81;
        long insertedDroplets = Math.min(spaceDroplets, maxAmount);
        // Offers round down to whole millibuckets: 200 droplets into an empty tank store 2 mB and
        // return 162.
        int insertedMb = (int) (insertedDroplets / 81);

        if (insertedMb > 0) {
            snapshots.updateSnapshots(transaction);
            this.fluidAmount += insertedMb;
            return insertedMb * 81L;
        }
        return 0;
    }

    @Override
    public long extract(FluidVariant resource, long maxAmount, TransactionContext transaction) {
        if (!resource.isOf(SandStormFluids.SYNAPTIC_FLUID)) return 0;

        long availableDroplets = (long) fluidAmount * 81;
        long extractedDroplets = Math.min(availableDroplets, maxAmount);
        // Likewise rounded down: with 5 mB stored, 405 droplets are available and asking for 200
        // drains 2 mB, returning 162.
        int extractedMb = (int) (extractedDroplets / 81);

        if (extractedMb > 0) {
            // The removal is undone if the transaction aborts.
            snapshots.updateSnapshots(transaction);
            this.fluidAmount -= extractedMb;
            return extractedMb * 81L;
        }
        return 0;
    }

    @Override
    public boolean isResourceBlank() {
        return fluidAmount <= 0;
    }

    @Override
    public FluidVariant getResource() {
        // Always names the synaptic fluid, even when empty; emptiness shows only through
        // isResourceBlank.
        return FluidVariant.of(SandStormFluids.SYNAPTIC_FLUID);
    }

    @Override
    public long getAmount() {
        return (long) fluidAmount * 81;
    }

    @Override
    public long getCapacity() {
        return (long) MAX_CAPACITY * 81;
    }

    @Override
    public Iterator<StorageView<FluidVariant>> iterator() {
        return List.<StorageView<FluidVariant>>of(this).iterator();
    }
}
