package com.dallano.sandstorm.content.block.entity;

import com.dallano.sandstorm.component.EnergyStorageComponent;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Cryogenic atmospheric chiller. Its energy buffer takes what an adjacent stellar reactor pushes.
 */
public class CryogenicAtmosphericChillerBlockEntity extends BlockEntity {
    private final EnergyStorageComponent energyStorage = new EnergyStorageComponent(100_000L, 100_000L);

    public CryogenicAtmosphericChillerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public EnergyStorageComponent getEnergyStorage() {
        return energyStorage;
    }
}
