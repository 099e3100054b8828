/*
 * Holds one player by UUID inside a pod. While someone is held, each server tick pins them at the
 * pod's centre. Every tenth game tick it heals one point and clears poison and wither, and after
 * 100 held ticks it adds freeze time each tick. enterPlayer records the occupant and sets the
 * block's OCCUPIED state. The tick releases the occupant when they are missing, dead or farther
 * than three blocks, and ejectPlayer pushes them out of the facing side when the block is POWERED.
 * The UUID and timer are saved and sent to clients.
 */
package com.dallano.sandstorm.content.block.entity;

import com.dallano.sandstorm.content.block.CryostasisPodBlock;
import com.dallano.sandstorm.content.block.SandStormBlocks;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class CryostasisPodBlockEntity extends BlockEntity {

    /**
     * Null means the pod is empty; the block's OCCUPIED property is set alongside it in
     * enterPlayer, ejectPlayer and the tick's release path.
     */
    private UUID occupantUuid = null;
    /**
     * Counts ticks held since entry and resets to 0 on entry, exit, release or while empty.
     */
    private int freezeTimer = 0;

    public CryostasisPodBlockEntity(BlockPos pos, BlockState state) {
        this(SandStormBlocks.CRYOSTASIS_POD_BE, pos, state);
    }

    public CryostasisPodBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super((BlockEntityType<CryostasisPodBlockEntity>)type, pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, CryostasisPodBlockEntity be) {
        if (be.occupantUuid == null) {
            be.freezeTimer = 0;
            return;
        }

        Player player = level.getPlayerByUUID(be.occupantUuid);
        // 9.0 is a squared distance, so release happens past 3 blocks from the pod centre.
        if (player == null || !player.isAlive() || player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) > 9.0) {
            be.occupantUuid = null;
            be.freezeTimer = 0;
            level.setBlock(pos, state.setValue(CryostasisPodBlock.OCCUPIED, false), Block.UPDATE_ALL);
            return;
        }

        // Teleports every tick, so the held player cannot walk away while inside.
        player.teleportTo(pos.getX() + 0.5, pos.getY() + 0.1, pos.getZ() + 0.5);
        if (level.getGameTime() % 10L == 0L) {
            player.heal(1.0F);
            player.removeEffect(MobEffects.POISON);
            player.removeEffect(MobEffects.WITHER);
        }

        be.freezeTimer++;
        // Freezing begins on the 101st held tick, adding 6 frozen ticks each tick after that.
        if (be.freezeTimer > 100) {
            player.setTicksFrozen(player.getTicksFrozen() + 6);
        }

        // Ejection comes last, so a powered pod still pins, heals and counts on the tick it
        // ejects.
        if (state.getValue(CryostasisPodBlock.POWERED)) {
            be.ejectPlayer(player, state.getValue(CryostasisPodBlock.FACING));
        }
    }

    public void enterPlayer(Player player) {
        // Does nothing on the client or before the block entity has a level.
        if (this.level == null || this.level.isClientSide()) {
            return;
        }

        this.occupantUuid = player.getUUID();
        this.freezeTimer = 0;
        this.level.setBlock(this.worldPosition, this.getBlockState().setValue(CryostasisPodBlock.OCCUPIED, true), Block.UPDATE_ALL);
        this.level.playSound(null, this.worldPosition, SoundEvents.IRON_DOOR_CLOSE, SoundSource.BLOCKS, 1.0F, 0.9F);
        player.teleportTo(this.worldPosition.getX() + 0.5, this.worldPosition.getY() + 0.1, this.worldPosition.getZ() + 0.5);
        this.setChanged();
    }

    public void ejectPlayer(Player player, Direction facing) {
        if (this.level == null || this.level.isClientSide()) {
            return;
        }

        this.occupantUuid = null;
        this.freezeTimer = 0;
        this.level.setBlock(this.worldPosition, this.getBlockState().setValue(CryostasisPodBlock.OCCUPIED, false), Block.UPDATE_ALL);
        this.level.playSound(null, this.worldPosition, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 1.0F, 1.4F);

        // The exit point is 1.1 blocks out along the facing. For NORTH, step (0,0,-1) puts the
        // player at z+0.5-1.1 = z-0.6 and pushes them with velocity (0, 0.25, -0.45).
        double exitX = this.worldPosition.getX() + 0.5 + facing.getStepX() * 1.1;
        double exitY = this.worldPosition.getY() + 0.1;
        double exitZ = this.worldPosition.getZ() + 0.5 + facing.getStepZ() * 1.1;

        player.teleportTo(exitX, exitY, exitZ);
        player.setDeltaMovement(facing.getStepX() * 0.45, 0.25, facing.getStepZ() * 0.45);
        // Flags the player so the new velocity reaches the client.
        player.needsSync = true;
        this.setChanged();
    }

    public boolean isOccupiedBy(Player player) {
        return this.occupantUuid != null && this.occupantUuid.equals(player.getUUID());
    }

    public UUID getOccupantUuid() {
        return this.occupantUuid;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("freezeTimer", this.freezeTimer);
        // No key is written for an empty pod, so loading reads the empty default and leaves the
        // occupant null.
        if (this.occupantUuid != null) {
            output.putString("occupantUuid", this.occupantUuid.toString());
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        this.freezeTimer = input.getIntOr("freezeTimer", 0);

        // Clears the occupant first so a missing or malformed UUID string leaves the pod empty
        // rather than keeping an older value.
        this.occupantUuid = null;
        String uuidStr = input.getStringOr("occupantUuid", "");
        if (!uuidStr.isEmpty()) {
            try {
                this.occupantUuid = UUID.fromString(uuidStr);
            } catch (IllegalArgumentException ignored) {
                this.occupantUuid = null;
            }
        }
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
