/*
 * Tests the fanghorn's ranged horn lunge, its ram while ridden once overridden, and half damage
 * from projectiles. It also holds the floor, spawn and survivalPlayerAt helpers that the cyber
 * mole and frostclaw tests reuse. The floor is stone at y 63, so mobs and the player, both placed
 * at y 64, stand on it. survivalPlayerAt resets the shared first player's riding, health, effects,
 * hand and sneaking, so each test starts from a full-health player.
 */
package com.dallano.sandstorm.content.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

class FanghornEntityTest {
    /**
     * Both ranges are inclusive: x0 to x1 and z0 to z1.
     */
    static void floor(ServerLevel level, int x0, int x1, int z0, int z1) {
        for (int x = x0; x <= x1; x++) {
            for (int z = z0; z <= z1; z++) {
                level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
            }
        }
    }

    /**
     * Spawns with the TRIGGERED reason at a fixed y of 64, on top of the floor.
     */
    static <T extends Mob> T spawn(ServerLevel level, EntityType<T> type, double x, double z) {
        T mob = type.create(level, EntitySpawnReason.TRIGGERED);
        mob.setPos(x, 64.0D, z);
        level.addFreshEntity(mob);
        return mob;
    }

    static ServerPlayer survivalPlayerAt(MinecraftServer server, double x, double z) {
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        player.stopRiding();
        player.setHealth(player.getMaxHealth());
        // List.copyOf takes a snapshot, so removeEffect does not change the collection being
        // looped over.
        for (MobEffectInstance effect : List.copyOf(player.getActiveEffects())) {
            player.removeEffect(effect.getEffect());
        }
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.setShiftKeyDown(false);
        player.setPos(x, 64.0D, z);
        return player;
    }

    @Test
    void E10_fanghornLungesAtItsTargetAndRamsWhenRidden() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        floor(level, 100000, 100030, 0, 4);
        ServerPlayer player = survivalPlayerAt(server, 100010.5D, 2.5D);
        // Eight blocks west of the player, inside the 16-block lunge range.
        FanghornEntity fanghorn = spawn(level, SandStormEntities.FANGHORN, 100002.5D, 2.5D);

        // The horn lunge comes every 60 ticks within 16 blocks: 7 damage, no contact needed.
        int ticks = 0;
        // Ticks until the player first loses health, capped at 100.
        while (player.getHealth() == player.getMaxHealth() && ticks++ < 100) {
            server.tickServer();
        }
        // The first hit has to come on tick 60 or 61.
        assertTrue(ticks >= 60 && ticks <= 61, "lunge after the 60-tick interval, was " + ticks);
        // 20 - 7 = 13 for a player at full health.
        assertEquals(13.0F, player.getHealth());

        // Overridden, it carries a rider and rams what it runs into for 8 damage.
        player.setHealth(player.getMaxHealth());
        fanghorn.setOverridden(true);
        // With no target it does not lunge while the player rides it.
        fanghorn.setTarget(null);
        assertEquals(InteractionResult.SUCCESS, player.interactOn(fanghorn, InteractionHand.MAIN_HAND));
        assertSame(fanghorn, player.getVehicle());
        // The victim is placed 4 blocks east of the fanghorn.
        CrawlerDroneEntity victim = spawn(level, SandStormEntities.CRAWLER_DRONE, fanghorn.getX() + 4.0D, 2.5D);
        // A yaw of -90 faces +x, toward the victim.
        player.setYRot(-90.0F);
        player.zza = 1.0F;
        ticks = 0;
        while (victim.getHealth() == victim.getMaxHealth() && ticks++ < 40) {
            server.tickServer();
        }
        player.zza = 0.0F;
        player.stopRiding();
        assertEquals(victim.getMaxHealth() - 8.0F, victim.getHealth());
        // The fanghorn has taken the rider's yaw.
        assertEquals(-90.0F, fanghorn.getYRot());
        player.setHealth(player.getMaxHealth());
        fanghorn.discard();
        victim.discard();
    }

    @Test
    void projectilesDealHalfDamageToAFanghorn() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        FanghornEntity fanghorn = spawn(level, SandStormEntities.FANGHORN, 100040.5D, 40.5D);
        // The results imply 45 max health: an arrow's 10 becomes 5, giving 40, and then a generic
        // 10 gives 30.
        fanghorn.hurtServer(level, new DamageSource("arrow"), 10.0F);
        assertEquals(40.0F, fanghorn.getHealth());
        fanghorn.hurtServer(level, level.damageSources().generic(), 10.0F);
        assertEquals(30.0F, fanghorn.getHealth());
        fanghorn.discard();
    }
}
