/*
 * Throws each throwable item straight down onto a marked spot and checks what happens where it
 * lands. The cases are the spear's and dart's hit damage and effects, the dart forcing a buried
 * sandworm up, the stun grenade's distance-scaled damage and target reset, the smoke and mini-nuke
 * clouds, and the nuke turning sand to fulgurite glass. throwDown drives each throw through the
 * player's normal item use and ticks the server until the projectile is removed; target places an
 * AI-less mob to be hit. Each case works in its own patch of x coordinates, and the spawned mobs
 * and clouds are discarded.
 */
package com.dallano.sandstorm.content.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.entity.ai.SandwormState;
import com.dallano.sandstorm.content.item.SandStormItems;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

class ThrowablesTest {
    /** The player, 35 blocks up, throws one of two items straight down; ticks until the projectile is gone. */
    private static <T extends Entity> T throwDown(MinecraftServer server, Item item, double x, double z, Class<T> type) {
        ServerLevel level = server.overworld();
        ServerPlayer player = CyberSteedEntityTest.player(server, x, 100.0, z);
        // A pitch of 90 looks straight down, so the projectile falls onto the mob or floor below
        // the player.
        player.setXRot(90.0F);
        // Two items, so the count dropping to 1 shows exactly one was used while the stack stays
        // non-empty.
        ItemStack stack = new ItemStack(item, 2);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        assertEquals(InteractionResult.SUCCESS, player.gameMode.useItem(player, level, stack, InteractionHand.MAIN_HAND));
        assertEquals(1, stack.getCount());
        // The projectile is looked up right after the throw, within 3 blocks of the player;
        // getFirst throws if the throw spawned nothing of the given type.
        T projectile = level.getEntitiesOfClass(type, player.getBoundingBox().inflate(3.0)).getFirst();
        // At most 80 ticks for the fall; the assertion after the loop fails if the projectile is
        // still present.
        for (int i = 0; i < 80 && !projectile.isRemoved(); i++) {
            server.tickServer();
        }
        assertTrue(projectile.isRemoved());
        // Resets pitch and hand so the next throw starts from the same state.
        player.setXRot(0.0F);
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        return projectile;
    }

    private static <T extends Mob> T target(ServerLevel level, net.minecraft.world.entity.EntityType<T> type, double x, double z) {
        T mob = CyberSteedEntityTest.spawn(level, type, x, 65.0, z);
        // Without AI the mob stays on the spot directly below the thrower.
        mob.setNoAi(true);
        return mob;
    }

    @Test
    void E07_thrownWeaponsActWhereTheyLand() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();

        // Fiberglass spear: 24 on the entity it hits.
        CyberSteedEntityTest.floor(level, 90800, 90000, 3, Blocks.STONE);
        CyberSteedEntity speared = target(level, SandStormEntities.CYBER_STEED, 90801.5, 90001.5);
        throwDown(server, SandStormItems.FIBERGLASS_SPEAR, 90801.5, 90001.5, FiberglassSpearEntity.class);
        // The steed starts at 50 health, so a 24-point hit leaves 26.
        assertEquals(26.0F, speared.getHealth());

        // Toxin dart: 14, Slowness IV and Poison II on a living target.
        CyberSteedEntityTest.floor(level, 90820, 90000, 3, Blocks.STONE);
        CyberSteedEntity darted = target(level, SandStormEntities.CYBER_STEED, 90821.5, 90001.5);
        throwDown(server, SandStormItems.PARALYTIC_TOXIN_DART, 90821.5, 90001.5, ParalyticToxinDartEntity.class);
        // 50 minus the dart's 14 gives 36; amplifiers 3 and 1 are Slowness IV and Poison II.
        assertEquals(36.0F, darted.getHealth());
        assertEquals(3, darted.getEffect(MobEffects.SLOWNESS).getAmplifier());
        assertEquals(1, darted.getEffect(MobEffects.POISON).getAmplifier());

        // Toxin dart on the ground: sandworms within 16 are forced up and stunned.
        CyberSteedEntityTest.floor(level, 90840, 90000, 12, Blocks.SAND);
        SandwormEntity worm = target(level, SandStormEntities.SANDWORM, 90848.5, 90001.5);
        // Starting submerged makes the surfaced state checked below a result of the dart, which
        // lands at x 90841.5, 7 blocks from the worm and inside the 16-block reach.
        worm.setSandwormState(SandwormState.SUBMERGED_HUNTING);
        throwDown(server, SandStormItems.PARALYTIC_TOXIN_DART, 90841.5, 90001.5, ParalyticToxinDartEntity.class);
        assertEquals(SandwormState.SURFACED_ASSAULT, worm.getSandwormState());
        assertEquals(4, worm.getEffect(MobEffects.SLOWNESS).getAmplifier());
        // Full health shows the ground hit surfaces and slows the worm without damaging it.
        assertEquals(worm.getMaxHealth(), worm.getHealth());

        // Stun grenade: 1 + 4 x (1 - d / 7) once, and Slowness IV and Weakness III on mobs.
        CyberSteedEntityTest.floor(level, 90860, 90000, 6, Blocks.STONE);
        CyberSteedEntity stunned = target(level, SandStormEntities.CYBER_STEED, 90863.5, 90001.5);
        // Giving the steed a target lets the later null check show that the grenade cleared it.
        stunned.setTarget(speared);
        StunGrenadeEntity stun = throwDown(server, SandStormItems.STUN_GRENADE, 90861.5, 90001.5, StunGrenadeEntity.class);
        // The expected damage uses the distance to where the grenade was removed. For example, d =
        // 2 gives a factor of 5/7, about 0.714, so 1 + 4 × 0.714 ≈ 3.857 damage and about 46.14
        // health left.
        double factor = 1.0 - stunned.distanceTo(stun) / 7.0;
        assertEquals(50.0F - (float) (1.0 + 4.0 * factor), stunned.getHealth(), 1.0E-4);
        assertEquals(3, stunned.getEffect(MobEffects.SLOWNESS).getAmplifier());
        assertEquals(2, stunned.getEffect(MobEffects.WEAKNESS).getAmplifier());
        assertNull(stunned.getTarget());

        // Smoke grenade: a blinding cloud of radius 5 for 360 ticks, and nearby mobs lose their target.
        CyberSteedEntityTest.floor(level, 90880, 90000, 6, Blocks.STONE);
        CyberSteedEntity confused = target(level, SandStormEntities.CYBER_STEED, 90884.5, 90001.5);
        confused.setTarget(speared);
        throwDown(server, SandStormItems.SMOKE_GRENADE, 90881.5, 90001.5, SmokeGrenadeEntity.class);
        assertNull(confused.getTarget());
        // The box reaches about 6 blocks around the landing point in x and z, and spans y 60 to
        // 70.
        AreaEffectCloud smoke = level.getEntitiesOfClass(AreaEffectCloud.class, new AABB(90876, 60, 89996, 90888, 70, 90008)).getFirst();
        assertEquals(360, smoke.getDuration());
        assertTrue(smoke.getEffects().stream().anyMatch(e -> e.getEffect() == MobEffects.BLINDNESS));
        // Discarded so the blindness cloud does not linger.
        smoke.discard();

        // Mini nuke: 1000 within 6, sand turns to fulgurite glass, a fallout cloud of radius 12 for 1200 ticks.
        CyberSteedEntityTest.floor(level, 90895, 89995, 13, Blocks.SAND);
        // Two blocks from the landing point, well inside the 6-block reach of the 1000 damage.
        CyberSteedEntity vaporised = target(level, SandStormEntities.CYBER_STEED, 90903.5, 90001.5);
        throwDown(server, SandStormItems.MINI_NUKE, 90901.5, 90001.5, MiniNukeProjectileEntity.class);
        assertTrue(vaporised.isDeadOrDying());
        boolean glass = false;
        // Scans a 9 by 9 square of the sand layer at y 64 centred on the landing block; a single
        // glass block is enough to pass.
        for (int x = 90897; x <= 90905; x++) {
            for (int z = 89997; z <= 90005; z++) {
                glass |= level.getBlockState(new BlockPos(x, 64, z)).is(SandStormBlocks.FULGURITE_GLASS);
            }
        }
        assertTrue(glass);
        List<AreaEffectCloud> fallout = level.getEntitiesOfClass(AreaEffectCloud.class, new AABB(90890, 60, 89990, 90912, 70, 90012));
        // Exactly one cloud in the 22-block box means the nuke leaves a single fallout cloud.
        assertEquals(1, fallout.size());
        assertEquals(12.0F, fallout.getFirst().getRadius());
        assertEquals(1200, fallout.getFirst().getDuration());
        assertEquals(4, fallout.getFirst().getEffects().size());
        fallout.getFirst().discard();

        // Removes every mob the test spawned, including ones already dead or dying.
        for (Entity e : List.of(speared, darted, worm, stunned, confused, vaporised)) {
            e.discard();
        }
    }
}
