/*
 * Stores the pod's owner, clone flag, nutrient level, energy and name, saves them and sends them
 * to clients as the saved data. Outside of loading, bindOwner is the only method here that changes
 * state. The first call records the player's UUID, sets the clone flag and pushes a block update,
 * and later calls do nothing. Nutrients, energy and name have getters but no setters here, so they
 * keep 100, 100000 and an empty string unless saved data says otherwise.
 */
package com.dallano.sandstorm.content.block.entity;

import java.util.UUID;

import com.dallano.sandstorm.content.block.SandStormBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Lower half of a quantum sleeper pod: holds its owner's clone in nutrient fluid. The values are
 * synced for the renderer.
 */
public class QuantumSleeperPodBlockEntity extends BlockEntity {
    private boolean hasClone;
    /**
     * Loading falls back to these same defaults when the keys are absent.
     */
    private int bioNutrients = 100;
    private int storedEnergy = 100000;
    /**
     * Null means unbound, and it is written to saved data only when set.
     */
    private UUID ownerUuid;
    private String customPodName = "";

    public QuantumSleeperPodBlockEntity(BlockPos pos, BlockState state) {
        super(SandStormBlocks.QUANTUM_SLEEPER_POD_BE, pos, state);
    }

    /** Binds the pod to the player and grows their clone in it; a bound pod keeps its owner. */
    public void bindOwner(Player player) {
        // Once bound, a later call from any player leaves the owner and clone flag unchanged.
        if (ownerUuid != null) {
            return;
        }
        ownerUuid = player.getUUID();
        hasClone = true;
        setChanged();
        if (level != null) {
            // Sends the new owner and clone flag to clients.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    public boolean hasClone() {
        return hasClone;
    }

    public int getBioNutrients() {
        return bioNutrients;
    }

    public int getStoredEnergy() {
        return storedEnergy;
    }

    public UUID getOwnerUuid() {
        return ownerUuid;
    }

    public String getCustomPodName() {
        return customPodName;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putBoolean("HasClone", hasClone);
        output.putInt("BioNutrients", bioNutrients);
        output.putInt("Energy", storedEnergy);
        if (ownerUuid != null) {
            // Stored as the UUID's string form; an unbound pod omits the key.
            output.putString("Owner", ownerUuid.toString());
        }
        output.putString("PodName", customPodName);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        hasClone = input.getBooleanOr("HasClone", false);
        bioNutrients = input.getIntOr("BioNutrients", 100);
        storedEnergy = input.getIntOr("Energy", 100000);
        String owner = input.getStringOr("Owner", "");
        // An absent or empty Owner string means unbound. Any other string goes to UUID.fromString,
        // which throws if it is not a valid UUID.
        ownerUuid = owner.isEmpty() ? null : UUID.fromString(owner);
        customPodName = input.getStringOr("PodName", "");
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Clients receive the same fields as a save, including the owner UUID.
        return saveCustomOnly(registries);
    }
}
