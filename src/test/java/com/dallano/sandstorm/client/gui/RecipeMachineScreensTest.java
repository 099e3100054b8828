/*
 * Opens four machine screens by simulating a right-click on freshly placed blocks, runs the server
 * for a set number of ticks, then renders each screen with the mouse at panel-relative points and
 * compares the drawn strings and hover tooltips with expected text. The helpers work together: use
 * opens a screen through the server's interaction path, tick advances the server, and render
 * builds one frame to inspect. The telescope part also sends mouse clicks through its screen and
 * checks the block entity, then steps the sandstorm weather cycle to watch the weather panel
 * change.
 */
package com.dallano.sandstorm.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.block.entity.AtmosphericCarbonExtractorBlockEntity;
import com.dallano.sandstorm.content.block.entity.Printer3DBlockEntity;
import com.dallano.sandstorm.content.block.entity.SpectralSurveyTelescopeBlockEntity;
import com.dallano.sandstorm.content.block.entity.ThermalGeneratorBlockEntity;
import com.dallano.sandstorm.content.world.SandstormWeatherHandler;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

class RecipeMachineScreensTest {

    /**
     * Right-clicks the block's top face at its centre with an empty main hand, then returns
     * whatever screen the client now has open. The cast does not check the type, so callers wrap
     * the result in assertInstanceOf, which also fails if no screen opened.
     */
    private static AbstractContainerScreen<?> use(ServerPlayer player, BlockPos pos) {
        player.gameMode.useItemOn(player, player.level(), ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        return (AbstractContainerScreen<?>) Minecraft.getInstance().screen;
    }

    /** Renders the screen with the mouse at (dx, dy) from the panel's corner. */
    private static GuiGraphicsExtractor render(AbstractContainerScreen<?> screen, int dx, int dy) {
        // A new collector per call keeps strings and tooltips from earlier frames out of the
        // result. dx and dy are added to the panel's corner, so the test's coordinates hold
        // wherever the panel sits on screen.
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        screen.extractRenderState(graphics, screen.getGuiLeft() + dx, screen.getGuiTop() + dy, 0.0f);
        return graphics;
    }

    private static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    @Test
    void C05_recipeMachineScreensDrawTheirValuesAndTelescopeButtonsReachTheBlockEntity() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();

        // Thermal generator: card, burn time left and the WPT line.
        BlockPos genPos = new BlockPos(73000, 64, 0);
        level.setBlockAndUpdate(genPos, SandStormBlocks.BASIC_THERMAL_GENERATOR.defaultBlockState());
        ((ThermalGeneratorBlockEntity) level.getBlockEntity(genPos)).setItem(0, new ItemStack(Items.COAL));
        AbstractContainerScreen<?> generator = assertInstanceOf(BasicThermalGeneratorScreen.class, use(player, genPos));
        // The generator runs 100 ticks before the frame is drawn; the 1.6k buffer reading checked
        // below matches 100 ticks at the 16 J/t the panel reports.
        tick(server, 100);
        // The point (85, 30) is over the burn card, so the tooltip holds the three combustion
        // lines asserted next.
        GuiGraphicsExtractor graphics = render(generator, 85, 30);
        assertTrue(graphics.drawnStrings().containsAll(List.of("GERADOR", "§a● ATIVO", "§b+16 J/t", "§3⚡ 14m")));
        assertEquals(List.of("§6Combustão Ativa", "§7Tempo restante: §f75s", "§bGerando: §a+16 J/t"), graphics.tooltip());
        // A second frame with the mouse at (20, 40) hovers the energy buffer instead; only its
        // first tooltip line is checked.
        assertEquals("§bBuffer: §f1.6k / 10k J", render(generator, 20, 40).tooltip().getFirst());

        // Carbon extractor beside the burning generator: the boosted tooltip over its box.
        BlockPos extractorPos = genPos.above();
        // The extractor sits directly above the generator so the burning generator is its
        // neighbour and the boosted lines appear; the other machines each get their own z
        // position.
        level.setBlockAndUpdate(extractorPos, SandStormBlocks.ATMOSPHERIC_CARBON_EXTRACTOR.defaultBlockState());
        ((AtmosphericCarbonExtractorBlockEntity) level.getBlockEntity(extractorPos)).setEnergy(10000);
        AbstractContainerScreen<?> extractor = assertInstanceOf(AtmosphericCarbonExtractorScreen.class, use(player, extractorPos));
        // After 50 ticks the expected progress is 50% with the +100% line shown; the point (80,
        // 40) is over the extractor's progress box.
        tick(server, 50);
        assertEquals(List.of("§bProgresso: §f50% §a[PROCESSANDO]", "§6🔥 tooltip.sandstorm.extractor.thermal_draft",
                "§e+100% tooltip.sandstorm.extractor.thermal_speed"), render(extractor, 80, 40).tooltip());

        // 3D printer: the progress bar sits in its JEI click box.
        BlockPos printerPos = new BlockPos(73000, 64, 40);
        // Energy and both input slots are filled before the screen opens, so 25 ticks give the 25%
        // expected at (70, 50).
        level.setBlockAndUpdate(printerPos, SandStormBlocks.PRINTER_3D.defaultBlockState());
        Printer3DBlockEntity printer = (Printer3DBlockEntity) level.getBlockEntity(printerPos);
        printer.setEnergy(10000);
        printer.setItem(0, new ItemStack(Items.IRON_INGOT));
        printer.setItem(1, new ItemStack(Items.REDSTONE));
        AbstractContainerScreen<?> printerScreen = assertInstanceOf(Printer3DScreen.class, use(player, printerPos));
        tick(server, 25);
        assertEquals("Progresso: 25%", render(printerScreen, 70, 50).tooltip().getFirst());

        // Telescope: buttons cycle the target, pick a band and scan; the screen shows the result.
        BlockPos scopePos = new BlockPos(73000, 64, 80);
        level.setBlockAndUpdate(scopePos, SandStormBlocks.SPECTRAL_SURVEY_TELESCOPE.defaultBlockState());
        SpectralSurveyTelescopeBlockEntity scope = (SpectralSurveyTelescopeBlockEntity) level.getBlockEntity(scopePos);
        AbstractContainerScreen<?> telescope = assertInstanceOf(SpectralSurveyTelescopeScreen.class, use(player, scopePos));
        tick(server, 50);
        // Each pair is a panel-relative point, clicked in order with button 0 through the screen's
        // own mouse handler; the block entity assertions below show the clicks reached it.
        for (int[] at : new int[][]{{150, 25}, {200, 40}, {150, 58}}) {
            telescope.mouseClicked(new MouseButtonEvent(telescope.getGuiLeft() + at[0], telescope.getGuiTop() + at[1], 0), false);
        }
        assertEquals(1, scope.getCelestialTarget());
        assertEquals(2, scope.getActiveFilter());
        // One more tick lets the menu sync the scan result before the frame is drawn.
        tick(server, 1);
        graphics = render(telescope, 0, 0);
        assertTrue(graphics.drawnStrings().containsAll(List.of("ALVO: Nebulosa Caranguejo", "NEBULOSA", "CÉU: ABERTO", "10%")));
        // The energy line is the second tooltip line at (150, 70); the first line is not checked.
        assertEquals("§fEnergia: §e10 / 1M EU", render(telescope, 150, 70).tooltip().get(1));

        // The weather panel follows the server's sandstorm cycle one tick behind (the menu syncs in
        // the player's tick): a warning in the last minute before a storm, the seconds a raging
        // storm has left, a clear sky once it ends.
        if (SandstormWeatherHandler.getWeather().isActive()) tick(server, SandstormWeatherHandler.getTicksLeft());
        // Ticks until one tick fewer than STORM_WARNING_TICKS remain before the storm, so even the
        // panel's one-tick-old reading falls inside the warning minute.
        tick(server, SandstormWeatherHandler.getTicksLeft() - SpectralSurveyTelescopeBlockEntity.STORM_WARNING_TICKS + 1);
        assertTrue(render(telescope, 0, 0).drawnStrings().contains("ALERTA: 60s"));
        // Runs out the calm phase plus one tick, so the storm has begun and getTicksLeft now
        // counts down the storm.
        tick(server, SandstormWeatherHandler.getTicksLeft() + 1);
        // The expected seconds use getTicksLeft() + 1 because the panel shows the value from one
        // tick earlier, then integer-divide by 20 ticks a second; for example 1999 ticks left
        // reads as 2000 / 20 = 100s.
        assertTrue(render(telescope, 0, 0).drawnStrings().contains("TEMPESTADE: " + (SandstormWeatherHandler.getTicksLeft() + 1) / 20 + "s"));
        // Running out the storm plus one tick reaches the clear phase, which the radar line then
        // reports.
        tick(server, SandstormWeatherHandler.getTicksLeft() + 1);
        assertTrue(render(telescope, 0, 0).drawnStrings().contains("RADAR: CÉU LIMPO"));
    }
}
