/*
 * Turns weather and altitude into energy each server tick and hands it to adjacent solid-state
 * accumulators. calculateGeneration is a pure function of the level and position. tick caches its
 * result in currentGenerationRate and pushes a block update to clients only when that rate
 * changes. Stored energy and the rate are saved and also sent to clients through the update tag.
 */
package com.dallano.sandstorm.content.block.entity;

import com.dallano.sandstorm.component.EnergyStorageComponent;
import com.dallano.sandstorm.component.SandstormWeatherComponent;
import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.world.SandstormWeatherHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class StormWindTurbineBlockEntity extends BlockEntity {
    public static final long TURBINE_CAPACITY = 25000L;
    public static final long TURBINE_MAX_EXTRACT = 250L;
    public static final long BASE_GENERATION = 12L;

    private final EnergyStorageComponent energyStorage;
    private long currentGenerationRate = 0;

    public StormWindTurbineBlockEntity(BlockPos pos, BlockState state) {
        super(SandStormBlocks.STORM_WIND_TURBINE_BE, pos, state);
        this.energyStorage = new EnergyStorageComponent(TURBINE_CAPACITY, 0L, TURBINE_MAX_EXTRACT);
    }

    public EnergyStorageComponent getEnergyStorage() {
        return energyStorage;
    }

    public long getCurrentGenerationRate() {
        return currentGenerationRate;
    }

    public static long calculateGeneration(Level level, BlockPos pos) {
        // Nothing is generated unless the block above can see the sky.
        if (!level.canSeeSky(pos.above())) {
            return 0L;
        }

        long rate = BASE_GENERATION;

        // Bônus de altura (+1 a cada 4 blocos acima de Y 64, no máximo 18)
        long altitudeBonus = Math.max(0, Math.min(18, (pos.getY() - 64) / 4));
        rate += altitudeBonus;

        // Bônus de trovoada
        if (level.isThundering()) {
            rate += 25;
        }

        // Bônus de tempestade de areia
        SandstormWeatherComponent weather = SandstormWeatherHandler.getWeather();
        if (weather != null && weather.isActive()) {
            // The cast truncates, so intensity 0.5 adds 40 + 25 = 65; at Y 100 in a thunderstorm
            // with that storm, the total is 12 + 9 + 25 + 65 = 111.
            long stormBonus = 40 + (long)(weather.getIntensity() * 50);
            rate += stormBonus;
        }

        return rate;
    }

    public void tick(Level level, BlockPos pos, BlockState state) {
        // Generation and transfer run only on the server; clients learn the rate from update
        // packets.
        if (level.isClientSide()) return;

        long generated = calculateGeneration(level, pos);
        // The update is sent only on change, not every tick, because the rate stays steady while
        // the weather holds.
        if (generated != this.currentGenerationRate) {
            this.currentGenerationRate = generated;
            // Clients learn the new rate, which their renderer draws.
            level.sendBlockUpdated(pos, state, state, 3);
        }

        if (generated > 0) {
            this.energyStorage.receiveEnergy(generated);
            this.setChanged();
        }

        // Transferir energia para Acumuladores de Estado Sólido adjacentes
        if (this.energyStorage.getStoredEnergy() > 0) {
            for (Direction direction : Direction.values()) {
                BlockEntity neighborBe = level.getBlockEntity(pos.relative(direction));
                if (neighborBe instanceof SolidStateAccumulatorBlockEntity accumulator) {
                    // Free room in the accumulator, computed in int from its getters.
                    int space = accumulator.getMaxEnergy() - accumulator.getStoredEnergy();
                    if (space > 0) {
                        // Moves the least of the room, the turbine's current store and 250; stored
                        // energy is reread for each face, so later neighbors see what earlier ones
                        // took.
                        long transfer = Math.min(space, Math.min(this.energyStorage.getStoredEnergy(), TURBINE_MAX_EXTRACT));
                        this.energyStorage.extractEnergy(transfer);
                        this.setChanged();
                        // The transferred amount fits in int because it is at most
                        // TURBINE_MAX_EXTRACT.
                        accumulator.setStoredEnergy((int)(accumulator.getStoredEnergy() + transfer));
                    }
                }
            }
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putLong("storedEnergy", this.energyStorage.getStoredEnergy());
        // Saved so the update tag built from saveCustomOnly carries the rate to clients.
        output.putLong("currentGenerationRate", this.currentGenerationRate);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        this.energyStorage.setStoredEnergy(input.getLongOr("storedEnergy", 0L));
        this.currentGenerationRate = input.getLongOr("currentGenerationRate", 0L);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return this.saveCustomOnly(registries);
    }
}
