/*
 * Triggers a mirage hologram trap with the tactical detonator. A sneaking use on the trap block
 * comes first, then a plain use of the item, which must spawn exactly one mirage decoy on top of
 * the trap. The decoy is then checked to refuse damage and to disappear after a fixed number of
 * ticks, leaving no decoy near the trap.
 */
package com.dallano.sandstorm.content.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.item.SandStormItems;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

class MirageDecoyEntityTest {
    @Test
    void E08_mirageDecoyAppearsCannotBeHurtAndVanishes() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        player.setPos(23000.5D, 64.0D, 5.5D);
        BlockPos trap = new BlockPos(23000, 64, 0);
        level.setBlockAndUpdate(trap, SandStormBlocks.MIRAGE_HOLOGRAM_TRAP.defaultBlockState());

        ItemStack detonator = new ItemStack(SandStormItems.TACTICAL_DETONATOR);
        player.setItemInHand(InteractionHand.MAIN_HAND, detonator);
        // Ticks until any cooldown on the detonator has ended, so neither use below is refused for
        // that reason.
        while (player.getCooldowns().isOnCooldown(detonator)) {
            server.tickServer();
        }
        // Shift is held only for the use on the trap block and released before the plain use of
        // the item.
        player.setShiftKeyDown(true);
        player.gameMode.useItemOn(player, level, detonator, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(trap), Direction.UP, trap, false));
        player.setShiftKeyDown(false);
        assertEquals(InteractionResult.SUCCESS, player.gameMode.useItem(player, level, detonator, InteractionHand.MAIN_HAND));
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);

        List<MirageDecoyEntity> decoys = level.getEntitiesOfClass(MirageDecoyEntity.class, new AABB(trap).inflate(2.0D));
        assertEquals(1, decoys.size());
        MirageDecoyEntity decoy = decoys.getFirst();
        assertSame(SandStormEntities.MIRAGE_DECOY, decoy.getType());
        // The trap is at y 64, so the decoy stands centred on the block above it: x and z plus
        // 0.5, y 65.
        assertEquals(new Vec3(23000.5D, 65.0D, 0.5D), decoy.position());

        // False means the hit was refused; health stays at 20 despite 50 damage.
        assertFalse(decoy.hurtServer(level, level.damageSources().generic(), 50.0F));
        assertEquals(20.0F, decoy.getHealth());

        // After 140 ticks the decoy still exists, and the 141st removes it, which pins its
        // lifetime to that tick.
        for (int i = 0; i < 140; i++) {
            server.tickServer();
        }
        assertFalse(decoy.isRemoved());
        server.tickServer();
        assertTrue(decoy.isRemoved());
        // A fresh query confirms that no decoy remains near the trap, not just that the one held
        // here was removed.
        assertTrue(level.getEntitiesOfClass(MirageDecoyEntity.class, new AABB(trap).inflate(2.0D)).isEmpty());
    }
}
