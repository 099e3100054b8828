/*
 * Checks the reprogrammer tool on three kinds of target. A working cyber steed becomes tamed and
 * owned by the player, and a grazer gets an override whose owner is the player's UUID. A
 * deactivated steed answers PASS and stays untamed. The spawn helper places each AI-less mob on
 * the same z line, and reprogram hands the player a fresh tool for a single interaction, then
 * empties the hand again.
 */
package com.dallano.sandstorm.content.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.entity.CyberSteedEntity;
import com.dallano.sandstorm.content.entity.GrazerEntity;
import com.dallano.sandstorm.content.entity.SandStormEntities;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;

class ReprogrammerToolItemTest {
    /**
     * Mobs are spaced along x at y 65 and z 91000.5, two blocks from where the player stands, and
     * lose their AI so they stay put.
     */
    private static <T extends Mob> T spawn(ServerLevel level, net.minecraft.world.entity.EntityType<T> type, double x) {
        T mob = type.create(level, EntitySpawnReason.EVENT);
        mob.setPos(x, 65.0, 91000.5);
        mob.setNoAi(true);
        level.addFreshEntity(mob);
        return mob;
    }

    private static InteractionResult reprogram(ServerPlayer player, Mob machine) {
        // A new tool is given on each call, so nothing from an earlier use carries over to the
        // next interaction.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(SandStormItems.REPROGRAMMER_TOOL));
        InteractionResult result = player.interactOn(machine, InteractionHand.MAIN_HAND);
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        return result;
    }

    @Test
    void E20_reprogrammerTamesASteedAndOverridesAMachineForThePlayer() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        // Dismounts the player and releases shift before moving them, so each interaction is a
        // plain one.
        player.stopRiding();
        player.setShiftKeyDown(false);
        player.setPos(91100.5, 65.0, 91002.5);

        CyberSteedEntity steed = spawn(level, SandStormEntities.CYBER_STEED, 91100.5);
        assertEquals(InteractionResult.SUCCESS, reprogram(player, steed));
        assertTrue(steed.isTame());
        assertTrue(steed.isOwnedBy(player));

        GrazerEntity grazer = spawn(level, SandStormEntities.GRAZER, 91104.5);
        assertEquals(InteractionResult.SUCCESS, reprogram(player, grazer));
        assertTrue(grazer.isOverridden());
        assertEquals(player.getUUID(), grazer.getOverrideOwner());

        // A deactivated hulk must be repaired with scrap first.
        CyberSteedEntity hulk = spawn(level, SandStormEntities.CYBER_STEED, 91108.5);
        hulk.setDeactivated(true);
        // PASS means the tool did nothing to the deactivated steed, which stays untamed.
        assertEquals(InteractionResult.PASS, reprogram(player, hulk));
        assertFalse(hulk.isTame());

        steed.discard();
        grazer.discard();
        hulk.discard();
    }
}
