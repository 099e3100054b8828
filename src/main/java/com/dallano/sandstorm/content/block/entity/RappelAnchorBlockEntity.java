/*
 * Runs a rappel anchor through idle, deploying and retracting states that are stored as ints. When
 * deployment starts, the server finds how far down the shaft is open. Its tick then places one
 * rope block every second tick down to that depth, or while retracting removes one rope block per
 * tick from the bottom up. After the last block is gone it removes the anchor and drops the
 * matching winch item. While rope is out and not retracting, falling players near the rope are
 * caught onto a harness entity. Depth and state reach clients through the update tag, where the
 * client tick only spins the spool.
 */
package com.dallano.sandstorm.content.block.entity;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.entity.RappelHarnessEntity;
import com.dallano.sandstorm.content.entity.SandStormEntities;
import com.dallano.sandstorm.content.item.SandStormItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

public class RappelAnchorBlockEntity extends BlockEntity {

    /**
     * State codes are saved and synced as plain ints, and loadAdditional falls back to idle when
     * none is stored.
     */
    public static final int STATE_IDLE = 0;

    public static final int STATE_DEPLOYING = 1;

    public static final int STATE_RETRACTING = 2;

    /**
     * Caps the downward scan in calculateMaxTargetDepth, and is also the least number of blocks
     * cleanupRope checks.
     */
    public static final int MAX_DEPTH = 128;

    /**
     * Counts the blocks the rope reaches below the anchor; deploy steps raise it even when a block
     * could not be placed.
     */
    private int deployedDepth = 0;

    private int targetDepth = 0;

    private int state = STATE_IDLE;

    /**
     * Server ticks since the last deploy or retract began; deploy advances only on even values.
     */
    private int tickTimer = 0;

    /**
     * Exists only on the client, is neither saved nor synced, and keeps accumulating without
     * wrapping.
     */
    private float spoolAngle = 0f;

    public RappelAnchorBlockEntity(BlockPos pos, BlockState state) {
        super(SandStormBlocks.RAPPEL_ANCHOR_BE, pos, state);
    }

    public int getDeployedDepth() {
        return deployedDepth;
    }

    public int getState() {
        return state;
    }

    public float getSpoolAngle() {
        return spoolAngle;
    }

    public void startDeployment() {
        if (level == null) return;
        // Scans the shaft first, so a solid block right below the anchor gives 0 and the next even
        // tick finishes at once.
        targetDepth = calculateMaxTargetDepth();
        
        // Começa a descer a partir da âncora (profundidade zero)
        deployedDepth = 0;
        state = STATE_DEPLOYING;
        tickTimer = 0;
        setChanged();
        if (!level.isClientSide()) {
            // Flag 3 pushes the new state to clients so their tick starts spinning the spool.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    public void setupShowcaseDeployed(int depth) {
        // Sets the depth without placing any rope blocks. Since deployedDepth is above 0,
        // proximity catching stays active while idle.
        this.deployedDepth = depth;
        this.targetDepth = depth;
        this.state = STATE_IDLE;
        setChanged();
        if (level != null && !level.isClientSide()) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    public void startRetraction(Player player) {
        if (level == null) return;
        // deployedDepth is kept, so the tick removes that many blocks before removing the anchor.
        state = STATE_RETRACTING;
        tickTimer = 0;
        setChanged();
        if (!level.isClientSide()) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
            level.playSound(null, worldPosition, SoundEvents.ARMOR_EQUIP_CHAIN.value(), SoundSource.BLOCKS, 1.0f, 1.2f);
        }
    }

    /**
     * Counts consecutive air or rope blocks going down and stops at the first other block or below
     * the world floor. Example: anchor at y=70, air from 69 to 65 and stone at 64 gives 5.
     */
    private int calculateMaxTargetDepth() {
        if (level == null) return 0;
        int depth = 0;
        for (int i = 1; i <= MAX_DEPTH; i++) {
            BlockPos checkPos = worldPosition.below(i);
            if (checkPos.getY() < level.getMinY()) break;
            BlockState st = level.getBlockState(checkPos);
            if (st.isAir() || st.is(SandStormBlocks.RAPPEL_ROPE) || st.is(SandStormBlocks.GLOWING_RAPPEL_ROPE)) {
                depth = i;
            } else {
                break;
            }
        }
        return depth;
    }

    public void tick(Level level, BlockPos pos, BlockState state) {
        // On the client the spool turns 24 per tick while deploying and 36 per tick while
        // retracting, and nothing else changes.
        if (level.isClientSide()) {
            if (this.state == STATE_DEPLOYING) {
                // Gira o carretel ao desenrolar corda
                (this.spoolAngle) += 24.0f;
            } else if (this.state == STATE_RETRACTING) {
                // Gira o carretel no sentido oposto ao enrolar a corda
                (this.spoolAngle) -= 36.0f;
            }
            return;
        }

        tickTimer++;
        // The glowing anchor variant picks both the glowing rope block and the glowing winch drop.
        boolean isGlowing = state.is(SandStormBlocks.GLOWING_RAPPEL_ANCHOR);

        // --- SISTEMA DE CAPTURA FISÍCA POR PROXIMIDADE (GANCHOS GRUDANDO NA CORDA) ---
        if (this.state != STATE_RETRACTING && deployedDepth > 0) {
            // Catching works while deploying and while idle with rope out, but not while
            // retracting.
            checkProximityCatch(level, pos);
        }

        if (this.state == STATE_DEPLOYING) {
            // Anima destaque a cada 2 ticks para simular velocidade de deploy de corda
            if (tickTimer % 2 == 0) {
                // One block per two ticks, so a depth of 10 needs 20 ticks, plus one more even
                // tick to reach the finishing branch.
                if (deployedDepth < targetDepth) {
                    deployedDepth++;
                    BlockPos ropePos = pos.below(deployedDepth);
                    BlockState currentSt = level.getBlockState(ropePos);
                    
                    // Blocks that are neither air nor replaceable are left in place, but the depth
                    // still counts past them.
                    if (currentSt.isAir() || currentSt.canBeReplaced()) {
                        BlockState ropeState = isGlowing 
                            ? SandStormBlocks.GLOWING_RAPPEL_ROPE.defaultBlockState() 
                            : SandStormBlocks.RAPPEL_ROPE.defaultBlockState();
                        level.setBlock(ropePos, ropeState, 3);
                        
                        // Partículas nos blocos de corda recém-colocados
                        if (level instanceof ServerLevel serverLevel) {
                            if (isGlowing) {
                                serverLevel.sendParticles(ParticleTypes.GLOW,
                                        ropePos.getX() + 0.5, ropePos.getY() + 0.5, ropePos.getZ() + 0.5,
                                        3, 0.1, 0.1, 0.1, 0.02);
                            } else {
                                serverLevel.sendParticles(ParticleTypes.CRIT,
                                        ropePos.getX() + 0.5, ropePos.getY() + 0.5, ropePos.getZ() + 0.5,
                                        2, 0.1, 0.1, 0.1, 0.05);
                            }
                        }
                        
                        // Efeito sonoro de clique a cada 4 blocos desenrolados
                        if (deployedDepth % 4 == 0) {
                            level.playSound(null, pos, SoundEvents.CHAIN_STEP, SoundSource.BLOCKS, 0.6f, 1.4f);
                        }
                    }
                    
                    setChanged();
                    // Syncs every step so clients get the current depth during the descent.
                    level.sendBlockUpdated(pos, state, state, 3);
                } else {
                    // Terminou de descer até o chão
                    this.state = STATE_IDLE;
                    // The landing sound plays at the bottom of the rope and the bulb sound at the
                    // anchor.
                    level.playSound(null, pos.below(deployedDepth), SoundEvents.ANVIL_LAND, SoundSource.BLOCKS, 0.8f, 1.5f);
                    level.playSound(null, pos, SoundEvents.COPPER_BULB_TURN_ON, SoundSource.BLOCKS, 1.0f, 1.0f);
                    setChanged();
                    level.sendBlockUpdated(pos, state, state, 3);
                }
            }
        } else if (this.state == STATE_RETRACTING) {
            // Retraction takes one block per tick, twice as fast as deployment.
            if (deployedDepth > 0) {
                // Rápido: apaga o bloco de rope de baixo para cima
                BlockPos ropePos = pos.below(deployedDepth);
                BlockState currentRope = level.getBlockState(ropePos);
                // Only rope blocks are removed; anything that has filled the spot since stays.
                if (currentRope.is(SandStormBlocks.RAPPEL_ROPE) || currentRope.is(SandStormBlocks.GLOWING_RAPPEL_ROPE)) {
                    level.setBlock(ropePos, Blocks.AIR.defaultBlockState(), 3);
                }
                deployedDepth--;
                
                // Efeito de estalo do carretel a cada 3 blocos recolhidos
                if (deployedDepth % 3 == 0) {
                    level.playSound(null, pos, SoundEvents.CHAIN_HIT, SoundSource.BLOCKS, 0.5f, 1.6f);
                }
                setChanged();
                level.sendBlockUpdated(pos, state, state, 3);
            } else {
                // Terminou de subir: a âncora é removida e o item é dropado de volta
                this.state = STATE_IDLE;
                // Replacing the anchor with air also removes this block entity, so this is its
                // last tick.
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
                
                // Drope autêntico do respectivo winch
                Item dropItem = isGlowing 
                    ? SandStormItems.GLOWING_RAPPEL_WINCH 
                    : SandStormItems.RAPPEL_WINCH;
                ItemEntity itemEntity = new ItemEntity(
                        level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                        new ItemStack(dropItem));
                level.addFreshEntity(itemEntity);
                level.playSound(null, pos, SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 1.0f, 1.0f);
            }
        }
    }

    /**
     * The box reaches from half a block below the lowest rope to half a block above the anchor's
     * base, with 0.75 of margin on each side. Example: anchor at (10,64,10) with depth 5 gives x
     * 9.25 to 11.75 and y 58.5 to 64.5.
     */
    private void checkProximityCatch(Level level, BlockPos pos) {
        // Box de captura que cobre a corda inteira, com folga horizontal ao redor do bloco
        AABB catchBox = new AABB(
                pos.getX() - 0.75, pos.getY() - deployedDepth - 0.5, pos.getZ() - 0.75,
                pos.getX() + 1.75, pos.getY() + 0.5, pos.getZ() + 1.75);
        List<Player> nearbyPlayers = level.getEntitiesOfClass(Player.class, catchBox);
        for (Player player : nearbyPlayers) {
            if (canAutoCatch(player, pos)) {
                // Fall distance is cleared right away so the catch does not leave stored fall
                // damage.
                player.resetFallDistance();
                attachPlayer(player, player.blockPosition());
            }
        }
    }

    /**
     * Rejects riders, spectators, players still on the harness dismount cooldown (keyed by UUID
     * and game time) and players on the ground. Accepts a fall distance above 0.5 or a downward
     * speed faster than 0.15.
     */
    public boolean canAutoCatch(Player player, BlockPos anchorPos) {
        if (player.isPassenger() || player.isSpectator()) {
            return false;
        }
        if (RappelHarnessEntity.isOnDismountCooldown(player.getUUID(), player.level().getGameTime())) {
            return false;
        }
        if (player.onGround()) {
            return false;
        }
        // Agarra se está em queda ou caindo para dentro do percurso
        return player.fallDistance > 0.5 || player.getDeltaMovement().y < -0.15;
    }

    public void cleanupRope() {
        if (level == null || level.isClientSide()) return;
        // Scans at least MAX_DEPTH blocks, or further if deployedDepth is larger, and does not
        // stop at gaps. Every rope block in that column is removed, whatever placed it.
        for (int i = 1; i <= Math.max(deployedDepth, MAX_DEPTH); i++) {
            BlockPos ropePos = worldPosition.below(i);
            BlockState st = level.getBlockState(ropePos);
            if (st.is(SandStormBlocks.RAPPEL_ROPE) || st.is(SandStormBlocks.GLOWING_RAPPEL_ROPE)) {
                level.setBlock(ropePos, Blocks.AIR.defaultBlockState(), 3);
            }
        }
    }

    public void attachPlayer(Player player, BlockPos interactionPos) {
        if (level == null || level.isClientSide()) return;

        // Se o jogador já está em algum veículo/passageiro, não anexa novamente
        if (player.isPassenger()) return;

        // At depth 0 the span is still forced to at least one block. Example: anchor y=64 and
        // depth 10 give minY 54.1 and maxY 63.8, so a player at y=70 is placed at 63.8.
        double minY = worldPosition.getY() - Math.max(1, deployedDepth) + 0.1;
        double maxY = worldPosition.getY() - 0.2;
        
        // Usa a coordenada Y do jogador, limitada ao trecho da corda
        double spawnY = Math.max(minY, Math.min(maxY, player.getY()));

        RappelHarnessEntity harness = new RappelHarnessEntity(SandStormEntities.RAPPEL_HARNESS, level);
        harness.setPos(worldPosition.getX() + 0.5, spawnY, worldPosition.getZ() + 0.5);
        harness.setAnchorPos(worldPosition);
        harness.setMinY(minY);
        harness.setMaxY(maxY);
        
        // Zera o momento para o jogador ficar parado ao ser preso
        player.setDeltaMovement(0.0, 0.0, 0.0);
        player.resetFallDistance();
        
        // The harness is spawned into the level before the player mounts it.
        level.addFreshEntity(harness);
        player.startRiding(harness);
        
        // Um click mecânico de captura satisfatório
        level.playSound(null, worldPosition, SoundEvents.ARMOR_EQUIP_CHAIN.value(), SoundSource.PLAYERS, 1.0f, 1.2f);
    }

    /**
     * spoolAngle and tickTimer are not saved, so after a reload a running deployment restarts its
     * two-tick rhythm from 0.
     */
    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("deployedDepth", deployedDepth);
        output.putInt("targetDepth", targetDepth);
        output.putInt("state", state);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        deployedDepth = input.getIntOr("deployedDepth", 0);
        targetDepth = input.getIntOr("targetDepth", 0);
        state = input.getIntOr("state", STATE_IDLE);
    }

    /**
     * sendBlockUpdated sends this packet, which carries getUpdateTag to clients.
     */
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        tag.putInt("deployedDepth", deployedDepth);
        tag.putInt("state", state);
        return tag;
    }
}
