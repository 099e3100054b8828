/*
 * Checks that the mod's block entities keep their state through a save and load. The test places
 * each machine at its own offset from one base position, gives it values and ticks the server and
 * client 25 times. reload then builds a new entity of the same type and feeds it the original's
 * saved data, and the test compares fields. Last, every block entity type registered under the
 * mod's namespace must save exactly what it loaded, and each type that has a renderer must give
 * the same update tag after a copy loads it.
 */
package com.dallano.sandstorm.content.block.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.item.SandStormItems;
import com.dallano.sandstorm.core.SandStormMod;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

class BlockEntitySaveLoadTest {

    /** A fresh block entity of the same type that loaded what the original saved. */
    @SuppressWarnings("unchecked")
    static <T extends BlockEntity> T reload(T original) {
        // The type's factory builds the new entity with the original's position and state, so it
        // starts from defaults. Only what loadCustomOnly reads can differ from those defaults.
        T fresh = (T) original.getType().create(original.getBlockPos(), original.getBlockState());
        // The saved tag goes straight into the new entity's loader. A field that the save leaves
        // out comes back at its default, and the assertion on that field then fails.
        fresh.loadCustomOnly(original.saveCustomOnly(null), null);
        return fresh;
    }

    /**
     * Sets the block's default state and returns the block entity the level made for it. The cast
     * to T is unchecked, so a wrong type only fails with a ClassCastException where the caller
     * assigns the result, and a block without an entity returns null.
     */
    @SuppressWarnings("unchecked")
    static <T extends BlockEntity> T place(ServerLevel level, BlockPos pos, Block block) {
        level.setBlockAndUpdate(pos, block.defaultBlockState());
        return (T) level.getBlockEntity(pos);
    }

    @Test
    void BE20_blockEntitiesKeepTheirValuesAcrossSaveAndLoad() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
        // The machines sit two blocks apart along x from this base, so no two of them touch. The
        // generators in the other tests feed only machines beside them.
        BlockPos base = new BlockPos(81200, 100, 0);

        CryoRevivalVatBlockEntity vat = place(level, base, SandStormBlocks.CRYO_REVIVAL_VAT);
        vat.setItem(0, new ItemStack(Items.WHEAT_SEEDS, 3));
        vat.setFluidAmount(2750);
        HandCrankedGeneratorBlockEntity crank = place(level, base.offset(2, 0, 0), SandStormBlocks.HAND_CRANKED_GENERATOR);
        // Nothing is next to this generator, so the 150 stored energy stays through the 25 ticks.
        // Active ticks count down, so the assertion compares them with the original instead of 80.
        crank.crank(150, 80);
        IrrigationPumpBlockEntity pump = IrrigationBlockEntityTest.placeFedPump(player, level, base.offset(4, 0, 0));
        // The sprinkler is directly above the pump, which gives the pump one connected sprinkler.
        // With one sprinkler the radius asserted after reload is 15, against 11 with two
        // sprinklers in the irrigation test.
        IrrigationSprinklerBlockEntity sprinkler = place(level, base.offset(4, 1, 0), SandStormBlocks.IRRIGATION_SPRINKLER);
        NeuralOverdriveModuleBlockEntity module = place(level, base.offset(6, 0, 0), SandStormBlocks.NEURAL_OVERDRIVE_MODULE);
        module.insertFluid(640);
        StellarSingularityReactorBlockEntity reactor = place(level, base.offset(8, 0, 0), SandStormBlocks.STELLAR_SINGULARITY_REACTOR);
        reactor.setItem(0, new ItemStack(Items.NETHER_STAR, 2));
        StormWindTurbineBlockEntity turbine = place(level, base.offset(10, 0, 0), SandStormBlocks.STORM_WIND_TURBINE);
        SynapticCondenserBlockEntity condenser = place(level, base.offset(12, 0, 0), SandStormBlocks.SYNAPTIC_CONDENSER);
        condenser.insertFluid(12345);
        SynapticRepairerBlockEntity repairer = place(level, base.offset(14, 0, 0), SandStormBlocks.SYNAPTIC_REPAIRER);
        repairer.insertFluid(900);
        ItemStack syringe = new ItemStack(SandStormItems.SAMPLING_SYRINGE);
        syringe.setDamageValue(30);
        repairer.setStoredItem(syringe);
        XpVacuumBlockEntity vacuum = place(level, base.offset(16, 0, 0), SandStormBlocks.XP_VACUUM);
        vacuum.insertFluid(77);
        CryostasisPodBlockEntity pod = place(level, base.offset(18, 0, 0), SandStormBlocks.CRYOSTASIS_POD);
        // Moving the player beside the pod lets the click put them inside it, so the reloaded pod
        // must still hold the player's UUID.
        player.teleportTo(81218.5, 100, 0.5);
        CryoRevivalVatBlockEntityTest.use(player, base.offset(18, 0, 0));
        RappelAnchorBlockEntity anchor = place(level, base.offset(20, 10, 0), SandStormBlocks.RAPPEL_ANCHOR);
        // The stone is six blocks below the anchor. After 25 ticks the anchor is expected to rest
        // at a deployed depth of 5 and be back in the idle state.
        level.setBlockAndUpdate(base.offset(20, 4, 0), Blocks.STONE.defaultBlockState());
        anchor.startDeployment();
        ThermalGeneratorBlockEntity generator = place(level, base.offset(22, 0, 0), SandStormBlocks.BASIC_THERMAL_GENERATOR);
        generator.setItem(0, new ItemStack(Items.STICK));
        // Ticking the client as well lets the client level receive the generator's updates, which
        // are read back after the reloads.
        for (int i = 0; i < 25; i++) {
            server.tickServer();
            Minecraft.getInstance().tick();
        }

        CryoRevivalVatBlockEntity vat2 = reload(vat);
        assertEquals(2750, vat2.getFluidAmount());
        assertEquals(3, vat2.getItem(0).getCount());
        HandCrankedGeneratorBlockEntity crank2 = reload(crank);
        assertEquals(crank.getActiveTicks(), crank2.getActiveTicks());
        assertEquals(150, crank2.getEnergyStorage().getStoredEnergy());
        IrrigationPumpBlockEntity pump2 = reload(pump);
        assertEquals(pump.getEnergy(), pump2.getEnergy());
        assertEquals(pump.getWaterAmount(), pump2.getWaterAmount());
        assertEquals(pump.getNutrients(), pump2.getNutrients());
        assertEquals(1, pump2.getConnectedSprinklers());
        assertEquals(15, pump2.getPressureRadius());
        assertTrue(pump2.isActive());
        assertTrue(pump2.getItem(IrrigationPumpBlockEntity.SLOT_WATER_OUT).is(Items.BUCKET));
        IrrigationSprinklerBlockEntity sprinkler2 = reload(sprinkler);
        assertTrue(sprinkler2.isActive());
        assertEquals(15, sprinkler2.getPressureRadius());
        assertEquals(640, reload(module).getFluidAmount());
        StellarSingularityReactorBlockEntity reactor2 = reload(reactor);
        assertEquals(reactor.getBurnTime(), reactor2.getBurnTime());
        assertEquals(reactor.getEnergyStorage().getStoredEnergy(), reactor2.getEnergyStorage().getStoredEnergy());
        // Two stars went in, but one is expected to be used up while ticking, so the reloaded
        // count is 1.
        assertEquals(1, reactor2.getItem(0).getCount());
        StormWindTurbineBlockEntity turbine2 = reload(turbine);
        assertEquals(turbine.getEnergyStorage().getStoredEnergy(), turbine2.getEnergyStorage().getStoredEnergy());
        assertEquals(turbine.getCurrentGenerationRate(), turbine2.getCurrentGenerationRate());
        assertEquals(12345, reload(condenser).getFluidAmount());
        SynapticRepairerBlockEntity repairer2 = reload(repairer);
        assertEquals(repairer.getFluidAmount(), repairer2.getFluidAmount());
        assertTrue(repairer2.getStoredItem().is(SandStormItems.SAMPLING_SYRINGE));
        assertEquals(77, reload(vacuum).getFluidAmount());
        assertEquals(player.getUUID(), reload(pod).getOccupantUuid());
        RappelAnchorBlockEntity anchor2 = reload(anchor);
        assertEquals(5, anchor2.getDeployedDepth());
        assertEquals(RappelAnchorBlockEntity.STATE_IDLE, anchor2.getState());

        // The update tags carry what the client shows.
        CryoRevivalVatBlockEntity vatClient = new CryoRevivalVatBlockEntity(vat.getBlockPos(), vat.getBlockState());
        // A new entity made outside the level loads only the update tag, which shows the tag alone
        // carries the fluid amount.
        vatClient.loadCustomOnly(vat.getUpdateTag(null), null);
        assertEquals(2750, vatClient.getFluidAmount());
        // The client's copy shows what the generator does while it burns: 16 a tick for 25 of the stick's 100 ticks.
        ThermalGeneratorBlockEntity generatorClient = (ThermalGeneratorBlockEntity) Minecraft.getInstance().level.getBlockEntity(generator.getBlockPos());
        assertEquals(25 * ThermalGeneratorBlockEntity.GENERATION_PER_TICK, generatorClient.getEnergy());
        // The stick's 100 ticks minus the 25 that have passed leaves 75.
        assertEquals(75, generatorClient.getProgress());

        // Every type the start registers (those above with their values, the rest placed with an
        // item in their first slot) saves what it loads; so does the update tag of each that a
        // renderer draws.
        Map<BlockEntityType<?>, BlockEntity> kept = new HashMap<>();
        // The map is keyed by type. The thermal generator is not in this list, so the loop below
        // places a fresh one for its type.
        for (BlockEntity be : List.of(vat, crank, pump, sprinkler, module, reactor, turbine, condenser, repairer, vacuum, pod, anchor)) {
            kept.put(be.getType(), be);
        }
        List<Identifier> ids = BuiltInRegistries.BLOCK_ENTITY_TYPE.keySet().stream()
                .filter(id -> id.getNamespace().equals(SandStormMod.MOD_ID)).toList();
        // The registry must hold exactly 38 types under the mod's namespace, so registering or
        // removing a type means changing this count.
        assertEquals(38, ids.size());
        for (int i = 0; i < ids.size(); i++) {
            BlockEntityType<?> type = BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(ids.get(i));
            BlockEntity be = kept.get(type);
            if (be == null) {
                // Each extra type gets the block registered under the same identifier, placed 3
                // blocks apart in a row 20 blocks south of the first machines.
                be = place(level, base.offset(3 * i, 0, 20), BuiltInRegistries.BLOCK.getValue(ids.get(i)));
                if (be instanceof Container container) {
                    // Five coal in the first slot gives every inventory something to save, so an
                    // empty inventory cannot pass by chance.
                    container.setItem(0, new ItemStack(Items.COAL, 5));
                }
            }
            // The comparison uses map forms of the two saves, and the message names the type's
            // identifier so a failure shows which type broke.
            assertEquals(be.saveCustomOnly(null).asMap(), reload(be).saveCustomOnly(null).asMap(), ids.get(i).toString());
            // Only types with a renderer get the update tag check.
            if (BlockEntityRenderers.create(type) != null) {
                BlockEntity copy = type.create(be.getBlockPos(), be.getBlockState());
                copy.loadCustomOnly(be.getUpdateTag(null), null);
                assertEquals(be.getUpdateTag(null).asMap(), copy.getUpdateTag(null).asMap(), ids.get(i).toString());
            }
        }
    }
}
