/*
 * Exercises the cyber mole in the shared overworld, using the floor, spawn and player helpers from
 * FanghornEntityTest. One test runs a burrow, erupt and re-burrow cycle against an apex sandworm
 * that has no AI. Another tames the mole by loading an Owner tag, then checks scrap repair and the
 * sit toggle. A third checks that a mole loaded as deactivated wakes after 200 ticks. Each test
 * boots the server itself and discards what it spawned, so later tests on the same world start
 * without these mobs.
 */
package com.dallano.sandstorm.content.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.item.SandStormItems;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;

class CyberMoleEntityTest {
    @Test
    void E09_cyberMoleBurrowsToItsTargetEruptsAndBurrowsAgain() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        // Stone at y 63 from x 100100 to 100130 and z 10 to 14, so both mobs, placed at z 12.5 and
        // y 64, stand on it.
        FanghornEntityTest.floor(level, 100100, 100130, 10, 14);
        FanghornEntityTest.survivalPlayerAt(server, 100200.5D, 12.5D);
        ApexSandwormEntity target = FanghornEntityTest.spawn(level, SandStormEntities.APEX_SANDWORM, 100112.5D, 12.5D);
        // With no AI the target stays at x 100112.5, ten blocks from the mole, and does not fight
        // back.
        target.setNoAi(true);
        CyberMoleEntity mole = FanghornEntityTest.spawn(level, SandStormEntities.CYBER_MOLE, 100102.5D, 12.5D);
        mole.setTarget(target);

        // It burrows and chases; burrowed, ordinary hits do nothing.
        server.tickServer();
        assertTrue(mole.isBurrowed());
        // While burrowed a generic hit returns false and leaves health untouched.
        assertFalse(mole.hurtServer(level, level.damageSources().generic(), 5.0F));
        assertEquals(mole.getMaxHealth(), mole.getHealth());

        // Within 2.5 blocks it erupts under the target: 18 damage and a launch of at least 0.65.
        int ticks = 0;
        // ticks++ < 60 caps the chase at 60 ticks; if it never surfaces, the assertions below fail
        // instead of the loop hanging.
        while (!mole.isSurfacedCombat() && ticks++ < 60) {
            server.tickServer();
        }
        assertTrue(mole.isSurfacedCombat());
        assertFalse(mole.isBurrowed());
        // Exactly 18 damage from full health.
        assertEquals(target.getMaxHealth() - 18.0F, target.getHealth());
        assertTrue(target.getDeltaMovement().y >= 0.65D);

        // After 35 surfaced ticks it goes back under while the target lives.
        ticks = 0;
        // Counts the surfaced ticks until it burrows again, capped at 60.
        while (mole.isSurfacedCombat() && ticks++ < 60) {
            server.tickServer();
        }
        assertTrue(ticks >= 35, "surfaced for " + ticks + " ticks");
        assertTrue(mole.isBurrowed());
        mole.discard();
        target.discard();
    }

    @Test
    void theOwnerRepairsACyberMoleWithScrapAndOrdersItToSit() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = FanghornEntityTest.survivalPlayerAt(server, 100140.5D, 12.5D);
        CyberMoleEntity mole = FanghornEntityTest.spawn(level, SandStormEntities.CYBER_MOLE, 100142.5D, 12.5D);
        CompoundTag saved = new CompoundTag();
        // Loading a tag whose Owner is the player's UUID string makes the mole tame and owned by
        // that player.
        saved.putString("Owner", player.getUUID().toString());
        mole.load(new ValueInput(saved));
        assertTrue(mole.isTame() && mole.isOwnedBy(player));

        mole.hurtServer(level, new DamageSource("explosion"), 20.0F);
        ItemStack scrap = new ItemStack(SandStormItems.SCRAP_METAL, 2);
        player.setItemInHand(InteractionHand.MAIN_HAND, scrap);
        // Hurt, one scrap piece repairs it: the stack of 2 drops to 1 and health ends 8 below max.
        assertEquals(InteractionResult.SUCCESS, player.interactOn(mole, InteractionHand.MAIN_HAND));
        assertEquals(mole.getMaxHealth() - 8.0F, mole.getHealth());
        assertEquals(1, scrap.getCount());
        mole.setHealth(mole.getMaxHealth());
        // At full health the interaction returns CONSUME and no scrap is taken.
        assertEquals(InteractionResult.CONSUME, player.interactOn(mole, InteractionHand.MAIN_HAND));
        assertEquals(1, scrap.getCount());

        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        mole.setBurrowed(true);
        // An empty-handed use by the owner orders it to sit, and that also brings it out of its
        // burrow.
        assertEquals(InteractionResult.SUCCESS, player.interactOn(mole, InteractionHand.MAIN_HAND));
        assertTrue(mole.isOrderedToSit());
        assertFalse(mole.isBurrowed());
        // The same interaction again toggles the sit order off.
        player.interactOn(mole, InteractionHand.MAIN_HAND);
        assertFalse(mole.isOrderedToSit());
        mole.discard();
    }

    @Test
    void aCyberMoleLoadedSwitchedOffWakesAfter200Ticks() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        CyberMoleEntity mole = FanghornEntityTest.spawn(level, SandStormEntities.CYBER_MOLE, 100160.5D, 12.5D);
        CompoundTag saved = new CompoundTag();
        saved.putBoolean("Deactivated", true);
        mole.load(new ValueInput(saved));
        // After 199 ticks it is still off; the 200th tick wakes it.
        for (int i = 0; i < 199; i++) {
            server.tickServer();
        }
        assertTrue(mole.isDeactivated());
        server.tickServer();
        assertFalse(mole.isDeactivated());
        mole.discard();
    }
}
