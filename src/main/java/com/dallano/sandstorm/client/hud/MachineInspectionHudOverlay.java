/*
 * HUD element, added last to the HUD registry, that each frame checks the block under the
 * crosshair and draws a centred info panel near the top of the screen. It handles two block
 * entities: BaseMachineBlockEntity machines (name, energy, status text and progress bar) and dew
 * condensers (name and water amount). Anything else, or a missing player, level or block hit,
 * draws nothing. Both panels share one layout: a scale that shrinks the panel on narrow screens, a
 * position computed in scaled units, and a push/pop of the pose matrix around all drawing.
 */
package com.dallano.sandstorm.client.hud;

import com.dallano.sandstorm.content.block.entity.BaseMachineBlockEntity;
import com.dallano.sandstorm.content.block.entity.DewCondenserBlockEntity;
import com.dallano.sandstorm.core.SandStormMod;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class MachineInspectionHudOverlay implements HudElement {
    public static void initialize() {
        HudElementRegistry.addLast(SandStormMod.id("machine_inspection_hud"), new MachineInspectionHudOverlay());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor extractor, DeltaTracker deltaTracker) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || client.level == null) return;

        // Both the type test and the BLOCK check are needed, because a miss can still be a
        // BlockHitResult with type MISS.
        if (!(client.hitResult instanceof BlockHitResult hitResult) || hitResult.getType() != HitResult.Type.BLOCK) {
            return;
        }

        BlockPos pos = hitResult.getBlockPos();
        BlockEntity be = client.level.getBlockEntity(pos);
        if (be == null) return;

        if (be instanceof BaseMachineBlockEntity machine) {
            renderMachineHud(extractor, client, machine);
        } else if (be instanceof DewCondenserBlockEntity condenser) {
            renderCondenserHud(extractor, client, condenser);
        }
    }

    private void renderMachineHud(GuiGraphicsExtractor extractor, Minecraft client, BaseMachineBlockEntity machine) {
        int screenWidth = extractor.guiWidth();
        int screenHeight = extractor.guiHeight();

        // Scaling starts only below 210 GUI pixels. On a screen 168 wide, scale is 0.8, the
        // virtual width is 210, and x = (210 - 184) / 2 = 13.
        float scale = Math.min(1.0f, (float) screenWidth / 210.0f);
        int width = 184;
        int height = 36;

        int x = Math.max(4, (int) ((screenWidth / scale - width) / 2.0f));
        // y aims for 12 scaled units from the top, but is capped so the panel's bottom stays 4
        // units above the bottom edge, and is never below 4.
        int y = Math.max(4, Math.min((int) (12.0f / scale), (int) ((screenHeight / scale - height - 4.0f))));
        extractor.pose().pushMatrix();
        extractor.pose().scale(scale, scale);
        extractor.fill(x - 1, y - 1, x + width + 1, y + height + 1, 0xFF00E5FF); // Electric cyan border
        extractor.fill(x, y, x + width, y + height, 0xDD0A0E17); // Dark tactical panel

        Component title = machine.getBlockState().getBlock().getName();
        drawFitText(extractor, client, title, x + 6, y + 4, width - 12, 0xFF00E5FF);

        // Display Energy stats
        int energy = machine.getEnergy();
        int maxEnergy = machine.getMaxEnergy();
        String energyText = energy + " / " + maxEnergy + " J";
        extractor.text(client.font, Component.literal(energyText), x + 6, y + 15, 0xFF00B0FF);

        int prog = machine.getProgress();
        int maxProg = machine.getMaxProgress();
        // This is an integer percentage, and a max of 0 yields 0 instead of dividing by zero; e.g.
        // 37 of 200 gives 3700 / 200 = 18.
        int pct = (maxProg > 0) ? (prog * 100 / maxProg) : 0;

        Component statusText = machine.isProcessing() ? 
                Component.translatable("hud.sandstorm.machine.processing", pct) : 
                Component.translatable("hud.sandstorm.machine.idle");
        int statusColor = machine.isProcessing() ? 0xFF00E676 : 0xFF78909C; // Green when processing

        // Draw progress bar
        int barX = x + 128;
        int barY = y + 25;
        int barW = 50;
        int barH = 7;

        // The status text may use only the space left of the bar: 128 - 6 - 4 = 118 units.
        drawFitText(extractor, client, statusText, x + 6, y + 25, barX - (x + 6) - 4, statusColor);

        extractor.fill(barX - 1, barY - 1, barX + barW + 1, barY + barH + 1, 0xFF1E293B);
        extractor.fill(barX, barY, barX + barW, barY + barH, 0xFF05080E);

        // The bar fill uses the same ratio, e.g. 37 of 200 gives 37 × 50 / 200 = 9 units.
        int fillW = (maxProg > 0) ? (prog * barW / maxProg) : 0;
        if (fillW > 0) {
            extractor.fill(barX, barY, barX + fillW, barY + barH, 0xFF00E5FF); // Progress fill
        }
        extractor.pose().popMatrix();
    }

    /**
     * Text wider than maxWidth is scaled down uniformly to fit and shifted so it stays centred on
     * the 9-unit line. For example, 236 wide in 118 gives scale 0.5 and a 2.25 downward shift. A
     * non-positive maxWidth draws it at full size.
     */
    private void drawFitText(GuiGraphicsExtractor extractor, Minecraft client, Component text, int x, int y, int maxWidth, int color) {
        int textWidth = client.font.width(text);
        if (textWidth > maxWidth && maxWidth > 0) {
            float fitScale = (float) maxWidth / textWidth;
            extractor.pose().pushMatrix();
            extractor.pose().translate(x, y + (9.0f - 9.0f * fitScale) / 2.0f);
            extractor.pose().scale(fitScale, fitScale);
            extractor.text(client.font, text, 0, 0, color);
            extractor.pose().popMatrix();
        } else {
            extractor.text(client.font, text, x, y, color);
        }
    }

    private void renderCondenserHud(GuiGraphicsExtractor extractor, Minecraft client, DewCondenserBlockEntity condenser) {
        int screenWidth = extractor.guiWidth();
        int screenHeight = extractor.guiHeight();

        // The condenser panel scales below 200 GUI pixels and is 160 wide, and it places itself
        // with the same y rule as the machine panel.
        float scale = Math.min(1.0f, (float) screenWidth / 200.0f);
        int width = 160;
        int height = 28;

        int x = Math.max(4, (int) ((screenWidth / scale - width) / 2.0f));
        int y = Math.max(4, Math.min((int) (12.0f / scale), (int) ((screenHeight / scale - height - 4.0f))));
        extractor.pose().pushMatrix();
        extractor.pose().scale(scale, scale);
        extractor.fill(x - 1, y - 1, x + width + 1, y + height + 1, 0xFF00E5FF); // Electric cyan border
        extractor.fill(x, y, x + width, y + height, 0xDD0A0E17); // Dark tactical panel

        Component title = condenser.getBlockState().getBlock().getName();
        extractor.text(client.font, title, x + 6, y + 4, 0xFF00E5FF);

        int water = condenser.getWaterAmount();
        // The 3000 mB capacity is fixed text; only the current amount is read from the block
        // entity.
        String waterText = water + " / 3000 mB";
        extractor.text(client.font, Component.literal(waterText), x + 6, y + 15, 0xFF00B0FF);
        extractor.pose().popMatrix();
    }
}
