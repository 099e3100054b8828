// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

/** Its own text (a translation key reads as the key, its arguments kept), its formatting and appended parts. */
public class MutableComponent implements Component {
    private final String text;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private net.minecraft.ChatFormatting formatting;

    MutableComponent(String text) {
        this(text, new Object[0]);
    }

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(text);
        for (Component sibling : siblings) {
            sb.append(sibling.getString());
        }
        return sb.toString();
    }

    public Object[] getArgs() {
        return args;
    }

    public MutableComponent withStyle(net.minecraft.ChatFormatting formatting) {
        this.formatting = formatting;
        return this;
    }

    public net.minecraft.ChatFormatting getFormatting() {
        return formatting;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public List<Component> getSiblings() {
        return siblings;
    }
}
