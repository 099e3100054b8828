/*
 * Animates a crate lid. toggleOpen flips the target state and pushes it to clients. The static
 * tick steps the current openness toward 0 or 1 and keeps the previous value so rendering can
 * interpolate between ticks. Only the open flag and openness are saved and synced; loading sets
 * the previous value equal to the loaded openness.
 */
package com.dallano.sandstorm.content.block.entity;

import com.dallano.sandstorm.content.block.SandStormBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Sandstone crate: its lid swings open or shut like a chest lid, 0.1 of the way per tick.
 */
public class SandstoneCrateBlockEntity extends BlockEntity {
    /**
     * At 0.1 per tick a full swing takes 10 ticks.
     */
    private static final float LID_STEP = 0.1f;

    private boolean open;
    private float openness;
    private float prevOpenness;

    public SandstoneCrateBlockEntity(BlockPos pos, BlockState state) {
        super(SandStormBlocks.SANDSTONE_CRATE_BE, pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, SandstoneCrateBlockEntity crate) {
        // Recorded before stepping so getOpenNess can blend last tick's position with this tick's.
        crate.prevOpenness = crate.openness;
        float target = crate.open ? 1.0f : 0.0f;
        if (crate.openness < target) {
            // Clamped to the target so a step cannot overshoot; for example, 0.95 plus 0.1 stops
            // at 1.0.
            crate.openness = Math.min(target, crate.openness + LID_STEP);
        } else if (crate.openness > target) {
            crate.openness = Math.max(target, crate.openness - LID_STEP);
        }
    }

    public void toggleOpen() {
        // Toggling mid-swing reverses the lid from its current position, because openness is left
        // untouched.
        open = !open;
        setChanged();
        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    /** Lid position between ticks, 0 shut to 1 open. */
    public float getOpenNess(float partialTick) {
        // With previous 0.3, current 0.4 and partialTick 0.5, this returns 0.35.
        return Mth.lerp(partialTick, prevOpenness, openness);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putBoolean("Open", open);
        output.putFloat("Openness", openness);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        open = input.getBooleanOr("Open", false);
        // The lid goes on from where it was, so a client copy swings it after an update.
        openness = input.getFloatOr("Openness", open ? 1.0f : 0.0f);
        // Setting the previous value too keeps interpolation from blending against a stale
        // position right after loading.
        prevOpenness = openness;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The update tag holds the saved Open and Openness fields, which loadAdditional reads on
        // the client.
        return this.saveCustomOnly(registries);
    }
}
