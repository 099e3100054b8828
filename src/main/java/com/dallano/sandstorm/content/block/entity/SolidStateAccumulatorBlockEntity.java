/*
 * Holds one saved energy count with a fixed maximum; other code reads and writes it through the
 * getter and setter, and the value survives saving and reloading under the "storedEnergy" key.
 */
package com.dallano.sandstorm.content.block.entity;

import com.dallano.sandstorm.content.block.SandStormBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Passive energy cell. Generators fill it and machines beside it draw from it; dungeon generation
 * pre-charges it (up to 250,000).
 */
public class SolidStateAccumulatorBlockEntity extends BlockEntity {
    public static final int MAX_ENERGY = 1_000_000;

    private int storedEnergy;

    public SolidStateAccumulatorBlockEntity(BlockPos pos, BlockState state) {
        super(SandStormBlocks.SOLID_STATE_ACCUMULATOR_BE, pos, state);
    }

    public int getStoredEnergy() {
        return storedEnergy;
    }

    public void setStoredEnergy(int energy) {
        // Stores the value as given, with no clamping to 0..MAX_ENERGY, so callers keep it in
        // range; setChanged() marks the block entity dirty so the new amount gets saved.
        this.storedEnergy = energy;
        setChanged();
    }

    public int getMaxEnergy() {
        return MAX_ENERGY;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("storedEnergy", storedEnergy);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A save without the key loads as empty (0).
        this.storedEnergy = input.getIntOr("storedEnergy", 0);
    }
}
