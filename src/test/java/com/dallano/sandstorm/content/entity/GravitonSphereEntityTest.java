/*
 * Checks the graviton spheres that the lapse cannon fires: the energy cost and launch speed, the
 * pull of the blue lapse, the timed blast and thrown terrain of the red reversal, and the carving
 * and single hit of the void sphere. Other tests reload a red sphere from saved data, check that
 * the owner and a companion survive a red blast, and check that a void sphere hitting a chest
 * detonates once. Spheres are placed directly by the sphere helper and targets by the target
 * helper. The world is then advanced tick by tick, and health and motion are compared with numbers
 * worked from each sphere's formula. Suit energy and the held item are restored in a finally
 * block, and thrown falling blocks are discarded so the next area starts empty.
 */
package com.dallano.sandstorm.content.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.component.SuitPowerComponent;
import com.dallano.sandstorm.content.item.SandStormItems;
import com.dallano.sandstorm.content.survival.SuitSurvivalHandler;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.phys.AABB;

class GravitonSphereEntityTest {
    /**
     * Builds a sphere with an owner and one of the mode constants, places it, and adds it to the
     * level without giving it any motion.
     */
    private static GravitonSphereEntity sphere(ServerLevel level, ServerPlayer owner, int mode, double x, double y, double z) {
        GravitonSphereEntity sphere = new GravitonSphereEntity(level, owner, mode);
        sphere.setPos(x, y, z);
        level.addFreshEntity(sphere);
        return sphere;
    }

    /**
     * Targets stand at y 65 with AI off, so any change in their motion or health comes from a
     * sphere and not from their own movement.
     */
    private static <T extends Mob> T target(ServerLevel level, net.minecraft.world.entity.EntityType<T> type, double x, double z) {
        T mob = CyberSteedEntityTest.spawn(level, type, x, 65.0, z);
        mob.setNoAi(true);
        return mob;
    }

    @Test
    void E06_cannonsFireSpheresThatPullBlastOrCarve() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = CyberSteedEntityTest.player(server, 90600.5, 65.0, 89950.5);
        SuitPowerComponent suit = SuitSurvivalHandler.getOrCreateSuit(player);
        // The energy is saved first so the finally block can put the suit back, whatever assertion
        // fails.
        long savedEnergy = suit.getStoredEnergy();
        try {
            // The lapse cannon spends 3000 suit energy, cools down and fires a mode-0 sphere.
            suit.getEnergyStorage().setStoredEnergy(5000L);
            ItemStack cannon = new ItemStack(SandStormItems.GRAVITON_LAPSE_CANNON);
            player.setItemInHand(InteractionHand.MAIN_HAND, cannon);
            assertEquals(InteractionResult.SUCCESS, player.gameMode.useItem(player, level, cannon, InteractionHand.MAIN_HAND));
            assertEquals(2000L, suit.getStoredEnergy());
            assertTrue(player.getCooldowns().isOnCooldown(cannon));
            // No tick has run since the shot, so the new sphere is still inside two blocks of the
            // player.
            List<GravitonSphereEntity> fired = level.getEntitiesOfClass(GravitonSphereEntity.class, player.getBoundingBox().inflate(2.0));
            assertEquals(1, fired.size());
            assertEquals(GravitonSphereEntity.MODE_BLUE_LAPSE, fired.getFirst().getSphereMode());
            // The launch speed is checked as the length of the motion vector, so the direction the
            // player faces does not matter.
            assertEquals(1.35, fired.getFirst().getDeltaMovement().length(), 1.0E-6);
            fired.getFirst().discard();

            // Blue lapse: a target 3 blocks from the centre is pulled in at 0.38 x 9.5 / 4.2.
            CyberSteedEntityTest.floor(level, 90600, 90000, 8, Blocks.STONE);
            CyberSteedEntity pulled = target(level, SandStormEntities.CYBER_STEED, 90601.5, 90003.5);
            GravitonSphereEntity blue = sphere(level, player, GravitonSphereEntity.MODE_BLUE_LAPSE, 90604.5, 65.8, 90003.5);
            server.tickServer();
            // The sphere is 3 blocks further along +x than the target (90604.5 − 90601.5), so the
            // pull is positive x: 0.38 × 9.5 / 4.2 ≈ 0.8595 after one tick, with 0.08 of lift.
            assertEquals(0.38 * 9.5 / 4.2, pulled.getDeltaMovement().x, 1.0E-6);
            assertEquals(0.08, pulled.getDeltaMovement().y, 1.0E-6);
            blue.discard();
            pulled.discard();

            // Red reversal: at age 40 a target 6 blocks away takes 52 x (1 - 0.65 x 6 / 12) = 35.1; terrain flies.
            CyberSteedEntityTest.floor(level, 90650, 90000, 12, Blocks.STONE);
            CyberSteedEntity blasted = target(level, SandStormEntities.CYBER_STEED, 90652.5, 90005.5);
            GravitonSphereEntity red = sphere(level, player, GravitonSphereEntity.MODE_RED_REVERSAL, 90658.5, 65.5, 90005.5);
            // 39 ticks bring the sphere to age 39, one short of the blast, so the target still has
            // its full 50 health.
            for (int i = 0; i < 39; i++) {
                server.tickServer();
            }
            assertEquals(50.0F, blasted.getHealth());
            // The 40th tick detonates it 6 blocks from the target (90658.5 − 90652.5): 52 × (1 −
            // 0.65 × 6 / 12) = 52 × 0.675 = 35.1, leaving 14.9.
            server.tickServer();
            assertTrue(red.isRemoved());
            assertEquals(50.0F - 35.1F, blasted.getHealth(), 1.0E-4);
            assertTrue(blasted.getDeltaMovement().y >= 0.75);
            // The box spans the 12-block floor, so every falling block found in it was thrown by
            // the blast.
            List<FallingBlockEntity> flung = level.getEntitiesOfClass(FallingBlockEntity.class, new AABB(90650, 60, 90000, 90662, 70, 90012));
            assertFalse(flung.isEmpty());
            flung.forEach(FallingBlockEntity::discard);
            blasted.discard();

            // Void: each tick carves around it, and a target within 6 takes 95 only once.
            CyberSteedEntityTest.floor(level, 90700, 90000, 12, Blocks.STONE);
            SandwormEntity worm = target(level, SandStormEntities.SANDWORM, 90702.5, 90005.5);
            // The stone sits in the block next to the sphere's centre, 0.5 away along x, so one
            // tick of carving must reach it.
            BlockPos wall = new BlockPos(90707, 65, 90005);
            level.setBlockAndUpdate(wall, Blocks.STONE.defaultBlockState());
            GravitonSphereEntity voidSphere = sphere(level, player, GravitonSphereEntity.MODE_VOID_PURPLE, 90706.5, 65.5, 90005.5);
            server.tickServer();
            assertTrue(level.getBlockState(wall).isAir());
            // The worm is 4 blocks from the sphere and loses exactly 95. The second tick leaves
            // its health unchanged, which shows the hit is not repeated while the sphere lives.
            assertEquals(worm.getMaxHealth() - 95.0F, worm.getHealth());
            server.tickServer();
            assertEquals(worm.getMaxHealth() - 95.0F, worm.getHealth());
            voidSphere.discard();
            worm.discard();
            level.getEntitiesOfClass(FallingBlockEntity.class, new AABB(90695, 55, 89995, 90715, 75, 90015)).forEach(FallingBlockEntity::discard);
        } finally {
            // Runs even when an assertion fails, so later tests see the player's original energy
            // and an empty hand.
            suit.getEnergyStorage().setStoredEnergy(savedEnergy);
            player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        }
    }

    @Test
    void aReloadedRedSphereKeepsItsModeAndAge() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        CompoundTag saved = new CompoundTag();
        // SphereMode and Age are the keys the sphere reads back in load.
        saved.putInt("SphereMode", GravitonSphereEntity.MODE_RED_REVERSAL);
        saved.putInt("Age", 39);
        GravitonSphereEntity red = SandStormEntities.GRAVITON_SPHERE.create(level, EntitySpawnReason.EVENT);
        // Loading happens before the position is set and before the sphere is added to the level,
        // so the saved age is in place from its first tick.
        red.load(new ValueInput(saved));
        red.setPos(90850.5, 80.5, 90050.5);
        level.addFreshEntity(red);
        assertEquals(GravitonSphereEntity.MODE_RED_REVERSAL, red.getSphereMode());
        // Age 40 is reached on the next tick, when the red sphere detonates.
        server.tickServer();
        assertTrue(red.isRemoved());
    }

    @Test
    void spheresSpareTheirOwnerAndTamedCompanions() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        CyberSteedEntityTest.floor(level, 90750, 90000, 8, Blocks.STONE);
        // The steed comes from the ownedSteed helper. The sphere's owner is the first player on
        // the server's player list.
        CyberSteedEntity companion = CyberSteedEntityTest.ownedSteed(server, 90752, 90003, Blocks.STONE);
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        companion.setNoAi(true);
        // The player stands one block from the sphere, much closer than the target that took 35.1
        // in the first test.
        player.setPos(90755.5, 65.0, 90003.5);
        float playerHealth = player.getHealth();
        GravitonSphereEntity red = sphere(level, player, GravitonSphereEntity.MODE_RED_REVERSAL, 90754.5, 65.5, 90003.5);
        // Forty ticks carry the sphere to its age-40 detonation.
        for (int i = 0; i < 40; i++) {
            server.tickServer();
        }
        assertTrue(red.isRemoved());
        // The steed had 50 health before the blast, the same as the damaged target in the first
        // test; unchanged health means the blast skipped it.
        assertEquals(50.0F, companion.getHealth());
        assertEquals(playerHealth, player.getHealth());
        companion.discard();
        level.getEntitiesOfClass(FallingBlockEntity.class, new AABB(90745, 55, 89995, 90765, 75, 90015)).forEach(FallingBlockEntity::discard);
    }

    @Test
    void voidSphereDetonatesOnceAtABlockItCannotCarve() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = CyberSteedEntityTest.player(server, 90800.5, 65.0, 89950.5);
        CyberSteedEntityTest.floor(level, 90800, 90020, 12, Blocks.STONE);
        SandwormEntity worm = target(level, SandStormEntities.SANDWORM, 90803.5, 90025.5);
        BlockPos chest = new BlockPos(90808, 65, 90025);
        level.setBlockAndUpdate(chest, Blocks.CHEST.defaultBlockState());
        GravitonSphereEntity voidSphere = sphere(level, player, GravitonSphereEntity.MODE_VOID_PURPLE, 90807.0, 65.5, 90025.5);
        // Moving at one block per tick along +x from 90807.0, the sphere enters the chest's block,
        // which spans 90808 to 90809, on the first tick.
        voidSphere.setDeltaMovement(1.0, 0.0, 0.0);
        server.tickServer();
        assertTrue(voidSphere.isRemoved());
        // Only the detonation's blast, with nothing after it in the same tick.
        double dist = worm.position().add(0.0, 0.5, 0.0).distanceTo(voidSphere.position());
        // The expected blast is 140 × (1 − d / 13.5 × 0.55), with 55 as the floor. At d = 4 this
        // gives 140 × 0.837 ≈ 117.2. The floor only applies beyond about 14.9 blocks.
        float blast = (float) Math.max(55.0, 140.0 * (1.0 - dist / 13.5 * 0.55));
        // The 1e-3 tolerance absorbs float rounding between the entity's arithmetic and this
        // recomputation in double.
        assertEquals(worm.getMaxHealth() - blast, worm.getHealth(), 1.0E-3);
        worm.discard();
        level.setBlockAndUpdate(chest, Blocks.AIR.defaultBlockState());
        level.getEntitiesOfClass(FallingBlockEntity.class, new AABB(90790, 55, 90010, 90820, 75, 90040)).forEach(FallingBlockEntity::discard);
    }
}
