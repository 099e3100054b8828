/*
 * Covers the scavenger vulture in two tests. The first starts with a wild vulture and checks that
 * it flees when hurt. It then checks reprogramming against the suit's energy, owner care with
 * composite and the sitting toggle, and the escort jump back to a distant owner. The second checks
 * that a reprogrammed vulture marks a deactivated cyber steed as its carcass target and lets go
 * once the steed is repaired. Spawning, floors and item use go through helpers of
 * CyberSteedEntityTest, and each stage is checked against the vulture's state constants. Suit
 * energy is restored and entities are discarded in finally blocks.
 */
package com.dallano.sandstorm.content.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.component.SuitPowerComponent;
import com.dallano.sandstorm.content.item.SandStormItems;
import com.dallano.sandstorm.content.survival.SuitSurvivalHandler;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

class ScavengerVultureEntityTest {
    @Test
    void E05_vultureFleesWhenHurtAndOnceReprogrammedSitsHealsAndEscortsItsOwner() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        CyberSteedEntityTest.floor(level, 90500, 90000, 4, Blocks.STONE);
        ScavengerVultureEntity vulture = CyberSteedEntityTest.spawn(level, SandStormEntities.SCAVENGER_VULTURE, 90501.5, 65.0, 90001.5);
        ServerPlayer player = CyberSteedEntityTest.player(server, 90504.5, 65.0, 90001.5);
        SuitPowerComponent suit = SuitSurvivalHandler.getOrCreateSuit(player);
        // Saved so the finally block can put the suit back, whatever assertion fails.
        long savedEnergy = suit.getStoredEnergy();
        try {
            // Wild and hurt: it flees away from the attacker and upward at 0.65.
            vulture.hurtServer(level, level.damageSources().mobAttack(player), 2.0F);
            assertEquals(ScavengerVultureEntity.STATE_FLEEING, vulture.getVultureState());
            // The attacker stands three blocks along +x, so flight is toward −x. Normalising (−1,
            // 0.6, 0) and scaling it to 0.65 gives x ≈ −0.557 and y ≈ 0.334.
            Vec3 away = new Vec3(-1.0, 0.6, 0.0).normalize().scale(0.65);
            assertEquals(away.x, vulture.getDeltaMovement().x, 1.0E-9);
            assertEquals(away.y, vulture.getDeltaMovement().y, 1.0E-9);

            // Reprogramming costs 4000 suit energy: refused below that, accepted above.
            suit.getEnergyStorage().setStoredEnergy(3999L);
            assertEquals(InteractionResult.FAIL, CyberSteedEntityTest.use(player, vulture, SandStormItems.REPROGRAMMER_TOOL, 1));
            assertFalse(vulture.isOverridden());
            suit.getEnergyStorage().setStoredEnergy(5000L);
            assertEquals(InteractionResult.SUCCESS, CyberSteedEntityTest.use(player, vulture, SandStormItems.REPROGRAMMER_TOOL, 1));
            assertTrue(vulture.isOverridden());
            assertTrue(vulture.isOwnedBy(player));
            assertEquals(ScavengerVultureEntity.STATE_ESCORTING, vulture.getVultureState());
            // 5000 − 4000 leaves 1000.
            assertEquals(1000L, suit.getStoredEnergy());

            // Owner care: composite heals 12 and is used up; an empty hand toggles sitting (beacon).
            CyberSteedEntityTest.use(player, vulture, SandStormItems.TITANIUM_CHITIN_COMPOSITE, 2);
            assertEquals(24.0F, vulture.getHealth());
            assertEquals(1, player.getMainHandItem().getCount());
            // Passing no item with count 0 means an empty hand. Each use toggles sitting, so the
            // second use returns the vulture to escorting.
            CyberSteedEntityTest.use(player, vulture, null, 0);
            assertTrue(vulture.isOrderedToSit());
            assertEquals(ScavengerVultureEntity.STATE_BEACON, vulture.getVultureState());
            CyberSteedEntityTest.use(player, vulture, null, 0);
            assertEquals(ScavengerVultureEntity.STATE_ESCORTING, vulture.getVultureState());

            // Escort: an owner more than 48 blocks away is rejoined 10 blocks above.
            player.setLastHurtByMob(null);
            // The owner moves about 60 blocks from the vulture's spawn x, which is past the
            // 48-block limit. After one tick the vulture is at the owner's x and at 65 + 10 = 75.
            player.setPos(90561.5, 65.0, 90001.5);
            server.tickServer();
            assertEquals(90561.5, vulture.getX(), 1.0E-9);
            assertEquals(75.0, vulture.getY(), 1.0E-9);
        } finally {
            suit.getEnergyStorage().setStoredEnergy(savedEnergy);
            vulture.discard();
        }
    }

    @Test
    void reprogrammedVultureScoutsADeactivatedAndroidUntilItIsRepaired() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        CyberSteedEntityTest.floor(level, 91200, 90000, 16, Blocks.STONE);
        ServerPlayer player = CyberSteedEntityTest.player(server, 91203.5, 65.0, 90001.5);
        player.setLastHurtByMob(null);
        // The vulture starts ten blocks above the player, the height it escorts at. Override and
        // owner are set directly rather than through the tool.
        ScavengerVultureEntity vulture = CyberSteedEntityTest.spawn(level, SandStormEntities.SCAVENGER_VULTURE, 91201.5, 75.0, 90001.5);
        vulture.setOverridden(true);
        vulture.setOverrideOwner(player.getUUID());
        CyberSteedEntity hulk = CyberSteedEntityTest.spawn(level, SandStormEntities.CYBER_STEED, 91210.5, 65.0, 90001.5);
        // The steed is deactivated nine blocks away and becomes the carcass the vulture scouts.
        hulk.setDeactivated(true);
        try {
            // Gives the vulture up to 21 ticks to leave escorting and stops on the first tick that
            // it does.
            for (int i = 0; i < 21 && vulture.getVultureState() == ScavengerVultureEntity.STATE_ESCORTING; i++) {
                server.tickServer();
            }
            assertEquals(ScavengerVultureEntity.STATE_SCOUT_DIVE, vulture.getVultureState());
            assertEquals(hulk.getUUID(), vulture.getTargetCarcassUuid());

            // Repaired, the carcass is resolved: remembered, released, and escorting again.
            for (int i = 0; i < 3; i++) {
                CyberSteedEntityTest.use(player, hulk, SandStormItems.SCRAP_METAL, 1);
            }
            server.tickServer();
            assertEquals(ScavengerVultureEntity.STATE_ESCORTING, vulture.getVultureState());
            // The repaired steed's id is kept as the last resolved carcass, while the target
            // position is cleared.
            assertEquals(hulk.getUUID(), vulture.getLastResolvedCarcassUuid());
            assertNull(vulture.getTargetCarcassPos());
        } finally {
            vulture.discard();
            hulk.discard();
        }
    }
}
