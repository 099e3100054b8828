/*
 * Checks the registered machine inspection HUD element by pointing the client's crosshair at
 * placed machines and collecting the strings it draws in one frame. Each machine is ticked a fixed
 * number of times first, so the energy, tank and progress lines have exact expected values.
 */
package com.dallano.sandstorm.client.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.dallano.sandstorm.content.block.SandStormBlocks;
import com.dallano.sandstorm.core.SandStormMod;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.StandInLoader;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

class MachineInspectionHudOverlayTest {

    /** One HUD frame with the crosshair on the block (or on nothing). */
    private static List<String> frame(BlockPos target) {
        // Sets the client's hit result directly instead of aiming the camera, fetches the element
        // by its id and draws it with a zero delta tracker; a null target leaves the crosshair on
        // nothing.
        Minecraft client = Minecraft.getInstance();
        client.hitResult = target == null ? null : new BlockHitResult(Vec3.atCenterOf(target), Direction.UP, target, false);
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        HudElementRegistry.getElements().get(SandStormMod.id("machine_inspection_hud")).extractRenderState(graphics, DeltaTracker.ZERO);
        return graphics.drawnStrings();
    }

    @Test
    void M04_crosshairOnAMachineShowsNameEnergyAndProgress() {
        MinecraftServer server = StandInLoader.boot();
        ServerLevel level = server.overworld();
        assertTrue(HudElementRegistry.getElements().containsKey(SandStormMod.id("machine_inspection_hud")));

        BlockPos furnace = new BlockPos(72000, 64, 0);
        level.setBlockAndUpdate(furnace, SandStormBlocks.ELECTRIC_ARC_FURNACE.defaultBlockState());
        var machine = (com.dallano.sandstorm.content.block.entity.ElectricArcFurnaceBlockEntity) level.getBlockEntity(furnace);
        machine.setEnergy(10000);
        machine.setItem(0, new ItemStack(Items.RAW_IRON));
        // Thirty ticks of smelting take the furnace from 10000 to 9400 J, 20 J a tick, and it
        // still reads as processing.
        for (int i = 0; i < 30; i++) server.tickServer();
        assertEquals(List.of("block.sandstorm.electric_arc_furnace", "9400 / 10000 J", "hud.sandstorm.machine.processing"), frame(furnace));

        // The dew condenser is no powered machine: its panel shows the water tank.
        BlockPos dew = new BlockPos(72000, 64, 40);
        level.setBlockAndUpdate(dew, SandStormBlocks.DEW_CONDENSER.defaultBlockState());
        // 25 ticks fill 25 mB, one a tick, out of 3000.
        for (int i = 0; i < 25; i++) server.tickServer();
        assertEquals(List.of("block.sandstorm.dew_condenser", "25 / 3000 mB"), frame(dew));

        // Idle machines read idle; nothing under the crosshair draws nothing.
        BlockPos idle = new BlockPos(72000, 64, 80);
        // A new printer has no energy and no input, so it shows 0 J and the idle line.
        level.setBlockAndUpdate(idle, SandStormBlocks.PRINTER_3D.defaultBlockState());
        assertEquals(List.of("block.sandstorm.printer_3d", "0 / 10000 J", "hud.sandstorm.machine.idle"), frame(idle));
        assertEquals(List.of(), frame(null));
    }
}
