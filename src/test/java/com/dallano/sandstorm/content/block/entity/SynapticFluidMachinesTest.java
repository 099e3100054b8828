/*
 * Tests the fluid machines through the Fabric transfer API, where 81 droplets make one millibucket
 * and each machine's own counter is in whole millibuckets. Amounts that are not whole are rounded
 * down, and a tank refuses fluids other than its own. The helpers open an outer transaction for
 * each call: insert commits only when asked, extract always commits, and place returns the storage
 * a block exposes on its top side. Later tests check that inserts or extracts made earlier in the
 * same transaction count against capacity, and that an aborted outer transaction undoes even a
 * committed nested one. The XP vacuum tests check that orbs become synaptic fluid one point per
 * millibucket and move on into a condenser above.
 */
package com.dallano.sandstorm.content.block.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.fluid.SandStormFluids;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorage;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.fabricmc.loader.StandInLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;

class SynapticFluidMachinesTest {
    private static final FluidVariant SYNAPTIC = FluidVariant.of(SandStormFluids.SYNAPTIC_FLUID);
    private static final FluidVariant WATER = FluidVariant.of(Fluids.WATER);

    /**
     * When commit is false the try block closes the transaction uncommitted, which aborts it. The
     * returned amount is still what the storage reported inside the transaction.
     */
    static long insert(Storage<FluidVariant> storage, FluidVariant fluid, long droplets, boolean commit) {
        try (Transaction tx = Transaction.openOuter()) {
            long moved = storage.insert(fluid, droplets, tx);
            if (commit) tx.commit();
            return moved;
        }
    }

    static long extract(Storage<FluidVariant> storage, FluidVariant fluid, long droplets) {
        try (Transaction tx = Transaction.openOuter()) {
            long moved = storage.extract(fluid, droplets, tx);
            tx.commit();
            return moved;
        }
    }

    /**
     * The storage comes from the block-lookup API for the block's UP side, as found after the
     * block is placed.
     */
    static Storage<FluidVariant> place(ServerLevel level, BlockPos pos, Block block) {
        level.setBlockAndUpdate(pos, block.defaultBlockState());
        return FluidStorage.SIDED.find(level, pos, Direction.UP);
    }

    @Test
    void BE16_synapticCondenserHoldsSixtyFourThousandMillibucketsInAndOut() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        BlockPos pos = new BlockPos(81000, 100, 0);
        Storage<FluidVariant> tank = place(level, pos, SandStormBlocks.SYNAPTIC_CONDENSER);
        SynapticCondenserBlockEntity condenser = (SynapticCondenserBlockEntity) level.getBlockEntity(pos);

        // Offered 70000 mB, the condenser takes only its 64000 mB capacity, reported in droplets
        // as 64000 * 81.
        assertEquals(64000L * 81, insert(tank, SYNAPTIC, 70000L * 81, true));
        assertEquals(64000, condenser.getFluidAmount());
        assertEquals(0, insert(tank, SYNAPTIC, 81, true));
        // 200 droplets is 2 mB and 38 droplets, and only whole millibuckets move: 2 * 81 = 162.
        assertEquals(162, extract(tank, SYNAPTIC, 200));
        assertEquals(63998, condenser.getFluidAmount());
        assertEquals(500, condenser.extractFluid(500));
        // After 63998 - 500 = 63498 mB, only 502 mB of the 5000 fit, and insertFluid returns that
        // count.
        assertEquals(502, condenser.insertFluid(5000));
        assertEquals(64000, condenser.getFluidAmount());
    }

    @Test
    void BE17_xpVacuumTurnsOrbsIntoSynapticFluidForItsCondenser() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        BlockPos pos = new BlockPos(81000, 100, 100);
        level.setBlockAndUpdate(pos, SandStormBlocks.XP_VACUUM.defaultBlockState());
        level.setBlockAndUpdate(pos.above(), SandStormBlocks.SYNAPTIC_CONDENSER.defaultBlockState());
        XpVacuumBlockEntity vacuum = (XpVacuumBlockEntity) level.getBlockEntity(pos);
        SynapticCondenserBlockEntity condenser = (SynapticCondenserBlockEntity) level.getBlockEntity(pos.above());
        // This orb sits inside the vacuum's block and is absorbed on the first tick. The one five
        // blocks east is only pulled toward the vacuum, along negative x.
        ExperienceOrb near = new ExperienceOrb(level, 81000.5, 100.2, 100.5, 7);
        ExperienceOrb far = new ExperienceOrb(level, 81005.5, 100.5, 100.5, 3);
        level.addFreshEntity(near);
        level.addFreshEntity(far);

        server.tickServer();
        assertTrue(near.isRemoved());
        assertEquals(-0.18, far.getDeltaMovement().x, 1.0E-9);
        // In one tick part of the 7 may already have moved up, so the sum of both tanks is
        // checked, 1 mB per experience point.
        int stored = vacuum.getFluidAmount() + condenser.getFluidAmount();
        assertEquals(7, stored);

        for (int i = 0; i < 10; i++) server.tickServer();
        assertEquals(0, vacuum.getFluidAmount());
        // Ten ticks later the vacuum has passed all 7 mB to the condenser above it.
        assertEquals(7, condenser.getFluidAmount());
    }

    @Test
    void BE19_fluidApiTanksTakeWholeMillibucketsOfTheirOwnFluidOnly() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        BlockPos base = new BlockPos(81000, 100, 200);
        Storage<FluidVariant> vat = place(level, base, SandStormBlocks.CRYO_REVIVAL_VAT);
        Storage<FluidVariant> pump = place(level, base.offset(2, 0, 0), SandStormBlocks.IRRIGATION_PUMP);
        Storage<FluidVariant> module = place(level, base.offset(4, 0, 0), SandStormBlocks.NEURAL_OVERDRIVE_MODULE);
        Storage<FluidVariant> repairer = place(level, base.offset(6, 0, 0), SandStormBlocks.SYNAPTIC_REPAIRER);
        Storage<FluidVariant> vacuum = place(level, base.offset(8, 0, 0), SandStormBlocks.XP_VACUUM);

        // 81 droplets make one millibucket: 100 store 1 mB (81 reported), 80 store nothing.
        assertEquals(81, insert(vat, WATER, 100, true));
        assertEquals(0, insert(vat, WATER, 80, true));
        // The vat holds water only, so synaptic fluid is refused.
        assertEquals(0, insert(vat, SYNAPTIC, 8100, true));
        assertEquals(1, ((CryoRevivalVatBlockEntity) level.getBlockEntity(base)).getFluidAmount());
        // 850 droplets round down to 10 mB, which is 810 droplets.
        assertEquals(810, insert(pump, WATER, 850, true));
        assertEquals(10, ((IrrigationPumpBlockEntity) level.getBlockEntity(base.offset(2, 0, 0))).getWaterAmount());
        assertEquals(0, insert(pump, SYNAPTIC, 810, true));

        // An aborted transaction leaves the tank as it was.
        assertEquals(8100, insert(module, SYNAPTIC, 8100, false));
        assertEquals(0, ((NeuralOverdriveModuleBlockEntity) level.getBlockEntity(base.offset(4, 0, 0))).getFluidAmount());
        assertEquals(0, insert(module, WATER, 8100, true));
        assertEquals(8100, insert(repairer, SYNAPTIC, 8100, true));
        assertEquals(8100, insert(vacuum, SYNAPTIC, 8100, true));

        // Only the condenser and the vacuum give fluid back.
        assertEquals(0, extract(repairer, SYNAPTIC, 810));
        assertEquals(0, extract(vat, WATER, 81));
        assertEquals(0, extract(vacuum, WATER, 810));
        assertEquals(810, extract(vacuum, SYNAPTIC, 810));
        // The vacuum had 8100 droplets, which is 100 mB; 810 droplets (10 mB) come back out,
        // leaving 90.
        assertEquals(90, ((XpVacuumBlockEntity) level.getBlockEntity(base.offset(8, 0, 0))).getFluidAmount());
    }

    @Test
    void pumpDropsTheWaterOfANestedInsertWhenTheOuterTransactionAborts() {
        ServerLevel level = StandInLoader.boot().overworld();
        BlockPos pos = new BlockPos(81000, 100, 700);
        Storage<FluidVariant> pump = place(level, pos, SandStormBlocks.IRRIGATION_PUMP);

        try (Transaction outer = Transaction.openOuter()) {
            try (Transaction inner = outer.openNested()) {
                // The inner insert is committed into the outer one, and the outer insert adds
                // another 10 mB on top.
                assertEquals(810, pump.insert(WATER, 810, inner));
                inner.commit();
            }
            assertEquals(810, pump.insert(WATER, 810, outer));
        }
        assertEquals(0, ((IrrigationPumpBlockEntity) level.getBlockEntity(pos)).getWaterAmount());
    }

    @Test
    void neuralOverdriveModuleCountsEachInsertOfATransaction() {
        ServerLevel level = StandInLoader.boot().overworld();
        BlockPos pos = new BlockPos(81000, 100, 500);
        Storage<FluidVariant> tank = place(level, pos, SandStormBlocks.NEURAL_OVERDRIVE_MODULE);

        try (Transaction tx = Transaction.openOuter()) {
            // 8000 mB fills the module. The second insert in the same transaction gets nothing, so
            // inserts not yet committed already count against capacity.
            assertEquals(8000L * 81, tank.insert(SYNAPTIC, 8000L * 81, tx));
            assertEquals(0, tank.insert(SYNAPTIC, 81, tx));
            tx.commit();
        }
        assertEquals(8000, ((NeuralOverdriveModuleBlockEntity) level.getBlockEntity(pos)).getFluidAmount());
    }

    @Test
    void condenserCountsEachMoveOfATransactionAndFollowsTheOuterOne() {
        ServerLevel level = StandInLoader.boot().overworld();
        BlockPos pos = new BlockPos(81000, 100, 300);
        Storage<FluidVariant> tank = place(level, pos, SandStormBlocks.SYNAPTIC_CONDENSER);

        try (Transaction tx = Transaction.openOuter()) {
            assertEquals(64000L * 81, tank.insert(SYNAPTIC, 64000L * 81, tx));
            assertEquals(0, tank.insert(SYNAPTIC, 81, tx));
            tx.commit();
        }
        // Extracting from a full condenser succeeds inside the nested transaction, but the outer
        // one is never committed, so the tank ends back at 64000.
        try (Transaction outer = Transaction.openOuter()) {
            try (Transaction inner = outer.openNested()) {
                assertEquals(810, tank.extract(SYNAPTIC, 810, inner));
                inner.commit();
            }
        }
        assertEquals(64000, ((SynapticCondenserBlockEntity) level.getBlockEntity(pos)).getFluidAmount());
    }

    @Test
    void repairerCountsEachInsertOfATransaction() {
        ServerLevel level = StandInLoader.boot().overworld();
        BlockPos pos = new BlockPos(81000, 100, 400);
        Storage<FluidVariant> tank = place(level, pos, SandStormBlocks.SYNAPTIC_REPAIRER);

        try (Transaction tx = Transaction.openOuter()) {
            // The repairer behaves like the module: it has an 8000 mB capacity, and earlier
            // inserts in the same transaction count.
            assertEquals(8000L * 81, tank.insert(SYNAPTIC, 8000L * 81, tx));
            assertEquals(0, tank.insert(SYNAPTIC, 81, tx));
            tx.commit();
        }
        assertEquals(8000, ((SynapticRepairerBlockEntity) level.getBlockEntity(pos)).getFluidAmount());
    }

    @Test
    void xpVacuumLeavesTheOrbPartThatDoesNotFit() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        BlockPos pos = new BlockPos(81000, 100, 600);
        level.setBlockAndUpdate(pos, SandStormBlocks.XP_VACUUM.defaultBlockState());
        XpVacuumBlockEntity vacuum = (XpVacuumBlockEntity) level.getBlockEntity(pos);
        // The vacuum is left 3 mB short of MAX_CAPACITY, so a 10-point orb fits only in part.
        vacuum.insertFluid(XpVacuumBlockEntity.MAX_CAPACITY - 3);
        level.addFreshEntity(new ExperienceOrb(level, 81000.5, 100.2, 600.5, 10));

        server.tickServer();
        server.tickServer();
        assertEquals(XpVacuumBlockEntity.MAX_CAPACITY, vacuum.getFluidAmount());
        // Sums the value of the orbs still alive within eight blocks of the vacuum: 10 - 3 = 7
        // points are left in the world and not lost.
        int left = level.getEntitiesOfClass(ExperienceOrb.class, new AABB(pos).inflate(8.0)).stream()
                .filter(ExperienceOrb::isAlive).mapToInt(ExperienceOrb::getValue).sum();
        assertEquals(7, left);
    }
}
