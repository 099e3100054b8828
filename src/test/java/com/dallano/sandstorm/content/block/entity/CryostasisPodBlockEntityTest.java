/*
 * Tests the cryostasis pod. A player who clicks the pod becomes its occupant and is held at its
 * centre, healed and cleared of poison. A redstone signal, a second click or moving far away
 * releases them, and the OCCUPIED block state follows the occupant in each case.
 */
package com.dallano.sandstorm.content.block.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.block.CryostasisPodBlock;
import com.dallano.sandstorm.content.block.SandStormBlocks;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Blocks;

class CryostasisPodBlockEntityTest {

    @Test
    void BE02_cryostasisPodHoldsAndHealsItsOccupantUntilRedstoneEjectsThem() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        BlockPos pos = new BlockPos(80100, 100, 0);
        // The pod faces east and the player stands on its east side, which is also the side the
        // ejection later pushes toward.
        level.setBlockAndUpdate(pos, SandStormBlocks.CRYOSTASIS_POD.defaultBlockState().setValue(CryostasisPodBlock.FACING, Direction.EAST));
        CryostasisPodBlockEntity pod = (CryostasisPodBlockEntity) level.getBlockEntity(pos);
        player.teleportTo(80101.5, 100, 0.5);
        player.setHealth(10.0F);
        player.addEffect(new MobEffectInstance(MobEffects.POISON, 200, 0));

        CryoRevivalVatBlockEntityTest.use(player, pos);
        assertTrue(level.getBlockState(pos).getValue(CryostasisPodBlock.OCCUPIED));
        assertTrue(pod.isOccupiedBy(player));
        // After 20 ticks the occupant is held at x 80100.5 and y 100.1, health has risen from 10
        // to 12, and the 200-tick poison is gone.
        for (int i = 0; i < 20; i++) server.tickServer();
        assertEquals(80100.5, player.getX());
        assertEquals(100.1, player.getY(), 1.0E-9);
        assertEquals(12.0F, player.getHealth());
        assertFalse(player.hasEffect(MobEffects.POISON));

        // A redstone block to the north powers the pod. One tick then clears the occupant and
        // pushes the player 1.1 blocks east of the centre with a velocity of 0.45 along x and 0.25
        // upward.
        level.setBlockAndUpdate(pos.north(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        server.tickServer();
        assertFalse(level.getBlockState(pos).getValue(CryostasisPodBlock.OCCUPIED));
        assertNull(pod.getOccupantUuid());
        assertEquals(80100.5 + 1.1, player.getX(), 1.0E-9);
        assertEquals(0.45, player.getDeltaMovement().x, 1.0E-9);
        assertEquals(0.25, player.getDeltaMovement().y, 1.0E-9);
    }

    @Test
    void podFreezesALongStayAndReleasesAnOccupantWhoLeaves() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        BlockPos pos = new BlockPos(80100, 100, 20);
        level.setBlockAndUpdate(pos, SandStormBlocks.CRYOSTASIS_POD.defaultBlockState());
        CryostasisPodBlockEntity pod = (CryostasisPodBlockEntity) level.getBlockEntity(pos);
        // Frozen ticks are reset so the count asserted after 102 ticks starts from zero.
        player.setTicksFrozen(0);

        CryoRevivalVatBlockEntityTest.use(player, pos);
        for (int i = 0; i < 102; i++) server.tickServer();
        assertEquals(12, player.getTicksFrozen());

        // A click from the occupant lets them out; then a far-away occupant is dropped.
        CryoRevivalVatBlockEntityTest.use(player, pos);
        assertNull(pod.getOccupantUuid());
        CryoRevivalVatBlockEntityTest.use(player, pos);
        assertTrue(pod.isOccupiedBy(player));
        // Moving the occupant 10 blocks up is enough for a single tick to release them and clear
        // OCCUPIED.
        player.teleportTo(80100.5, 110, 20.5);
        server.tickServer();
        assertNull(pod.getOccupantUuid());
        assertFalse(level.getBlockState(pos).getValue(CryostasisPodBlock.OCCUPIED));
    }
}
