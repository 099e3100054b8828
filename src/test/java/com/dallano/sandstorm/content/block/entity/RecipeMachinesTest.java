/*
 * Tests the recipe machines, the thermal generator, the dew condenser and the spectral survey
 * telescope, each on its own spot in one shared overworld. The use helper right-clicks a block and
 * returns the screen the client opened, so each machine is checked for its screen, its menu type,
 * exact recipe timing, the output it makes and the energy it spends. The other tests check the
 * conditions under which machines wait: missing inputs, a full output, no sky or no energy. They
 * also check the combustion boost on the carbon extractor, which slots hoppers may use, and how
 * the telescope's menu buttons act on target, filter and scan progress.
 */
package com.dallano.sandstorm.content.block.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.client.gui.ChemicalRefineryScreen;
import com.dallano.sandstorm.client.gui.DesalinationFilterScreen;
import com.dallano.sandstorm.client.gui.DewCondenserScreen;
import com.dallano.sandstorm.client.gui.ElectricArcFurnaceScreen;
import com.dallano.sandstorm.client.gui.AtmosphericCarbonExtractorScreen;
import com.dallano.sandstorm.client.gui.BasicThermalGeneratorScreen;
import com.dallano.sandstorm.client.gui.HydroponicChamberScreen;
import com.dallano.sandstorm.client.gui.MegastructureConstructorScreen;
import com.dallano.sandstorm.client.gui.MolecularModifierScreen;
import com.dallano.sandstorm.client.gui.NaniteFabricatorScreen;
import com.dallano.sandstorm.client.gui.Printer3DScreen;
import com.dallano.sandstorm.client.gui.SpectralSurveyTelescopeScreen;
import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.gui.SandStormMenus;
import com.dallano.sandstorm.content.item.SandStormItems;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

class RecipeMachinesTest {

    /** The player right-clicks the block; returns the screen the client opened. */
    static Screen use(ServerPlayer player, BlockPos pos) {
        // Simulates a bare-handed right-click on the top face at the block's centre. The opened
        // screen is then read from the client instance, so the check spans server and client.
        player.gameMode.useItemOn(player, player.level(), ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        return Minecraft.getInstance().screen;
    }

    /**
     * One machine case: its block, the expected menu type and screen class, the stacks placed in
     * menu slots 0, 1 and so on in order, the exact recipe length in ticks, the machine slot that
     * receives the output, and the expected output stack.
     */
    private record Machine(Block block, MenuType<?> menu, Class<? extends Screen> screen, List<ItemStack> inputs,
                           int ticks, int outputSlot, ItemStack output) {
    }

    private static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    @Test
    void M01_recipeMachinesOpenTheirMenusAndRunTheirRecipes() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();

        List<Machine> machines = List.of(
                new Machine(SandStormBlocks.ELECTRIC_ARC_FURNACE, SandStormMenus.ELECTRIC_ARC_FURNACE_MENU, ElectricArcFurnaceScreen.class,
                        List.of(new ItemStack(Items.RAW_IRON)), 100, 1, new ItemStack(Items.IRON_INGOT)),
                new Machine(SandStormBlocks.ATMOSPHERIC_CARBON_EXTRACTOR, SandStormMenus.ATMOSPHERIC_CARBON_EXTRACTOR_MENU, AtmosphericCarbonExtractorScreen.class,
                        List.of(new ItemStack(Items.COAL, 9)), 200, 1, new ItemStack(Items.DIAMOND)),
                new Machine(SandStormBlocks.CHEMICAL_REFINERY, SandStormMenus.CHEMICAL_REFINERY_MENU, ChemicalRefineryScreen.class,
                        List.of(new ItemStack(SandStormItems.RAW_SILICON), new ItemStack(Items.COAL)), 100, 3, new ItemStack(SandStormItems.SILICON_WAFER)),
                new Machine(SandStormBlocks.PRINTER_3D, SandStormMenus.PRINTER_3D_MENU, Printer3DScreen.class,
                        List.of(new ItemStack(Items.IRON_INGOT), new ItemStack(Items.REDSTONE)), 100, 2, new ItemStack(Items.PISTON)),
                new Machine(SandStormBlocks.NANITE_FABRICATOR, SandStormMenus.NANITE_FABRICATOR_MENU, NaniteFabricatorScreen.class,
                        List.of(new ItemStack(Items.IRON_NUGGET), new ItemStack(Items.REDSTONE)), 120, 2, new ItemStack(SandStormItems.NANO_ACTUATOR)),
                new Machine(SandStormBlocks.HYDROPONIC_CHAMBER, SandStormMenus.HYDROPONIC_CHAMBER_MENU, HydroponicChamberScreen.class,
                        List.of(new ItemStack(Items.TORCHFLOWER_SEEDS)), 120, 3, new ItemStack(Items.TORCHFLOWER_SEEDS, 2)),
                new Machine(SandStormBlocks.MOLECULAR_MODIFIER, SandStormMenus.MOLECULAR_MODIFIER_MENU, MolecularModifierScreen.class,
                        List.of(new ItemStack(Items.SAND), new ItemStack(Items.REDSTONE)), 100, 2, new ItemStack(Items.RED_SAND)),
                new Machine(SandStormBlocks.DESALINATION_FILTER, SandStormMenus.DESALINATION_FILTER_MENU, DesalinationFilterScreen.class,
                        List.of(new ItemStack(SandStormBlocks.SALINIZED_SAND)), 100, 1, new ItemStack(Items.SAND)),
                new Machine(SandStormBlocks.MEGASTRUCTURE_CONSTRUCTOR, SandStormMenus.MEGASTRUCTURE_CONSTRUCTOR_MENU, MegastructureConstructorScreen.class,
                        List.of(new ItemStack(Items.COBBLESTONE, 4), new ItemStack(Items.IRON_INGOT)), 100, 2, new ItemStack(Items.SMOOTH_STONE_SLAB, 8)));

        int z = 0;
        for (Machine m : machines) {
            // z goes up by 40 before each use, so the nine machines stand at z = 40, 80 … 360 and
            // do not reach one another.
            BlockPos pos = new BlockPos(70000, 64, z += 40);
            level.setBlockAndUpdate(pos, m.block().defaultBlockState());
            RecipeMachineBlockEntity machine = (RecipeMachineBlockEntity) level.getBlockEntity(pos);
            // 10,000 energy covers any of these recipes, so energy never limits the timing checks.
            machine.setEnergy(10000);
            assertInstanceOf(m.screen(), use(player, pos));
            AbstractContainerMenu menu = player.containerMenu;
            assertSame(m.menu(), menu.getType());
            // Input i goes into menu slot i. The copy leaves the record's stack unchanged.
            for (int i = 0; i < m.inputs().size(); i++) menu.getSlot(i).setByPlayer(m.inputs().get(i).copy());

            // Ticking one short of the recipe length must leave the output empty, and the next
            // tick must fill it. This pins the duration exactly.
            tick(server, m.ticks() - 1);
            assertTrue(machine.getItem(m.outputSlot()).isEmpty(), m.block() + " finished early");
            tick(server, 1);
            ItemStack out = machine.getItem(m.outputSlot());
            assertTrue(ItemStack.isSameItem(m.output(), out) && out.getCount() == m.output().getCount(), m.block() + " made " + out);
            // Slot 0 must be empty after one run, which means the whole first stack is used: for
            // example, all 9 coal for the diamond.
            assertTrue(machine.getItem(0).isEmpty(), m.block() + " kept its input");
            // Machines draw 20 per tick while working: the arc furnace uses 100 ticks, so 10,000 −
            // 2,000 = 8,000.
            assertEquals(10000 - 20 * m.ticks(), machine.getEnergy(), m.block() + " energy");
        }

        // Thermal generator: a coal burns 1600 ticks at +16 J/t and powers machines within 14 blocks.
        BlockPos genPos = new BlockPos(70000, 64, 600);
        // The arc furnace 10 blocks east is within the generator's 14-block reach.
        BlockPos nearby = genPos.offset(10, 0, 0);
        level.setBlockAndUpdate(genPos, SandStormBlocks.BASIC_THERMAL_GENERATOR.defaultBlockState());
        level.setBlockAndUpdate(nearby, SandStormBlocks.ELECTRIC_ARC_FURNACE.defaultBlockState());
        ThermalGeneratorBlockEntity generator = (ThermalGeneratorBlockEntity) level.getBlockEntity(genPos);
        assertInstanceOf(BasicThermalGeneratorScreen.class, use(player, genPos));
        // With 2 coal, one starts burning and one stays in the slot.
        player.containerMenu.getSlot(0).setByPlayer(new ItemStack(Items.COAL, 2));
        tick(server, 40);
        assertEquals(1, generator.getItem(0).getCount());
        // Progress counts down from the full 1,600-tick burn: after 40 ticks it reads 1,560.
        // Energy went up 40 × 16 = 640.
        assertEquals(1600 - 40, generator.getProgress());
        assertEquals(1600, generator.getMaxProgress());
        assertEquals(40 * 16, generator.getEnergy());
        assertTrue(((BaseMachineBlockEntity) level.getBlockEntity(nearby)).getEnergy() > 0);

        // Dew condenser: 1 mB a tick from the air; a bucket takes 1000 mB and 100 ticks.
        BlockPos dewPos = new BlockPos(70000, 64, 700);
        level.setBlockAndUpdate(dewPos, SandStormBlocks.DEW_CONDENSER.defaultBlockState());
        DewCondenserBlockEntity dew = (DewCondenserBlockEntity) level.getBlockEntity(dewPos);
        assertInstanceOf(DewCondenserScreen.class, use(player, dewPos));
        player.containerMenu.getSlot(0).setByPlayer(new ItemStack(Items.BUCKET));
        // After 999 ticks the tank holds 999 mB at 1 mB per tick.
        tick(server, 999);
        assertEquals(999, dew.getWaterAmount());
        // After 101 more ticks, 1,100 mB have been made. 1,000 mB filled the bucket, which moved
        // from slot 0 to slot 1, and 100 mB remain.
        tick(server, 101);
        assertTrue(dew.getItem(1).is(Items.WATER_BUCKET));
        assertEquals(1100 - 1000, dew.getWaterAmount());

        // Spectral survey telescope: charges under the sky; buttons pick target and band, and scan.
        BlockPos scopePos = new BlockPos(70000, 64, 800);
        level.setBlockAndUpdate(scopePos, SandStormBlocks.SPECTRAL_SURVEY_TELESCOPE.defaultBlockState());
        SpectralSurveyTelescopeBlockEntity scope = (SpectralSurveyTelescopeBlockEntity) level.getBlockEntity(scopePos);
        assertInstanceOf(SpectralSurveyTelescopeScreen.class, use(player, scopePos));
        // Under open sky the telescope charges 10 per tick, so 60 ticks give 600.
        tick(server, 60);
        assertEquals(600, scope.getEnergy());
        // Buttons 0, 2 and 4 set the target, set the filter and scan, each reading 1 afterwards.
        // One scan adds 10 progress and costs 500 energy (600 → 100).
        player.containerMenu.clickMenuButton(player, 0);
        player.containerMenu.clickMenuButton(player, 2);
        player.containerMenu.clickMenuButton(player, 4);
        assertEquals(1, scope.getCelestialTarget());
        assertEquals(1, scope.getActiveFilter());
        assertEquals(10, scope.getScanProgress());
        assertEquals(100, scope.getEnergy());
        // Button 5 is not handled, so clickMenuButton returns false.
        assertFalse(player.containerMenu.clickMenuButton(player, 5));
    }

    @Test
    void carbonExtractorDrawsCoalFromTheAirTwiceAsFastBesideABurningGenerator() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        BlockPos pos = new BlockPos(70100, 64, 0);
        level.setBlockAndUpdate(pos, SandStormBlocks.ATMOSPHERIC_CARBON_EXTRACTOR.defaultBlockState());
        // The generator directly below burns the coal put in its slot, and the extractor above
        // reads this as a combustion boost.
        level.setBlockAndUpdate(pos.below(), SandStormBlocks.BASIC_THERMAL_GENERATOR.defaultBlockState());
        AtmosphericCarbonExtractorBlockEntity extractor = (AtmosphericCarbonExtractorBlockEntity) level.getBlockEntity(pos);
        ((ThermalGeneratorBlockEntity) level.getBlockEntity(pos.below())).setItem(0, new ItemStack(Items.COAL));
        extractor.setEnergy(10000);

        // With the boost, coal drawn from the air appears in output slot 1 on tick 101 and not
        // before. While input slot 0 is empty the extractor is not in diamond mode.
        tick(server, 100);
        assertEquals(1, extractor.getCombustionBoost());
        assertFalse(extractor.isDiamondMode());
        assertTrue(extractor.getItem(1).isEmpty());
        tick(server, 1);
        assertTrue(extractor.getItem(1).is(Items.COAL));

        // Eight coal are not enough for a diamond, so it keeps drawing coal from the air.
        extractor.setItem(0, new ItemStack(Items.COAL, 8));
        assertFalse(extractor.isDiamondMode());
        extractor.setItem(0, new ItemStack(Items.COAL, 9));
        assertTrue(extractor.isDiamondMode());
    }

    @Test
    void recipeMachinesWaitForEveryInputAndForOutputRoom() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        BlockPos pos = new BlockPos(70200, 64, 0);
        level.setBlockAndUpdate(pos, SandStormBlocks.PRINTER_3D.defaultBlockState());
        Printer3DBlockEntity printer = (Printer3DBlockEntity) level.getBlockEntity(pos);
        printer.setEnergy(10000);
        // With only the iron ingot and no redstone, no progress is made.
        printer.setItem(0, new ItemStack(Items.IRON_INGOT));
        tick(server, 5);
        assertEquals(0, printer.getProgress());

        printer.setItem(1, new ItemStack(Items.REDSTONE));
        // A full stack of 64 pistons leaves no room for the output, so the machine still waits.
        printer.setItem(2, new ItemStack(Items.PISTON, 64));
        tick(server, 5);
        assertEquals(0, printer.getProgress());

        // At 63 pistons the output fits, and 5 ticks give progress 5.
        printer.setItem(2, new ItemStack(Items.PISTON, 63));
        tick(server, 5);
        assertEquals(5, printer.getProgress());

        // Hoppers: inputs from the top, the output from below, the battery from the sides.
        assertEquals(List.of(0, 1), java.util.Arrays.stream(printer.getSlotsForFace(Direction.UP)).boxed().toList());
        assertEquals(List.of(2), java.util.Arrays.stream(printer.getSlotsForFace(Direction.DOWN)).boxed().toList());
        assertTrue(printer.canPlaceItemThroughFace(3, new ItemStack(Items.REDSTONE_BLOCK), Direction.NORTH));
        assertFalse(printer.canPlaceItemThroughFace(3, new ItemStack(Items.SAND), Direction.NORTH));
    }

    @Test
    void telescopeNeedsTheSkyAndEnergyAndANewTargetRestartsTheSurvey() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        BlockPos pos = new BlockPos(70300, 64, 0);
        level.setBlockAndUpdate(pos, SandStormBlocks.SPECTRAL_SURVEY_TELESCOPE.defaultBlockState());
        SpectralSurveyTelescopeBlockEntity scope = (SpectralSurveyTelescopeBlockEntity) level.getBlockEntity(pos);
        // 100 ticks at 10 per tick give 1,000 energy, which pays for two scans of 500: progress
        // goes 10, then 20. The third scan finds no energy and leaves progress at 20.
        tick(server, 100);
        scope.handleMenuButton(4);
        scope.handleMenuButton(4);
        assertEquals(20, scope.getScanProgress());
        scope.handleMenuButton(4);
        assertEquals(20, scope.getScanProgress());

        // Choosing a target again restarts the survey at 0.
        scope.handleMenuButton(0);
        assertEquals(0, scope.getScanProgress());

        // Stone 3 blocks above blocks the sky, so after the scans have spent all the energy, 60
        // ticks add nothing.
        level.setBlockAndUpdate(pos.above(3), Blocks.STONE.defaultBlockState());
        tick(server, 60);
        assertEquals(0, scope.getEnergy());
    }
}
