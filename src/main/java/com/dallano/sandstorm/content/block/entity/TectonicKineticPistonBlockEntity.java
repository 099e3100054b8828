/*
 * Holds energy for the piston and tops it up each server tick from a wireless solar charge looked
 * up through WirelessSolarReceiverManager. The lookup is cached and refreshed about once a second,
 * and the trickle added each tick is the charge times 25, capped at the free space. consumeEnergy
 * lets callers spend the energy all or nothing, and the stored amount is saved as a long under
 * Energy.
 */
package com.dallano.sandstorm.content.block.entity;

import com.dallano.sandstorm.component.EnergyStorageComponent;
import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.block.WirelessSolarReceiverManager;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class TectonicKineticPistonBlockEntity extends BlockEntity {

    private final EnergyStorageComponent energyStorage =
            new EnergyStorageComponent(20_000L, 2_000L, 1_000L);

    /**
     * Negative means not yet read, which forces a lookup on the first tick after creation or load,
     * since the value is not saved.
     */
    private float cachedWptCharge = -1;

    public TectonicKineticPistonBlockEntity(BlockPos pos, BlockState state) {
        super(SandStormBlocks.TECTONIC_KINETIC_PISTON_BE, pos, state);
    }

    public int getEnergy() { return (int) energyStorage.getStoredEnergy(); }
    public int getMaxEnergy() { return (int) energyStorage.getCapacity(); }

    public void setEnergy(int amount) {
        energyStorage.setStoredEnergy(amount);
        setChanged();
    }

    /**
     * All or nothing: returns false and takes nothing when the store holds less than amount.
     */
    public boolean consumeEnergy(int amount) {
        if (energyStorage.getStoredEnergy() >= amount) {
            energyStorage.extractEnergy(amount);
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

    public EnergyStorageComponent getEnergyStorage() {
        return energyStorage;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, TectonicKineticPistonBlockEntity be) {
        // Refreshes every 20 ticks; adding pos.hashCode() spreads different pistons over different
        // ticks instead of all looking up at once.
        if (be.cachedWptCharge < 0 || (level.getGameTime() + pos.hashCode()) % 20 == 0) {
            be.cachedWptCharge = WirelessSolarReceiverManager.getWptChargeAt(level, pos);
        }

        if (be.cachedWptCharge > 0 && be.getEnergy() < be.getMaxEnergy()) {
            // E.g. a charge of 0.4 adds 10 per tick; below 0.04 the int cast gives 0 and nothing
            // is added.
            int trickle = Math.min((int) (be.cachedWptCharge * 25), be.getMaxEnergy() - be.getEnergy());
            if (trickle > 0) be.receiveEnergy(trickle);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putLong("Energy", energyStorage.getStoredEnergy());
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        long energy = input.getLongOr("Energy", 0L);
        energyStorage.setStoredEnergy(energy);
    }
}
