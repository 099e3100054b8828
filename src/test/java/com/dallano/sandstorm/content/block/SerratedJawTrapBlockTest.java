/*
 * Checks the serrated jaw trap. An untamed creature that touches it snaps it, loses 9 health, gets
 * strong Slowness and is held at the HELD stuck-speed multiplier. While snapped, the trap deals no
 * further damage, and the hold ends when the creature leaves. A plain click on a snapped trap does
 * nothing and a sneaking click rearms it. The second test covers springing by redstone and by a
 * careless click on an armed trap, and checks that a tamed wolf does not spring it.
 */
package com.dallano.sandstorm.content.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

class SerratedJawTrapBlockTest {
    /**
     * HELD is the stuck-speed multiplier the trap puts on a held creature: 0.01 on each axis.
     */
    private static final Vec3 HELD = new Vec3(0.01D, 0.01D, 0.01D);

    /**
     * Places a new untamed wolf at the centre of the block's x and z, standing in the trap.
     */
    private static Wolf wolfAt(ServerLevel level, BlockPos pos) {
        Wolf wolf = EntityType.WOLF.create(level, EntitySpawnReason.TRIGGERED);
        wolf.setPos(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D);
        level.addFreshEntity(wolf);
        return wolf;
    }

    /**
     * Right-clicks the top face of the block with nothing held. The finally block clears sneaking
     * even if the use throws, so the shared player is not left sneaking.
     */
    private static InteractionResult useEmptyHanded(ServerPlayer player, BlockPos pos, boolean sneaking) {
        // Items left in the shared player's hands by other tests would turn a sneaking click into an item use.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        player.setShiftKeyDown(sneaking);
        try {
            return player.gameMode.useItemOn(player, player.level(), ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        } finally {
            player.setShiftKeyDown(false);
        }
    }

    private static boolean snapped(ServerLevel level, BlockPos pos) {
        return level.getBlockState(pos).getValue(SerratedJawTrapBlock.SNAPPED);
    }

    @Test
    void B06_serratedJawTrapSnapsHoldsAndRearms() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        BlockPos pos = new BlockPos(20000, 64, 0);
        level.setBlockAndUpdate(pos, SandStormBlocks.SERRATED_JAW_TRAP.defaultBlockState());
        Wolf wolf = wolfAt(level, pos);
        float health = wolf.getHealth();

        // One tick lets the wolf's contact with the trap be processed.
        server.tickServer();
        assertTrue(snapped(level, pos));
        assertEquals(health - 9.0F, wolf.getHealth());
        // The first snap gives Slowness with amplifier 6 and 79 ticks left.
        assertEquals(6, wolf.getEffect(MobEffects.SLOWNESS).getAmplifier());
        assertEquals(79, wolf.getEffect(MobEffects.SLOWNESS).getDuration());
        assertEquals(HELD, wolf.getStuckSpeedMultiplier());

        // Held: no more damage; once the long slowness runs out, the short one is renewed on each contact.
        for (int i = 0; i < 100; i++) {
            server.tickServer();
        }
        assertEquals(health - 9.0F, wolf.getHealth());
        assertTrue(wolf.getEffect(MobEffects.SLOWNESS).getDuration() <= 20);
        assertEquals(HELD, wolf.getStuckSpeedMultiplier());

        // Moving the wolf 5 blocks away ends the contact, and the next tick resets its multiplier
        // to zero.
        wolf.setPos(pos.getX() + 5.5D, pos.getY(), pos.getZ() + 0.5D);
        server.tickServer();
        assertEquals(Vec3.ZERO, wolf.getStuckSpeedMultiplier());

        assertEquals(InteractionResult.PASS, useEmptyHanded(player, pos, false));
        assertTrue(snapped(level, pos));
        assertEquals(InteractionResult.SUCCESS, useEmptyHanded(player, pos, true));
        assertFalse(snapped(level, pos));
    }

    @Test
    void jawTrapSpringsOnRedstoneAndCarelessClicksButSparesTamedCompanions() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();

        BlockPos powered = new BlockPos(20010, 64, 0);
        level.setBlockAndUpdate(powered, SandStormBlocks.SERRATED_JAW_TRAP.defaultBlockState());
        // A redstone block beside the trap springs it through the neighbour update alone, with no
        // creature present.
        level.setBlockAndUpdate(powered.east(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        assertTrue(snapped(level, powered));

        BlockPos clicked = new BlockPos(20020, 64, 0);
        level.setBlockAndUpdate(clicked, SandStormBlocks.SERRATED_JAW_TRAP.defaultBlockState());
        // The player starts at full health, so the 9-point loss from the careless click can be
        // measured exactly.
        player.setHealth(player.getMaxHealth());
        float playerHealth = player.getHealth();
        assertEquals(InteractionResult.SUCCESS, useEmptyHanded(player, clicked, false));
        assertTrue(snapped(level, clicked));
        assertEquals(playerHealth - 9.0F, player.getHealth());
        // Health and Slowness are restored because the same player is used by other tests.
        player.setHealth(player.getMaxHealth());
        player.removeEffect(MobEffects.SLOWNESS);

        BlockPos guarded = new BlockPos(20030, 64, 0);
        level.setBlockAndUpdate(guarded, SandStormBlocks.SERRATED_JAW_TRAP.defaultBlockState());
        Wolf pet = wolfAt(level, guarded);
        pet.setTame(true, true);
        server.tickServer();
        // A tamed wolf standing in the trap for a tick leaves it armed and takes neither damage
        // nor Slowness.
        assertFalse(snapped(level, guarded));
        assertEquals(pet.getMaxHealth(), pet.getHealth());
        assertFalse(pet.hasEffect(MobEffects.SLOWNESS));
    }
}
