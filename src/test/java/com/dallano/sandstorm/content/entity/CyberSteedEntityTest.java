/*
 * Tests the cyber steed: ridden speed on sand, jump timing and trap hops, owner commands and
 * upgrades, the turret, suit charging, shared fall damage, the fuel canister, and the deactivated
 * hulk. Static helpers lay a floor, spawn mobs, reset the shared first player and put an item in
 * its hand before an interaction. ownedSteed chains them into a steed already tamed with the
 * reprogrammer. Each test works in its own x region and, in finally, restores player state and
 * discards what it spawned, because the server, world and player carry over between tests.
 */
package com.dallano.sandstorm.content.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.component.SuitPowerComponent;
import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.item.SandStormItems;
import com.dallano.sandstorm.content.survival.SuitSurvivalHandler;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

class CyberSteedEntityTest {
    /**
     * Fills a size by size square from (x0, z0) at y 64, the top face at y 65 where the steeds are
     * spawned; size 0 places nothing.
     */
    static void floor(ServerLevel level, int x0, int z0, int size, Block block) {
        for (int x = x0; x < x0 + size; x++) {
            for (int z = z0; z < z0 + size; z++) {
                level.setBlockAndUpdate(new BlockPos(x, 64, z), block.defaultBlockState());
            }
        }
    }

    /**
     * Creates the mob with the EVENT spawn reason, places it and adds it to the level, so server
     * ticks then run it.
     */
    static <T extends Mob> T spawn(ServerLevel level, EntityType<T> type, double x, double y, double z) {
        T mob = type.create(level, EntitySpawnReason.EVENT);
        mob.setPos(x, y, z);
        level.addFreshEntity(mob);
        return mob;
    }

    /**
     * Resets the shared player. It clears riding, sneaking, hand, facing, forward input zza, jump
     * and velocity before moving it, so each test starts from neutral input. A yaw of 0 faces +z
     * (south).
     */
    static ServerPlayer player(MinecraftServer server, double x, double y, double z) {
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        player.stopRiding();
        player.setShiftKeyDown(false);
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.setYRot(0.0F);
        player.setXRot(0.0F);
        player.zza = 0.0F;
        player.setJumping(false);
        player.setDeltaMovement(0.0, 0.0, 0.0);
        // A mob that hurt the shared player in another test would become the steed's target.
        player.setLastHurtByMob(null);
        player.setPos(x, y, z);
        return player;
    }

    static InteractionResult use(ServerPlayer player, Mob mob, Item item, int count) {
        // A null item means an empty hand; otherwise a fresh stack of count, so leftovers from
        // earlier interactions never carry over.
        player.setItemInHand(InteractionHand.MAIN_HAND, item == null ? ItemStack.EMPTY : new ItemStack(item, count));
        return player.interactOn(mob, InteractionHand.MAIN_HAND);
    }

    /** A tamed steed on a floor at (x, 65, z), owned by the player, who stands beside it. */
    static CyberSteedEntity ownedSteed(MinecraftServer server, int x, int z, Block floor) {
        ServerLevel level = server.overworld();
        floor(level, x - 8, z - 8, 24, floor);
        CyberSteedEntity steed = spawn(level, SandStormEntities.CYBER_STEED, x + 0.5, 65.0, z + 0.5);
        ServerPlayer player = player(server, x + 2.5, 65.0, z + 0.5);
        assertEquals(InteractionResult.SUCCESS, use(player, steed, SandStormItems.REPROGRAMMER_TOOL, 1));
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        return steed;
    }

    /**
     * Returns the action-bar message as text; the tests compare it with translation keys.
     */
    private static String overlay(ServerPlayer player) {
        return player.getOverlayMessage().getString();
    }

    @Test
    void E01_riddenSteedRunsFasterOnSandBuffersJumpsAndHopsTraps() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        CyberSteedEntity steed = ownedSteed(server, 90000, 90000, Blocks.SAND);
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        try {
            // An owner's empty-handed use mounts the steed.
            assertEquals(InteractionResult.SUCCESS, use(player, steed, null, 0));
            assertSame(steed, player.getVehicle());

            // Full forward input on sand: 0.36 + 0.06 per tick along the rider's yaw (south).
            player.zza = 1.0F;
            double z0 = steed.getZ();
            server.tickServer();
            // One tick of forward input moves 0.36 + 0.06 = 0.42 along +z, and x stays on the
            // block centre.
            assertEquals(0.42, steed.getZ() - z0, 1.0E-6);
            assertEquals(90000.5, steed.getX(), 1.0E-9);

            // A fresh press on the ground jumps at 0.62; holding the key does not jump again.
            player.zza = 0.0F;
            player.setJumping(true);
            double y0 = steed.getY();
            server.tickServer();
            // On the tick of the press, y rises by the full 0.62.
            assertEquals(0.62, steed.getY() - y0, 1.0E-6);
            server.tickServer();
            // A held key gives no fresh 0.62 impulse: the vertical speed is 0.62 x 0.98 x 0.98,
            // about 0.595.
            assertEquals(0.62 * 0.98 * 0.98, steed.getDeltaMovement().y, 1.0E-6);
            player.setJumping(false);
            // Puts it back on the floor with no velocity and ticks once, so onGround is set before
            // the trap check.
            steed.setPos(steed.getX(), 65.0, steed.getZ());
            steed.setDeltaMovement(0.0, 0.0, 0.0);
            server.tickServer();
            assertTrue(steed.onGround());

            // Pushing forward into spikes 1.6 blocks ahead hops them.
            BlockPos spikes = BlockPos.containing(steed.getX(), 65, steed.getZ() + 1.6);
            level.setBlockAndUpdate(spikes, SandStormBlocks.KINETIC_FLOOR_SPIKES.defaultBlockState());
            player.zza = 1.0F;
            double y1 = steed.getY();
            server.tickServer();
            // Forward input alone, with spikes ahead, gives a 0.62 jump in one tick.
            assertEquals(0.62, steed.getY() - y1, 1.0E-6);
            level.setBlockAndUpdate(spikes, Blocks.AIR.defaultBlockState());
        } finally {
            // Leaves the shared player with no input and on foot for later tests.
            player.zza = 0.0F;
            player.stopRiding();
            steed.discard();
        }
    }

    @Test
    void jumpBufferAndCoyoteTimeGiveOneJumpPerPress() {
        MinecraftServer server = StandInLoader.boot();
        // Created but never added to the world; only the jump state is used. Judging by the calls,
        // the first argument is the key and the second whether the steed is on the ground.
        CyberSteedEntity steed = SandStormEntities.CYBER_STEED.create(server.overworld(), EntitySpawnReason.EVENT);
        // Held key: one jump.
        assertTrue(steed.updateJumpBufferAndCoyote(true, true));
        assertFalse(steed.updateJumpBufferAndCoyote(true, true));
        // Pressed on the second airborne tick: coyote time still allows it.
        steed.updateJumpBufferAndCoyote(false, true);
        steed.updateJumpBufferAndCoyote(false, false);
        // Pressed on the second airborne tick, it still jumps.
        assertTrue(steed.updateJumpBufferAndCoyote(true, false));
        // Pressed on the third airborne tick: too late, but buffered for the landing tick.
        steed.updateJumpBufferAndCoyote(false, true);
        steed.updateJumpBufferAndCoyote(false, false);
        steed.updateJumpBufferAndCoyote(false, false);
        assertFalse(steed.updateJumpBufferAndCoyote(true, false));
        // The press made on the third airborne tick fires on the landing tick, with the key
        // already released.
        assertTrue(steed.updateJumpBufferAndCoyote(false, true));
    }

    @Test
    void E02_ownerTogglesStandbyInstallsHealsDismantlesAndOpensCargo() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        CyberSteedEntity steed = ownedSteed(server, 90100, 90000, Blocks.STONE);
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        try {
            // Standby on and off: sneaking with an empty hand.
            player.setShiftKeyDown(true);
            assertEquals(InteractionResult.SUCCESS, use(player, steed, null, 0));
            assertTrue(steed.isOrderedToSit());
            assertEquals("message.sandstorm.cyber_steed_standby", overlay(player));
            use(player, steed, null, 0);
            assertFalse(steed.isOrderedToSit());
            assertEquals("message.sandstorm.cyber_steed_active", overlay(player));
            player.setShiftKeyDown(false);

            // Upgrades: installed once, the item used up; a second one is refused and kept.
            use(player, steed, SandStormItems.STEED_UPGRADE_SONIC_TURRET, 1);
            // The single turret item is used up, leaving the hand empty.
            assertTrue(steed.hasSonicTurret());
            assertTrue(player.getMainHandItem().isEmpty());
            assertEquals("message.sandstorm.cyber_steed_upgrade_installed", overlay(player));
            // A second turret is refused and the item stays in hand.
            use(player, steed, SandStormItems.STEED_UPGRADE_SONIC_TURRET, 1);
            assertEquals(1, player.getMainHandItem().getCount());
            assertEquals("message.sandstorm.cyber_steed_upgrade_already_present", overlay(player));

            // Cargo: refused without panniers, a three-row chest over the cargo with them.
            steed.openCustomInventoryScreen(player);
            assertEquals("message.sandstorm.cyber_steed_no_cargo", overlay(player));
            use(player, steed, SandStormItems.STEED_UPGRADE_CARGO, 1);
            // Puts 3 circuit boards in slot 4 so the dismantle step can check that cargo drops.
            steed.getCargoInventory().setItem(4, new ItemStack(SandStormItems.CIRCUIT_BOARD, 3));
            steed.openCustomInventoryScreen(player);
            ChestMenu menu = assertInstanceOf(ChestMenu.class, player.containerMenu);
            assertSame(steed.getCargoInventory(), menu.getContainer());
            assertEquals(3, menu.getRowCount());

            // Scrap heals 8 when hurt, one piece used.
            steed.hurtServer(level, level.damageSources().generic(), 20.0F);
            use(player, steed, SandStormItems.SCRAP_METAL, 2);
            assertEquals(38.0F, steed.getHealth());
            assertEquals(1, player.getMainHandItem().getCount());

            // Sneaking with the repair tool dismantles every module and drops them with the cargo.
            player.setShiftKeyDown(true);
            use(player, steed, SandStormItems.REPAIR_TOOL, 1);
            assertFalse(steed.hasSonicTurret());
            assertFalse(steed.hasCargoPanniers());
            assertTrue(steed.getCargoInventory().isEmpty());
            assertEquals("message.sandstorm.cyber_steed_upgrades_dismantled", overlay(player));
            // Collects the item types of every dropped item within 2 blocks of the steed.
            List<Item> drops = level.getEntitiesOfClass(ItemEntity.class, steed.getBoundingBox().inflate(2.0))
                    .stream().map(e -> e.getItem().getItem()).toList();
            assertTrue(drops.containsAll(List.of(SandStormItems.STEED_UPGRADE_SONIC_TURRET,
                    SandStormItems.STEED_UPGRADE_CARGO, SandStormItems.CIRCUIT_BOARD)));
            // With nothing left installed, the same action only reports that there are no
            // upgrades.
            use(player, steed, SandStormItems.REPAIR_TOOL, 1);
            assertEquals("message.sandstorm.cyber_steed_no_upgrades", overlay(player));
            // Removes the drops so they do not linger in the shared world.
            level.getEntitiesOfClass(ItemEntity.class, steed.getBoundingBox().inflate(2.0)).forEach(ItemEntity::discard);
        } finally {
            player.setShiftKeyDown(false);
            steed.discard();
        }
    }

    @Test
    void E03_turretBatteryCanisterAndSharedFallDamage() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        CyberSteedEntity steed = ownedSteed(server, 90200, 90000, Blocks.STONE);
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        // The suit's energy is saved here and put back in finally.
        SuitPowerComponent suit = SuitSurvivalHandler.getOrCreateSuit(player);
        long savedEnergy = suit.getStoredEnergy();
        // Six blocks east, inside the turret's 12-block reach; with no AI it stays put.
        ScavengerVultureEntity hostile = spawn(level, SandStormEntities.SCAVENGER_VULTURE, 90206.5, 65.0, 90000.5);
        hostile.setNoAi(true);
        try {
            // The sonic turret fires at once at the nearest enemy within 12: 8 sonic damage.
            use(player, steed, SandStormItems.STEED_UPGRADE_SONIC_TURRET, 1);
            server.tickServer();
            assertEquals(hostile.getMaxHealth() - 8.0F, hostile.getHealth());
            // The blast knocks the enemy away from the steed (east, where it stands).
            assertTrue(hostile.getDeltaMovement().x > 0.0);

            // The battery pack tops up the rider's suit by 500 every 40 ticks.
            use(player, steed, SandStormItems.STEED_UPGRADE_BATTERY, 1);
            use(player, steed, null, 0);
            assertSame(steed, player.getVehicle());
            // An empty suit makes the 500 top-up visible.
            suit.getEnergyStorage().setStoredEnergy(0L);
            // Ticks until tickCount % 40 is 39, so the next tick is the one where the assertion
            // expects the top-up.
            while (steed.tickCount % 40 != 39) {
                server.tickServer();
            }
            long before = suit.getStoredEnergy();
            server.tickServer();
            assertEquals(before + 500L, suit.getStoredEnergy());

            // A rider shares a long fall: the steed takes (20 - 12) x 0.25 = 2, the rider 8 blocks at half.
            player.stopRiding();
            // A crawler drone replaces the player as rider, so the fall checks leave the player's
            // health untouched.
            CrawlerDroneEntity rider = spawn(level, SandStormEntities.CRAWLER_DRONE, 90200.5, 65.0, 90000.5);
            rider.startRiding(steed);
            float steedHealth = steed.getHealth();
            // A 20-block fall with multiplier 1: the steed loses 2 and the rider 3, as the
            // assertions expect.
            assertTrue(steed.causeFallDamage(20.0, 1.0F, level.damageSources().generic()));
            assertEquals(steedHealth - 2.0F, steed.getHealth());
            assertEquals(rider.getMaxHealth() - 3.0F, rider.getHealth());
            rider.stopRiding();

            // Fire sets the canister off once: a burst on the bystander, a cartridge drops, the owner is spared.
            rider.setPos(90202.5, 65.0, 90000.5);
            float riderHealth = rider.getHealth();
            player.setPos(90201.5, 65.0, 90000.5);
            float playerHealth = player.getHealth();
            // A lava-type source with no attacker sets the canister off.
            steed.hurtServer(level, new DamageSource(DamageTypes.LAVA, null), 1.0F);
            assertTrue(steed.isCanisterExploded());
            // Math.max guards the case where the burst kills the drone.
            assertEquals(Math.max(0.0F, riderHealth - 8.0F), rider.getHealth());
            assertEquals(playerHealth, player.getHealth());
            assertTrue(level.getEntitiesOfClass(ItemEntity.class, steed.getBoundingBox().inflate(1.0)).stream()
                    .anyMatch(e -> e.getItem().is(SandStormItems.PROPELLANT_CARTRIDGE)));
            rider.discard();
            level.getEntitiesOfClass(ItemEntity.class, steed.getBoundingBox().inflate(2.0)).forEach(ItemEntity::discard);
        } finally {
            // Restores the shared player's suit energy even if an assertion failed.
            suit.getEnergyStorage().setStoredEnergy(savedEnergy);
            player.stopRiding();
            hostile.discard();
            steed.discard();
        }
    }

    @Test
    void E04_scrapRepairsAndTamesAHulkAndALongDeadHulkCallsAVulture() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        floor(level, 90300, 90000, 4, Blocks.STONE);
        CyberSteedEntity hulk = spawn(level, SandStormEntities.CYBER_STEED, 90301.5, 65.0, 90001.5);
        // Deactivating turns it into a hulk, with 1 max health and its own name key.
        hulk.setDeactivated(true);
        ServerPlayer player = player(server, 90303.5, 65.0, 90001.5);
        try {
            assertEquals(1.0F, hulk.getMaxHealth());
            assertEquals("entity.sandstorm.cyber_steed.deactivated", hulk.getName().getString());

            // After 48 000 ticks dead under open sky, a vulture is called to circle the carcass.
            hulk.setDeactivationTicks(47999);
            server.tickServer();
            // A box 100 wide, 200 tall and 100 deep around the hulk finds the called vulture.
            List<ScavengerVultureEntity> vultures = level.getEntitiesOfClass(ScavengerVultureEntity.class,
                    new AABB(90250, 0, 89950, 90350, 200, 90050));
            assertEquals(1, vultures.size());
            assertEquals(hulk.getUUID(), vultures.getFirst().getTargetCarcassUuid());
            assertEquals(ScavengerVultureEntity.STATE_CIRCLING, vultures.getFirst().getVultureState());
            vultures.getFirst().discard();

            // Three scrap pieces repair it; the repairer becomes its owner.
            use(player, hulk, SandStormItems.SCRAP_METAL, 3);
            use(player, hulk, SandStormItems.SCRAP_METAL, 2);
            assertTrue(hulk.isDeactivated());
            use(player, hulk, SandStormItems.SCRAP_METAL, 1);
            assertFalse(hulk.isDeactivated());
            assertTrue(hulk.isTame());
            assertTrue(hulk.isOwnedBy(player));
            // Reactivated at 50 health and owned by the player who repaired it.
            assertEquals(50.0F, hulk.getHealth());
        } finally {
            hulk.discard();
        }
    }

    @Test
    void wildSteedRefusesAnythingButTheReprogrammerAndAStrangerCannotReprogramItButMountsItSprinting() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        floor(level, 90400, 90000, 4, Blocks.STONE);
        CyberSteedEntity steed = spawn(level, SandStormEntities.CYBER_STEED, 90401.5, 65.0, 90001.5);
        ServerPlayer player = player(server, 90403.5, 65.0, 90001.5);
        try {
            // A wild steed answers scrap with SUCCESS but stays untamed and shows the override
            // message.
            assertEquals(InteractionResult.SUCCESS, use(player, steed, SandStormItems.SCRAP_METAL, 1));
            assertFalse(steed.isTame());
            assertEquals("message.sandstorm.cyber_steed_requires_override", overlay(player));

            // Owned by someone else: the reprogrammer is refused.
            steed.setTame(true, false);
            // The steed is made its own owner, so the player is not the owner.
            steed.setOwner(steed);
            assertEquals(InteractionResult.FAIL, use(player, steed, SandStormItems.REPROGRAMMER_TOOL, 1));
            assertEquals("message.sandstorm.cyber_steed_already_tamed", overlay(player));
            assertTrue(steed.isTame());
            assertFalse(steed.isOwnedBy(player));

            // Sprinting, the stranger mounts the tamed, unridden steed, reprogrammer in hand.
            player.setSprinting(true);
            // Sprinting, the player mounts instead of reprogramming, even with the tool in hand.
            assertEquals(InteractionResult.SUCCESS, use(player, steed, SandStormItems.REPROGRAMMER_TOOL, 1));
            assertSame(steed, player.getVehicle());
        } finally {
            player.setSprinting(false);
            player.stopRiding();
            steed.discard();
        }
    }
}
