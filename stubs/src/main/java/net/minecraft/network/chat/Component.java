// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    default net.minecraft.util.FormattedCharSequence getVisualOrderText() {
        return new net.minecraft.util.FormattedCharSequence(getString());
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(key);
    }

    /** No language is loaded, so a translatable text reads as its key; the arguments are kept. */
    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }
}
