// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/** Drawing does nothing, except that the text and the tooltip lines it is given are recorded. */
public class GuiGraphicsExtractor {
    public record DrawnText(String text, int x, int y, int color) {
    }

    private final List<DrawnText> drawnText = new ArrayList<>();
    private final List<String> tooltip = new ArrayList<>();
    private final Pose pose = new Pose();

    public int guiWidth() {
        return Minecraft.getInstance().getWindow().getGuiScaledWidth();
    }

    public int guiHeight() {
        return Minecraft.getInstance().getWindow().getGuiScaledHeight();
    }

    public Pose pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text, x, y, color, true);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawnText.add(new DrawnText(text.getString(), x, y, color));
    }

    public void setComponentTooltipForNextFrame(Font font, List<Component> lines, int x, int y) {
        tooltip.clear();
        for (Component line : lines) {
            tooltip.add(line.getString());
        }
    }

    /** The strings of every text drawn so far, in order. */
    public List<String> drawnStrings() {
        return drawnText.stream().map(DrawnText::text).toList();
    }

    /** The lines of the last tooltip set, empty when none. */
    public List<String> tooltip() {
        return tooltip;
    }

    public static class Pose {
        public Pose pushMatrix() {
            return this;
        }

        public Pose popMatrix() {
            return this;
        }

        public Pose translate(float x, float y) {
            return this;
        }

        public Pose scale(float x, float y) {
            return this;
        }
    }
}
