/*
 * Fires nine trap blocks from a distance using TacticalDetonatorItemTest's click and fire helpers.
 * Each trap's state flag must flip, its effect must land on an untamed wolf while tamed wolves on
 * the same block are spared, and each trap must return to ready after its own delay. The detonator
 * links at most eight traps, so the ninth is linked and fired in a second round. A second test
 * checks that the nanite web snare springs on contact with a stray but not with a tamed wolf.
 */
package com.dallano.sandstorm.content.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.entity.MirageDecoyEntity;
import com.dallano.sandstorm.content.item.TacticalDetonatorItemTest;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.AABB;

class DetonatorTrapsTest {
    /**
     * flag is the state property that shows readiness, and ready is its value when armed: true for
     * the CHARGED traps and false for the ACTIVE and OPEN ones. rearmTicks is the number of game
     * ticks from firing to being ready again.
     */
    private record Trap(Block block, BooleanProperty flag, boolean ready, int rearmTicks) {
    }

    /**
     * Creates an untamed wolf at the given point and adds it to the level.
     */
    private static Wolf wolfAt(ServerLevel level, double x, double y, double z) {
        Wolf wolf = EntityType.WOLF.create(level, EntitySpawnReason.TRIGGERED);
        wolf.setPos(x, y, z);
        level.addFreshEntity(wolf);
        return wolf;
    }

    @Test
    void B11_detonatorFiresLinkedTrapsAndEachRearmsOnItsTick() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        player.setPos(21040.5D, 64.0D, 10.5D);
        List<Trap> traps = List.of(
                new Trap(SandStormBlocks.MICRO_SINGULARITY_TRAP, MicroSingularityTrapBlock.ACTIVE, false, 60),
                new Trap(SandStormBlocks.CRYO_FREEZE_MINE, CryoFreezeMineBlock.ACTIVE, false, 100),
                new Trap(SandStormBlocks.SEISMIC_DECOY_TRAP, SeismicDecoyTrapBlock.ACTIVE, false, 100),
                new Trap(SandStormBlocks.MIRAGE_HOLOGRAM_TRAP, MirageHologramTrapBlock.ACTIVE, false, 140),
                new Trap(SandStormBlocks.PIEZO_SHOCK_TRAP, PiezoShockTrapBlock.CHARGED, true, 100),
                new Trap(SandStormBlocks.THERMAL_VENT_TRAP, ThermalVentTrapBlock.ACTIVE, false, 40),
                new Trap(SandStormBlocks.COLLAPSIBLE_TRAPDOOR, CollapsibleTrapdoorBlock.OPEN, false, 50),
                new Trap(SandStormBlocks.KINETIC_EJECTOR_TRAP, KineticEjectorTrapBlock.CHARGED, true, 60),
                new Trap(SandStormBlocks.NANITE_WEB_SNARE, NaniteWebSnareBlock.ACTIVE, false, 100));
        BlockPos[] pos = new BlockPos[traps.size()];
        for (int i = 0; i < pos.length; i++) {
            // Traps stand 10 blocks apart along x, so index i sits at 21000 + 10i; for example,
            // the piezo plate at index 4 is at 21040.
            pos[i] = new BlockPos(21000 + 10 * i, 64, 0);
            level.setBlockAndUpdate(pos[i], traps.get(i).block().defaultBlockState());
        }
        // The wolf stands 3.5 blocks east of the singularity trap at 21000, so a pull toward the
        // trap shows up as a negative x velocity.
        Wolf pulled = wolfAt(level, 21003.5D, 64.0D, 0.5D);
        Wolf frozen = wolfAt(level, 21011.5D, 64.0D, 0.5D);
        // The wolves at y 65 stand on top of the piezo plate (21040), the vent (21050), the
        // trapdoor (21060) and the ejector (21070), which sit at y 64.
        Wolf shocked = wolfAt(level, 21040.5D, 65.0D, 0.5D);
        Wolf burnt = wolfAt(level, 21050.5D, 65.0D, 0.5D);
        Wolf dropped = wolfAt(level, 21060.5D, 65.0D, 0.5D);
        Wolf launched = wolfAt(level, 21070.5D, 65.0D, 0.5D);
        // Tamed companions on the piezo plate, the vent and the ejector are spared.
        Wolf[] pets = {wolfAt(level, 21040.5D, 65.0D, 0.3D), wolfAt(level, 21050.5D, 65.0D, 0.3D), wolfAt(level, 21070.5D, 65.0D, 0.3D)};
        for (Wolf pet : pets) pet.setTame(true, true);

        // Eight links at most: the first eight fire together, the ninth on a second press.
        long[] firedAt = new long[pos.length];
        for (int i = 0; i < 8; i++) {
            assertEquals(InteractionResult.SUCCESS, TacticalDetonatorItemTest.click(server, player, pos[i], true));
        }
        assertEquals(InteractionResult.SUCCESS, TacticalDetonatorItemTest.fire(server, player));
        assertTrue(pulled.getDeltaMovement().x < 0.0D);
        for (int i = 0; i < 8; i++) {
            // The first eight traps fire on the same call, so they all share one start time.
            firedAt[i] = level.getGameTime();
        }
        assertEquals(InteractionResult.SUCCESS, TacticalDetonatorItemTest.click(server, player, pos[8], true));
        assertEquals(InteractionResult.SUCCESS, TacticalDetonatorItemTest.fire(server, player));
        firedAt[8] = level.getGameTime();
        for (int i = 0; i < pos.length; i++) {
            // Every trap must now be in its fired state; the block's name is the failure message.
            assertNotEquals(traps.get(i).ready(), level.getBlockState(pos[i]).getValue(traps.get(i).flag()), traps.get(i).block().toString());
        }

        assertTrue(frozen.getHealth() < frozen.getMaxHealth());
        assertTrue(frozen.hasEffect(MobEffects.SLOWNESS));
        // The mirage trap must spawn exactly one decoy within 2 blocks of it.
        assertEquals(1, level.getEntitiesOfClass(MirageDecoyEntity.class, new AABB(pos[3]).inflate(2.0D)).size());
        assertTrue(shocked.getHealth() < shocked.getMaxHealth());
        assertTrue(launched.getDeltaMovement().y > 0.0D);
        // Each pet must be at full health and must not be moving upward, so neither the shock nor
        // the launch reached it.
        for (Wolf pet : pets) assertTrue(pet.getHealth() == pet.getMaxHealth() && pet.getDeltaMovement().y <= 0.0D);
        // The wolves standing on the spouting vent and on the open trapdoor see it on their next tick.
        server.tickServer();
        assertTrue(burnt.getRemainingFireTicks() > 0);
        assertFalse(dropped.onGround());
        // The pet on the vent catches no fire, even though the untamed wolf beside it does.
        assertEquals(0, pets[1].getRemainingFireTicks());

        long[] rearmedAfter = new long[pos.length];
        // 200 ticks is longer than the slowest rearm, 140, so every trap gets the chance to become
        // ready again.
        for (int t = 0; t < 200; t++) {
            server.tickServer();
            for (int i = 0; i < pos.length; i++) {
                Trap trap = traps.get(i);
                // A zero entry means the trap has not been seen ready yet, so only the first tick
                // on which it matches ready is recorded.
                if (rearmedAfter[i] == 0 && level.getBlockState(pos[i]).getValue(trap.flag()) == trap.ready()) {
                    rearmedAfter[i] = level.getGameTime() - firedAt[i];
                }
            }
        }
        for (int i = 0; i < pos.length; i++) {
            // Each measured delay must match exactly; for example, the thermal vent must be ready
            // 40 ticks after firing.
            assertEquals(traps.get(i).rearmTicks(), rearmedAfter[i], traps.get(i).block().toString());
        }
    }

    @Test
    void naniteWebSnareSpringsOnCreaturesWalkingInButNotOnCompanions() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        // The two snares are 10 blocks apart, so the tamed wolf on one cannot touch the other.
        BlockPos guarded = new BlockPos(22000, 64, 0);
        BlockPos open = new BlockPos(22010, 64, 0);
        level.setBlockAndUpdate(guarded, SandStormBlocks.NANITE_WEB_SNARE.defaultBlockState());
        level.setBlockAndUpdate(open, SandStormBlocks.NANITE_WEB_SNARE.defaultBlockState());
        Wolf pet = wolfAt(level, 22000.5D, 64.0D, 0.5D);
        pet.setTame(true, true);
        Wolf stray = wolfAt(level, 22010.5D, 64.0D, 0.5D);

        server.tickServer();
        assertFalse(level.getBlockState(guarded).getValue(NaniteWebSnareBlock.ACTIVE));
        assertFalse(pet.hasEffect(MobEffects.SLOWNESS));
        assertTrue(level.getBlockState(open).getValue(NaniteWebSnareBlock.ACTIVE));
        // The stray gets Slowness with amplifier 4 from the same tick that arms the snare.
        assertEquals(4, stray.getEffect(MobEffects.SLOWNESS).getAmplifier());
    }
}
