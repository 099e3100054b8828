/*
 * Places machine blocks in the booted server world, opens their screens by simulated use, ticks
 * the server, then reads each screen's drawn strings and tooltips. For the sand suction quarry it
 * also clicks buttons and checks that each click reached the server block entity. render() and
 * click() take mouse offsets from the corner of a centered 176 by 166 panel.
 */
package com.dallano.sandstorm.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.content.block.entity.MaterialDeconstructorBlockEntity;
import com.dallano.sandstorm.content.block.entity.SandSuctionQuarryBlockEntity;
import com.dallano.sandstorm.content.block.entity.SolidStateAccumulatorBlockEntity;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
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

class MachineScreensTest {

    /**
     * Uses the block's top face with an empty hand and returns the screen the client then shows;
     * the caller checks its type.
     */
    private static Screen use(ServerPlayer player, BlockPos pos) {
        player.gameMode.useItemOn(player, player.level(), ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        return Minecraft.getInstance().screen;
    }

    /** Renders the screen with the mouse at (dx, dy) from the panel's corner. */
    private static GuiGraphicsExtractor render(Screen screen, int dx, int dy) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        // The panel corner is the centered 176 by 166 origin; on a screen 320 wide, for example,
        // it sits at x 72.
        screen.extractRenderState(graphics, (screen.width - 176) / 2 + dx, (screen.height - 166) / 2 + dy, 0.0f);
        return graphics;
    }

    private static void click(Screen screen, int dx, int dy) {
        // Uses the same corner math as render(), with button 0, the left button.
        screen.mouseClicked(new MouseButtonEvent((screen.width - 176) / 2 + dx, (screen.height - 166) / 2 + dy, 0), false);
    }

    @Test
    void C05_machineScreensDrawTheirValuesAndQuarryButtonsReachTheBlockEntity() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = server.getPlayerList().getPlayers().getFirst();

        // Material deconstructor: 20 of 50 ticks done shows 40%.
        BlockPos decon = new BlockPos(43000, 64, 0);
        level.setBlockAndUpdate(decon, SandStormBlocks.MATERIAL_DECONSTRUCTOR.defaultBlockState());
        MaterialDeconstructorBlockEntity machine = (MaterialDeconstructorBlockEntity) level.getBlockEntity(decon);
        // The cobblestone input and the redstone block in the battery slot give the machine work
        // to do and energy to do it with.
        machine.setItem(MaterialDeconstructorBlockEntity.SLOT_INPUT, new ItemStack(Items.COBBLESTONE));
        machine.setItem(MaterialDeconstructorBlockEntity.SLOT_BATTERY, new ItemStack(Items.REDSTONE_BLOCK));
        MaterialDeconstructorScreen deconScreen = assertInstanceOf(MaterialDeconstructorScreen.class, use(player, decon));
        // After 20 ticks of a 50-tick job, 20 / 50 = 40% shows in the progress tooltip at (90,
        // 40).
        for (int i = 0; i < 20; i++) server.tickServer();
        GuiGraphicsExtractor graphics = render(deconScreen, 90, 40);
        assertTrue(graphics.drawnStrings().contains("container.sandstorm.material_deconstructor"));
        assertEquals("Progresso: 40%", graphics.tooltip().getFirst());
        // Hovering (15, 30) shows the stored and maximum energy in compact k form.
        assertEquals("Energia: 3.2k / 10k J", render(deconScreen, 15, 30).tooltip().getFirst());

        // Sand suction quarry: 50 000 capacity (split over 16-bit halves), radius, status.
        BlockPos quarryPos = new BlockPos(43000, 100, 200);
        level.setBlockAndUpdate(quarryPos, SandStormBlocks.SAND_SUCTION_QUARRY.defaultBlockState());
        level.setBlockAndUpdate(quarryPos.above(), SandStormBlocks.SOLID_STATE_ACCUMULATOR.defaultBlockState());
        ((SolidStateAccumulatorBlockEntity) level.getBlockEntity(quarryPos.above())).setStoredEnergy(40000);
        SandSuctionQuarryBlockEntity quarry = (SandSuctionQuarryBlockEntity) level.getBlockEntity(quarryPos);
        SandSuctionQuarryScreen quarryScreen = assertInstanceOf(SandSuctionQuarryScreen.class, use(player, quarryPos));
        for (int i = 0; i < 80; i++) server.tickServer();
        graphics = render(quarryScreen, 15, 30);
        // The radius starts at 16, and the status line shows the quarry's live scan Y.
        assertTrue(graphics.drawnStrings().containsAll(java.util.List.of("R:16", "PAUSAR", "REINICIAR", "SUGANDO (Y:" + quarry.getScanY() + ")")));
        assertEquals("Energia: 40k / 50k FE", graphics.tooltip().getFirst());

        click(quarryScreen, 50, 20);   // -1
        click(quarryScreen, 30, 20);   // -8
        // The -1 and -8 buttons leave 16 - 1 - 8 = 7.
        assertEquals(7, quarry.getRadius());
        click(quarryScreen, 60, 40);   // pause
        // Reading isPaused() from the server block entity proves the button click reached it.
        assertTrue(quarry.isPaused());
        // One server tick runs between the click and the redraw; after it, the labels read LIGAR
        // and PAUSADO and PAUSAR is gone.
        server.tickServer();
        graphics = render(quarryScreen, 0, 0);
        assertTrue(graphics.drawnStrings().containsAll(java.util.List.of("R:7", "LIGAR", "PAUSADO")));
        assertFalse(graphics.drawnStrings().contains("PAUSAR"));
        click(quarryScreen, 60, 55);   // reset
        // Reset puts the scan back at the level's top, getMaxY().
        assertEquals(level.getMaxY(), quarry.getScanY());
    }
}
