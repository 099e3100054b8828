package com.dallano.sandstorm.content.block.entity;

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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Kinetic railgun: a shot spends 5000 stored energy and leaves a 60-tick cooldown that counts
 * down each tick. Both values are synced for the renderer's recoil.
 */
public class KineticRailgunBlockEntity extends BlockEntity {
    public static final int SHOT_ENERGY = 5000;
    public static final int SHOT_COOLDOWN = 60;
    public static final int MAX_ENERGY = 50000;

    private int storedEnergy;
    private int cooldown;

    public KineticRailgunBlockEntity(BlockPos pos, BlockState state) {
        super(SandStormBlocks.KINETIC_RAILGUN_BE, pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, KineticRailgunBlockEntity railgun) {
        if (railgun.cooldown > 0) {
            railgun.cooldown--;
        }
        // Absorb energy from adjacent Solid State Accumulators: at most 100 from each, limited by
        // the free space. Only the server's copy draws, so the client's does not drain its own.
        if (!level.isClientSide() && railgun.storedEnergy < MAX_ENERGY) {
            int before = railgun.storedEnergy;
            for (Direction dir : Direction.values()) {
                BlockEntity neighbor = level.getBlockEntity(pos.relative(dir));
                if (neighbor instanceof SolidStateAccumulatorBlockEntity acc && acc.getStoredEnergy() > 0) {
                    int drain = Math.min(MAX_ENERGY - railgun.storedEnergy, Math.min(100, acc.getStoredEnergy()));
                    acc.setStoredEnergy(acc.getStoredEnergy() - drain);
                    railgun.receiveEnergy(drain);
                    if (railgun.storedEnergy >= MAX_ENERGY) break;
                }
            }
            if (railgun.storedEnergy != before) {
                // Clients learn the charge, which the renderer's ready light reads.
                level.sendBlockUpdated(pos, state, state, 3);
            }
        }
    }

    /** Stores up to the buffer's room and returns what was taken. */
    public int receiveEnergy(int amount) {
        int accepted = Math.max(0, Math.min(amount, MAX_ENERGY - storedEnergy));
        storedEnergy += accepted;
        setChanged();
        return accepted;
    }

    /** Fires when charged and cooled down; returns whether it fired. */
    public boolean fire() {
        if (cooldown > 0 || storedEnergy < SHOT_ENERGY) {
            return false;
        }
        storedEnergy -= SHOT_ENERGY;
        cooldown = SHOT_COOLDOWN;
        setChanged();
        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
        return true;
    }

    public int getCooldown() {
        return cooldown;
    }

    public int getStoredEnergy() {
        return storedEnergy;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("Energy", storedEnergy);
        output.putInt("Cooldown", cooldown);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        storedEnergy = input.getIntOr("Energy", 0);
        cooldown = input.getIntOr("Cooldown", 0);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return saveCustomOnly(registries);
    }
}
