/*
 * Stores energy for a heavy kinetic piston and, on each server tick, tops it up and may trigger an
 * extension. Energy comes from a cached wireless solar charge and from adjacent
 * SolidStateAccumulatorBlockEntity neighbours. The piston extends when it is retracted, has at
 * least ENERGY_PER_PUSH stored and has a redstone signal. Getters and setters narrow the
 * long-based storage to int for callers and for saving.
 */
package com.dallano.sandstorm.content.block.entity;

import com.dallano.sandstorm.component.EnergyStorageComponent;
import com.dallano.sandstorm.content.block.HeavyKineticPistonBlock;
import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.block.WirelessSolarReceiverManager;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class HeavyKineticPistonBlockEntity extends BlockEntity {
    private final EnergyStorageComponent energyStorage = new EnergyStorageComponent(5000L, 500L, 500L);
    /**
     * A negative value means the charge has not been read yet, which forces a lookup on the first
     * tick.
     */
    private float cachedWptCharge = -1.0f;

    public HeavyKineticPistonBlockEntity(BlockPos pos, BlockState state) {
        super(SandStormBlocks.HEAVY_KINETIC_PISTON_BE, pos, state);
    }

    public int getEnergy() { return (int) this.energyStorage.getStoredEnergy(); }
    public int getMaxEnergy() { return (int) this.energyStorage.getCapacity(); }

    public void setEnergy(int amount) {
        this.energyStorage.setStoredEnergy(amount);
        setChanged();
    }

    /**
     * All or nothing. If the stored amount is below the request, nothing is extracted and false is
     * returned.
     */
    public boolean consumeEnergy(int amount) {
        if (this.energyStorage.getStoredEnergy() >= amount) {
            this.energyStorage.extractEnergy(amount);
            setChanged();
            return true;
        }
        return false;
    }

    /**
     * Returns the amount the storage actually accepted, and only marks the entity dirty when that
     * amount is positive.
     */
    public int receiveEnergy(int amount) {
        int accepted = (int) energyStorage.receiveEnergy(amount);
        if (accepted > 0) setChanged();
        return accepted;
    }

    public EnergyStorageComponent getEnergyStorage() {
        return this.energyStorage;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, HeavyKineticPistonBlockEntity be) {
        // Periodically refresh WPT charge cache
        if (be.cachedWptCharge < 0 || (level.getGameTime() + pos.hashCode()) % 20 == 0) {
            be.cachedWptCharge = WirelessSolarReceiverManager.getWptChargeAt(level, pos);
        }

        // Charge from WPT
        if (be.cachedWptCharge > 0 && be.getEnergy() < be.getMaxEnergy()) {
            // Scales the cached charge by 20 and adds at least 1. For example, 0.3 gives 6, and
            // 0.01 rounds to 0 but still adds 1.
            int toAdd = Math.round(be.cachedWptCharge * 20.0f);
            be.receiveEnergy(Math.max(1, toAdd));
        }

        // Absorb energy from adjacent Solid State Accumulators
        if (be.getEnergy() < be.getMaxEnergy()) {
            for (Direction dir : Direction.values()) {
                BlockEntity neighbor = level.getBlockEntity(pos.relative(dir));
                if (neighbor instanceof SolidStateAccumulatorBlockEntity acc) {
                    if (acc.getStoredEnergy() > 0) {
                        int needed = be.getMaxEnergy() - be.getEnergy();
                        // Each accumulator gives at most 100 per tick and no more than the
                        // remaining room. For example, with 250 of room and 80 in the accumulator,
                        // 80 is drained.
                        int drain = Math.min(needed, Math.min(100, acc.getStoredEnergy()));
                        acc.setStoredEnergy(acc.getStoredEnergy() - drain);
                        be.receiveEnergy(drain);
                        // Stops scanning sides once full, so later accumulators keep their energy.
                        if (be.getEnergy() >= be.getMaxEnergy()) break;
                    }
                }
            }
        }

        // Auto-extend when powered and has enough energy
        if (!state.getValue(HeavyKineticPistonBlock.EXTENDED) && be.getEnergy() >= HeavyKineticPistonBlock.ENERGY_PER_PUSH) {
            if (state.getBlock() instanceof HeavyKineticPistonBlock pistonBlock) {
                // Checked only on every fourth game tick, and only when the facing side has a
                // signal.
                if (level.getGameTime() % 4 == 0 && pistonBlock.hasSignal(level, pos, state.getValue(HeavyKineticPistonBlock.FACING))) {
                    pistonBlock.checkIfExtend(level, pos, state);
                }
            }
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Energy is saved as an int, matching the int getters.
        output.putInt("storedEnergy", (int) energyStorage.getStoredEnergy());
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        energyStorage.setStoredEnergy(input.getIntOr("storedEnergy", 0));
    }
}
