/*
 * Keeps a 2000-unit energy store for the compact slab piston and refills it on each server tick.
 * The wireless charge is read every 20 ticks and added first, and then adjacent accumulators are
 * drained until the store is full. consumeEnergy is all-or-nothing, so a caller either gets the
 * full amount or nothing.
 */
package com.dallano.sandstorm.content.block.entity;

import com.dallano.sandstorm.component.EnergyStorageComponent;
import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.block.WirelessSolarReceiverManager;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Energy store of the compact slab piston. Like the heavy kinetic piston it charges from the WPT
 * charge at its position and from adjacent solid-state accumulators; redstone dust adds 200 FE
 * through the block.
 */
public class CompactSlabPistonBlockEntity extends BlockEntity {
    private final EnergyStorageComponent energyStorage = new EnergyStorageComponent(2000L, 200L, 200L);
    /**
     * Not saved, so it is -1 after every load, which forces a read on the first tick.
     */
    private float cachedWptCharge = -1.0f;

    public CompactSlabPistonBlockEntity(BlockPos pos, BlockState state) {
        super(SandStormBlocks.COMPACT_SLAB_PISTON_BE, pos, state);
    }

    /**
     * The int casts are exact because the capacity is 2000.
     */
    public int getEnergy() { return (int) this.energyStorage.getStoredEnergy(); }
    public int getMaxEnergy() { return (int) this.energyStorage.getCapacity(); }

    /**
     * With 150 stored, asking for 200 returns false and leaves the 150 untouched.
     */
    public boolean consumeEnergy(int amount) {
        if (this.energyStorage.getStoredEnergy() >= amount) {
            this.energyStorage.extractEnergy(amount);
            setChanged();
            return true;
        }
        return false;
    }

    public int receiveEnergy(int amount) {
        int accepted = (int) energyStorage.receiveEnergy(amount);
        if (accepted > 0) setChanged();
        return accepted;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, CompactSlabPistonBlockEntity be) {
        // Adding the position hash staggers the 20-tick reads so that different pistons read on
        // different ticks.
        if (be.cachedWptCharge < 0 || (level.getGameTime() + pos.hashCode()) % 20 == 0) {
            be.cachedWptCharge = WirelessSolarReceiverManager.getWptChargeAt(level, pos);
        }
        if (be.cachedWptCharge > 0 && be.getEnergy() < be.getMaxEnergy()) {
            // A charge of 1.0 gives 20 per tick, and 0.02 gives 0.4, which rounds to 0 and is
            // raised to the minimum of 1.
            be.receiveEnergy(Math.max(1, Math.round(be.cachedWptCharge * 20.0f)));
        }

        // Each adjacent accumulator gives at most 100 per tick, limited by the free space.
        for (Direction dir : Direction.values()) {
            // Stops once full, so the remaining sides are not touched.
            if (be.getEnergy() >= be.getMaxEnergy()) break;
            if (level.getBlockEntity(pos.relative(dir)) instanceof SolidStateAccumulatorBlockEntity acc && acc.getStoredEnergy() > 0) {
                // With 1950 stored and an accumulator holding 300, drain is min(50, min(100, 300))
                // = 50, which leaves the accumulator at 250.
                int drain = Math.min(be.getMaxEnergy() - be.getEnergy(), Math.min(100, acc.getStoredEnergy()));
                acc.setStoredEnergy(acc.getStoredEnergy() - drain);
                be.receiveEnergy(drain);
            }
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Written as an int, and a missing key reads back as 0.
        output.putInt("storedEnergy", (int) energyStorage.getStoredEnergy());
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        energyStorage.setStoredEnergy(input.getIntOr("storedEnergy", 0));
    }
}
