/*
 * Mounts the player on a megazord and then an excavator standing on a stone floor, drives them by
 * setting forward input and ticking the server, and calls the camera handler's static steps
 * directly. The handler keeps state between calls: reset runs before each vehicle's checks, and
 * each call to a bobbing or lag method acts as one frame that builds on the one before.
 */
package com.dallano.sandstorm.client.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.entity.ExcavatorVehicleEntity;
import com.dallano.sandstorm.content.entity.MegazordEntity;
import com.dallano.sandstorm.content.entity.MegazordPilotProfile;
import com.dallano.sandstorm.content.entity.SandStormEntities;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/**
 * The stand-in loader applies no mixins, so this walks MegazordCameraMixin's steps: the pilot's
 * view comes from the optic plus the walking bob, and the view rotation lags behind.
 */
class HeavyMachineryCameraHandlerTest {
    @Test
    void E21_pilotAndDriverCamerasBobWhileMovingAndLagWhenTurning() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        // A 41 by 13 stone floor at y 63 keeps both vehicles on the ground, which the bob check
        // needs, and leaves room to walk east.
        for (int x = 109000; x <= 109040; x++) {
            for (int z = 0; z <= 12; z++) {
                level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
            }
        }
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        // Two blocks west of the megazord, close enough for interactOn to mount it.
        player.setPos(109001.5D, 64.0D, 2.5D);
        MegazordEntity megazord = SandStormEntities.MEGAZORD.create(level, EntitySpawnReason.TRIGGERED);
        megazord.setPos(109003.5D, 64.0D, 2.5D);
        level.addFreshEntity(megazord);

        player.interactOn(megazord, InteractionHand.MAIN_HAND);
        assertSame(megazord, player.getVehicle());
        assertTrue(MegazordPilotProfile.isPilot(player, megazord));
        // At partial tick 0.5 the optic position must equal the megazord's eye position.
        assertEquals(megazord.getEyePosition(0.5F), MegazordPilotProfile.opticPosition(megazord, 0.5F));

        // Standing still there is no bob.
        HeavyMachineryCameraHandler.reset();
        server.tickServer();
        assertEquals(Vec3.ZERO, HeavyMachineryCameraHandler.calculateMegazordBobbing(megazord, 0.0F));

        // Walking, the bob fades in frame by frame.
        player.setYRot(-90.0F);
        // A yaw of -90 faces east along the floor; forward input of 1 held for six ticks gets the
        // megazord moving.
        player.zza = 1.0F;
        for (int i = 0; i < 6; i++) {
            server.tickServer();
        }
        player.zza = 0.0F;
        assertTrue(megazord.onGround() && megazord.getDeltaMovement().horizontalDistanceSqr() > 0.0D);
        // Both calls use the same partial tick, yet the second bob is larger in y, so each call
        // advances the fade-in by one frame.
        Vec3 first = HeavyMachineryCameraHandler.calculateMegazordBobbing(megazord, 0.0F);
        Vec3 second = HeavyMachineryCameraHandler.calculateMegazordBobbing(megazord, 0.0F);
        assertFalse(first.equals(Vec3.ZERO));
        assertTrue(Math.abs(second.y) > Math.abs(first.y));

        // Turning, the view trails the pilot's new heading.
        float[] start = HeavyMachineryCameraHandler.applyRotationalLag(-90.0F, 0.0F, 0.0D);
        // The first lag call seeds its state at -90 and returns that yaw unchanged.
        assertEquals(-90.0F, start[0]);
        // Asked for -60 next, it returns a yaw strictly between the old and new heading.
        float[] turned = HeavyMachineryCameraHandler.applyRotationalLag(-60.0F, 0.0F, 0.0D);
        assertTrue(turned[0] < -60.0F && turned[0] > -90.0F);
        // Dismounting and discarding the megazord frees the player to mount the excavator.
        player.stopRiding();
        megazord.discard();

        // The excavator's driver gets the tread bob only while it drives.
        ExcavatorVehicleEntity excavator = SandStormEntities.EXCAVATOR_VEHICLE.create(level, EntitySpawnReason.TRIGGERED);
        excavator.setPos(109003.5D, 64.0D, 8.5D);
        level.addFreshEntity(excavator);
        player.interactOn(excavator, InteractionHand.MAIN_HAND);
        assertSame(player, excavator.getControllingPassenger());
        // Reset again so the megazord's frames do not carry into the excavator's bob.
        HeavyMachineryCameraHandler.reset();
        player.zza = 1.0F;
        for (int i = 0; i < 6; i++) {
            server.tickServer();
        }
        player.zza = 0.0F;
        assertFalse(HeavyMachineryCameraHandler.calculateExcavatorBobbing(excavator, 0.0F).equals(Vec3.ZERO));
        player.stopRiding();
        excavator.discard();
    }
}
