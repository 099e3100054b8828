/*
 * Holds one processing flag for the drill block, saves it, and mirrors it to clients. Outside of
 * loading, setProcessing is the only writer. It acts only on a real change: it marks the entity
 * dirty and asks the level to resend the block. The client then rebuilds its copy from the update
 * packet and tag, which both carry the same saved data.
 */
package com.dallano.sandstorm.content.block.entity;

import com.dallano.sandstorm.content.block.SandStormBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Deep core drill: drills while a redstone signal reaches its block; the flag is synced for the
 * renderer.
 */
public class DeepCoreDrillBlockEntity extends BlockEntity {
    private boolean processing;

    public DeepCoreDrillBlockEntity(BlockPos pos, BlockState state) {
        super(SandStormBlocks.DEEP_CORE_DRILL_BE, pos, state);
    }

    public boolean isProcessing() {
        return processing;
    }

    public void setProcessing(boolean processing) {
        // Unchanged values are skipped, so a caller that sets true every tick causes no save mark
        // and no client packet.
        if (this.processing != processing) {
            this.processing = processing;
            setChanged();
            if (level != null) {
                // Old and new state are the same block state because only the entity data changed.
                // Flag 3 asks for a neighbour update and a send to clients.
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
            }
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putBoolean("Processing", processing);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Absent key reads as not processing.
        processing = input.getBooleanOr("Processing", false);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The update tag is just the custom saved fields, so the client receives the Processing
        // key through loadAdditional.
        return saveCustomOnly(registries);
    }
}
