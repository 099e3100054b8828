/*
 * Checks the two mod fluids against wolves placed in them. One tick in radioactive sludge gives
 * nausea, poison and Slowness II, and the sludge takes 2 health on ticks whose game time is a
 * multiple of 20. One tick in synaptic fluid gives a glowing effect with hidden particles, and
 * regeneration arrives on ticks that are multiples of 40. The second test shows that regeneration
 * actually heals a wolf kept in the fluid.
 */
package com.dallano.sandstorm.content.fluid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.block.SandStormBlocks;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.level.block.state.BlockState;

class SandStormFluidsTest {

    /**
     * Places the liquid first, then puts the wolf at the block's centre at the same height, so the
     * wolf starts inside the fluid.
     */
    private static Wolf wolfIn(ServerLevel level, BlockPos pos, BlockState liquid) {
        level.setBlockAndUpdate(pos, liquid);
        Wolf wolf = EntityType.WOLF.create(level, EntitySpawnReason.TRIGGERED);
        wolf.setPos(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D);
        level.addFreshEntity(wolf);
        return wolf;
    }

    @Test
    void B09_sludgePoisonsAndHurtsWhileSynapticFluidHeals() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        Wolf sludged = wolfIn(level, new BlockPos(30400, 64, 0), SandStormBlocks.RADIOACTIVE_SLUDGE.defaultBlockState());
        Wolf soaked = wolfIn(level, new BlockPos(30410, 64, 0), SandStormBlocks.SYNAPTIC_FLUID.defaultBlockState());

        server.tickServer();
        assertTrue(sludged.hasEffect(MobEffects.NAUSEA));
        assertTrue(sludged.hasEffect(MobEffects.POISON));
        assertEquals(1, sludged.getEffect(MobEffects.SLOWNESS).getAmplifier());
        assertTrue(soaked.hasEffect(MobEffects.GLOWING));
        // isVisible is false, so the glowing effect is applied without visible particles.
        assertFalse(soaked.getEffect(MobEffects.GLOWING).isVisible());

        // Sludge hurts by 2 on each tick whose game time is a multiple of 20.
        while ((level.getGameTime() + 1) % 20 != 0) {
            server.tickServer();
        }
        // Health is read just before the damaging tick, so exactly one 2-point hit is measured.
        float health = sludged.getHealth();
        server.tickServer();
        assertEquals(health - 2.0F, sludged.getHealth());

        // Regeneration comes when the game time is a multiple of 40.
        while (level.getGameTime() % 40 != 0) {
            server.tickServer();
        }
        assertTrue(soaked.hasEffect(MobEffects.REGENERATION));
        sludged.discard();
        soaked.discard();
    }

    @Test
    void synapticFluidHealsAnEntityStayingInside() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        Wolf soaked = wolfIn(level, new BlockPos(30420, 64, 0), SandStormBlocks.SYNAPTIC_FLUID.defaultBlockState());
        // Health is lowered to 2 so that both heals have room to show as a rise to 4.
        soaked.setHealth(2.0F);

        // Each of the two 40-tick grants of regeneration heals 1.
        for (int i = 0; i < 80; i++) server.tickServer();
        assertEquals(4.0F, soaked.getHealth());
        soaked.discard();
    }
}
