/*
 * Drives the open and close animation of the vault door controller as a progress value from 0,
 * closed, to 1, open. tick moves progress one sixtieth toward the block state's OPEN value and
 * keeps the previous value, and getProgress interpolates between the two so rendering is smooth
 * between ticks. The constructor and loadAdditional both set prevProgress equal to progress so no
 * jump is drawn, and progress is saved and sent to clients through the update tag.
 */
package com.dallano.sandstorm.content.block.entity;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.block.VaultDoorControllerBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class VaultDoorControllerBlockEntity extends BlockEntity {

    /**
     * Ticks for a full travel, so 60 ticks, 3 seconds at 20 ticks per second, from closed to open.
     */
    private static final float TOTAL_ANIMATION_TICKS = 60.0f;

    private float progress;
    private float prevProgress;

    // ------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------

    public VaultDoorControllerBlockEntity(BlockPos pos, BlockState state) {
        this(SandStormBlocks.VAULT_DOOR_CONTROLLER_BE, pos, state);
    }

    /**
     * Starts at the end the block state already shows, so a controller placed or loaded open does
     * not animate; a state without OPEN starts closed.
     */
    public VaultDoorControllerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super((BlockEntityType) type, pos, state);
        boolean open = state.hasProperty(VaultDoorControllerBlock.OPEN)
                && state.getValue(VaultDoorControllerBlock.OPEN);
        this.progress = open ? 1.0f : 0.0f;
        this.prevProgress = this.progress;
    }

    // ------------------------------------------------------------------
    // Ticker
    // ------------------------------------------------------------------

    public static void tick(Level level, BlockPos pos, BlockState state,
                             VaultDoorControllerBlockEntity entity) {
        // Saved before stepping so getProgress can blend last tick's value with this one.
        entity.prevProgress = entity.progress;

        boolean open = state.getValue(VaultDoorControllerBlock.OPEN);
        float step = 1.0f / TOTAL_ANIMATION_TICKS;

        // Moves toward the target and stops there, e.g. 0.99 plus 1/60 clamps to 1.0; reversing
        // mid-way continues from the current value.
        if (open && entity.progress < 1.0f) {
            entity.progress = Math.min(1.0f, entity.progress + step);
        } else if (!open && entity.progress > 0.0f) {
            entity.progress = Math.max(0.0f, entity.progress - step);
        }
    }

    /**
     * Returns the interpolated progress for rendering, clamped to [0, 1].
     *
     * @param partialTick the partial tick delta from the renderer
     * @return interpolated value between prevProgress and progress
     */
    public float getProgress(float partialTick) {
        // E.g. prevProgress 0.5, progress 0.5167 and partialTick 0.5 give about 0.508.
        return Mth.clamp(Mth.lerp(partialTick, prevProgress, progress), 0.0f, 1.0f);
    }

    // ------------------------------------------------------------------
    // Save / Load
    // ------------------------------------------------------------------

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putFloat("progress", progress);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A missing key loads as closed; prevProgress follows so the renderer does not blend from
        // a stale value.
        this.progress = input.getFloatOr("progress", 0.0f);
        this.prevProgress = this.progress;
    }

    // ------------------------------------------------------------------
    // Client sync
    // ------------------------------------------------------------------

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return this.saveCustomOnly(registries);
    }
}
