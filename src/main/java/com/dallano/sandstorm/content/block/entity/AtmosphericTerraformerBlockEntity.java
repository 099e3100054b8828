/*
 * Holds one energy store, with both constructor limits at 100,000, and keeps the stored amount
 * across saves. It does not tick, so the energy moves only through the object returned by
 * getEnergyStorage.
 */
package com.dallano.sandstorm.content.block.entity;

import com.dallano.sandstorm.component.EnergyStorageComponent;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Atmospheric terraformer. Its energy buffer takes what an adjacent stellar reactor pushes.
 */
public class AtmosphericTerraformerBlockEntity extends BlockEntity {
    /**
     * Capacity and rates are never written to disk, so after a reload they always come back from
     * this field's constructor arguments.
     */
    private final EnergyStorageComponent energyStorage = new EnergyStorageComponent(100_000L, 100_000L);

    public AtmosphericTerraformerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public EnergyStorageComponent getEnergyStorage() {
        return energyStorage;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Only the amount is written, as a long under storedEnergy.
        output.putLong("storedEnergy", energyStorage.getStoredEnergy());
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A save without storedEnergy restores an empty buffer through the 0 default.
        energyStorage.setStoredEnergy(input.getLongOr("storedEnergy", 0L));
    }
}
