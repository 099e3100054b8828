// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static MutableComponent translatable(String key) {
        return new MutableComponent(key);
    }

    /** No language is loaded, so a translatable text reads as its key. */
    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }
}
