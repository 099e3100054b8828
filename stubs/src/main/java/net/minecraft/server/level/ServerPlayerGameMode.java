// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** The server's handling of a player's right-click on a block. */
public class ServerPlayerGameMode {
    /** The block sees the held item first; TRY_WITH_EMPTY_HAND hands the main-hand use on to the block's empty-hand use. */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockState state = level.getBlockState(hit.getBlockPos());
        if (!stack.isEmpty()) {
            InteractionResult result = state.useItemOn(stack, level, player, hand, hit);
            if (result != InteractionResult.TRY_WITH_EMPTY_HAND) {
                return result;
            }
            if (hand != InteractionHand.MAIN_HAND) {
                return InteractionResult.PASS;
            }
        }
        return state.useWithoutItem(level, player, hit);
    }
}
