// Stand-in for JEI: only what this mod calls.
package mezz.jei.api.gui.widgets;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/** Records the widgets a category adds to one recipe: arrows, plus signs and text. */
public class IRecipeExtrasBuilder {
    public static class Widget {
        private final int ticks;
        private final List<String> text;
        private int x;
        private int y;
        private int color;

        Widget(String kind, int ticks, List<String> text) {
            this.ticks = ticks;
            this.text = text;
        }

        public Widget setPosition(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Widget setColor(int color) {
            this.color = color;
            return this;
        }

        public int ticks() {
            return ticks;
        }

        public List<String> text() {
            return text;
        }
    }

    private final List<Widget> widgets = new ArrayList<>();

    private Widget add(Widget widget) {
        widgets.add(widget);
        return widget;
    }

    public Widget addAnimatedRecipeArrowWidget(int ticksPerCycle) {
        return add(new Widget("animated_arrow", ticksPerCycle, List.of()));
    }

    public Widget addRecipeArrowWidget() {
        return add(new Widget("arrow", 0, List.of()));
    }

    public Widget addRecipePlusSignWidget() {
        return add(new Widget("plus", 0, List.of()));
    }

    public Widget addText(List<Component> lines, int maxWidth, int maxHeight) {
        // maxWidth and maxHeight are ignored and lines are kept whole, while JEI wraps and cuts
        // the text to fit that box.
        return add(new Widget("text", 0, lines.stream().map(Component::getString).toList()));
    }

    public List<Widget> getWidgets() {
        return widgets;
    }
}
