/*
 * Holds a hand-cranked generator's stored energy and a countdown of active ticks, and feeds that
 * energy to adjacent machines while the countdown runs. Cranking calls crank(), which adds energy,
 * extends the countdown and reports the position to HandCrankedGeneratorManager on the server.
 * Each server tick, serverTick() decrements the countdown, re-reports the remaining ticks and
 * pushes energy to neighbours. Once the countdown reaches zero it clears the block's ACTIVE
 * property. Removal unregisters the position, and the energy and countdown are saved and synced to
 * clients.
 */
package com.dallano.sandstorm.content.block.entity;

import com.dallano.sandstorm.component.EnergyStorageComponent;
import com.dallano.sandstorm.content.block.HandCrankedGeneratorBlock;
import com.dallano.sandstorm.content.block.HandCrankedGeneratorManager;
import com.dallano.sandstorm.content.block.SandStormBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class HandCrankedGeneratorBlockEntity extends BlockEntity {
    public static final long CAPACITY = 5000L;
    public static final long MAX_TRANSFER = 100L;

    /**
     * Energy buffer. Its stored amount is read and written directly for neighbour pushes, saving
     * and loading.
     */
    private final EnergyStorageComponent energyStorage = new EnergyStorageComponent(CAPACITY, 0L, MAX_TRANSFER);
    /**
     * Remaining ticks of output. It is capped at 200 by crank() and counts down by one per server
     * tick.
     */
    private int activeTicks = 0;

    public HandCrankedGeneratorBlockEntity(BlockPos pos, BlockState state) {
        this(SandStormBlocks.HAND_CRANKED_GENERATOR_BE, pos, state);
    }

    public HandCrankedGeneratorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        // Unchecked cast, because the superclass constructor takes the typed BlockEntityType.
        super((BlockEntityType<HandCrankedGeneratorBlockEntity>) type, pos, state);
    }

    public EnergyStorageComponent getEnergyStorage() {
        return this.energyStorage;
    }

    public int getActiveTicks() {
        return this.activeTicks;
    }

    public void crank(int energyAmount, int durationTicks) {
        energyStorage.receiveEnergy(energyAmount);
        // Each crank extends the countdown but never past 200. For example, 150 remaining plus 80
        // gives 200, not 230.
        this.activeTicks = Math.min(200, this.activeTicks + durationTicks);
        // The manager is only updated on the server, and only once the entity has a level.
        if (level != null && !level.isClientSide()) {
            HandCrankedGeneratorManager.registerActive(level.dimension(), worldPosition, this.activeTicks);
        }
        setChanged();
    }

    public void serverTick(Level level, BlockPos pos, BlockState state) {
        boolean dirty = false;
        // Energy only flows out while the countdown runs. An idle generator keeps its charge.
        if (this.activeTicks > 0) {
            this.activeTicks--;
            dirty = true;

            // Refreshes the manager's entry every tick so that it tracks the shrinking countdown.
            HandCrankedGeneratorManager.registerActive(level.dimension(), pos, this.activeTicks);

            if (this.energyStorage.getStoredEnergy() > 0L) {
                for (Direction dir : Direction.values()) {
                    BlockEntity neighbor = level.getBlockEntity(pos.relative(dir));
                    if (neighbor instanceof BaseMachineBlockEntity machine) {
                        int needed = machine.getMaxEnergy() - machine.getEnergy();
                        if (needed > 0) {
                            // Each neighbour gets at most MAX_TRANSFER per tick, and no more than
                            // it needs or than is stored. For example, with 250 stored, a machine
                            // needing 40 gets 40, and the next one needing 500 gets 100. All six
                            // sides can therefore drain up to 600 per tick.
                            int toPush = (int) Math.min(needed, Math.min(MAX_TRANSFER, this.energyStorage.getStoredEnergy()));
                            if (toPush > 0) {
                                this.energyStorage.setStoredEnergy(this.energyStorage.getStoredEnergy() - toPush);
                                machine.setEnergy(machine.getEnergy() + toPush);
                                dirty = true;
                            }
                        }
                    }
                }
            }

            // Runs on the tick the countdown reaches zero. Flag 3 notifies neighbours and sends
            // the new state to clients.
            if (this.activeTicks == 0 && state.getValue(HandCrankedGeneratorBlock.ACTIVE)) {
                level.setBlock(pos, state.setValue(HandCrankedGeneratorBlock.ACTIVE, false), 3);
                dirty = true;
            }
        }

        if (dirty) setChanged();
    }

    @Override
    public void setRemoved() {
        if (level != null && !level.isClientSide()) {
            // Drops the position from the manager so that a removed generator is no longer tracked
            // as active.
            HandCrankedGeneratorManager.unregisterGenerator(level.dimension(), worldPosition);
        }
        super.setRemoved();
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putLong("storedEnergy", energyStorage.getStoredEnergy());
        output.putInt("activeTicks", this.activeTicks);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        energyStorage.setStoredEnergy(input.getLongOr("storedEnergy", 0L));
        this.activeTicks = input.getIntOr("activeTicks", 0);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The client update carries only this entity's own saved fields, storedEnergy and
        // activeTicks.
        return saveCustomOnly(registries);
    }
}
