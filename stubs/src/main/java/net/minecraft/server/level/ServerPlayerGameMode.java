// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** The server's handling of a player's right-click on a block or in the air. */
public class ServerPlayerGameMode {
    private final ServerPlayer player;
    private net.minecraft.world.level.GameType gameModeForPlayer = net.minecraft.world.level.GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public net.minecraft.world.level.GameType getGameModeForPlayer() {
        return gameModeForPlayer;
    }

    public boolean changeGameModeForPlayer(net.minecraft.world.level.GameType gameType) {
        if (gameType == gameModeForPlayer) {
            return false;
        }
        gameModeForPlayer = gameType;
        player.getAbilities().instabuild = gameType == net.minecraft.world.level.GameType.CREATIVE;
        return true;
    }

    /** The player breaks the block: the block sees playerWillDestroy, then the cell becomes air. */
    public boolean destroyBlock(net.minecraft.core.BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        state.getBlock().playerWillDestroy(level, pos, state, player);
        return level.setBlock(pos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), net.minecraft.world.level.block.Block.UPDATE_ALL);
    }

    /**
     * The block sees the held item first (an empty hand too); TRY_WITH_EMPTY_HAND hands the main-hand use on to the block's empty-hand use.
     * A sneaking player holding something skips the block. If the block passes, the item's useOn runs.
     */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockState state = level.getBlockState(hit.getBlockPos());
        boolean holdsSomething = !stack.isEmpty() || !player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty()
                || !player.getItemInHand(InteractionHand.OFF_HAND).isEmpty();
        if (!(player.isShiftKeyDown() && holdsSomething)) {
            InteractionResult result = state.useItemOn(stack, level, player, hand, hit);
            if (result == InteractionResult.TRY_WITH_EMPTY_HAND && hand == InteractionHand.MAIN_HAND) {
                result = state.useWithoutItem(level, player, hit);
            }
            if (result != InteractionResult.PASS && result != InteractionResult.TRY_WITH_EMPTY_HAND) {
                return result;
            }
        }
        if (!stack.isEmpty() && !player.getCooldowns().isOnCooldown(stack)) {
            return stack.getItem().useOn(new UseOnContext(player, hand, hit));
        }
        return InteractionResult.PASS;
    }

    /** A right-click in the air: the item's use, unless it is cooling down. */
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (stack.isEmpty() || player.getCooldowns().isOnCooldown(stack)) {
            return InteractionResult.PASS;
        }
        return stack.getItem().use(level, player, hand);
    }
}
