/*
 * Checks the grazer in three stages. Without a target it leaves a player standing two blocks away
 * unharmed. When ridden, it covers more ground on sand than off it, by the ratio of its two speed
 * multipliers. A fire hit breaks its canisters into a blast that reaches a drone beside it. A line
 * of sand is laid at z 10, so rideForward can repeat the same ride once on sand and once at z 2.5
 * and compare the distances.
 */
package com.dallano.sandstorm.content.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

class GrazerEntityTest {
    @Test
    void E16_grazerIsNeutralRupturesItsCanistersAndRunsFasterOnSand() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        FanghornEntityTest.floor(level, 106000, 106030, 0, 4);
        // Sand at y 63 from x 106000 to 106030 lies under the grazer when rideForward places it at
        // z 10.5.
        for (int x = 106000; x <= 106030; x++) {
            level.setBlockAndUpdate(new BlockPos(x, 63, 10), Blocks.SAND.defaultBlockState());
        }
        GrazerEntity grazer = FanghornEntityTest.spawn(level, SandStormEntities.GRAZER, 106002.5D, 2.5D);
        ServerPlayer player = FanghornEntityTest.survivalPlayerAt(server, 106004.5D, 2.5D);

        // Neutral: a player close by is left alone.
        for (int i = 0; i < 40; i++) {
            server.tickServer();
        }
        assertNull(grazer.getTarget());
        assertEquals(player.getMaxHealth(), player.getHealth());

        // Ridden, it runs 1.35x its speed on sand and 1.15x elsewhere.
        grazer.setOverridden(true);
        player.interactOn(grazer, InteractionHand.MAIN_HAND);
        // In Minecraft a yaw of −90 faces +x, so forward input moves the grazer along the x axis
        // that rideForward measures.
        player.setYRot(-90.0F);
        double sand = rideForward(server, grazer, player, 10.5D);
        double stone = rideForward(server, grazer, player, 2.5D);
        // Dividing the two distances cancels the grazer's base speed, leaving 1.35 / 1.15 ≈ 1.174.
        assertEquals(1.35D / 1.15D, sand / stone, 1.0E-6);
        player.stopRiding();

        // Fire always ruptures intact canisters: a blast at the grazer, and the hit still counts.
        CrawlerDroneEntity bystander = FanghornEntityTest.spawn(level, SandStormEntities.CRAWLER_DRONE, grazer.getX() + 2.0D, 2.5D);
        // The player is moved to x 106030, about 25 blocks from the grazer, before the canisters
        // break.
        player.setPos(106030.0D, 64.0D, 2.5D);
        // True means the fire hit still counted as damage, even though it also ruptured the
        // canisters.
        assertTrue(grazer.hurtServer(level, new DamageSource("in_fire"), 1.0F));
        assertFalse(grazer.areCanistersIntact());
        assertTrue(bystander.getHealth() < bystander.getMaxHealth());
        grazer.discard();
        bystander.discard();
    }

    /**
     * Places the grazer at the given z with no motion and runs one idle tick so it settles. It
     * then applies full forward input for three ticks and returns the x distance covered. The
     * input is set back to zero afterwards so later ticks carry no leftover steering.
     */
    private static double rideForward(MinecraftServer server, GrazerEntity grazer, ServerPlayer player, double z) {
        grazer.setPos(106005.5D, 64.0D, z);
        grazer.setDeltaMovement(Vec3.ZERO);
        server.tickServer();
        double startX = grazer.getX();
        player.zza = 1.0F;
        for (int i = 0; i < 3; i++) {
            server.tickServer();
        }
        player.zza = 0.0F;
        return grazer.getX() - startX;
    }
}
