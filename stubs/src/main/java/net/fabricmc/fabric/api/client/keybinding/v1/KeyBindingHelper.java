// Stand-in for Fabric API: only what this mod calls.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;

public final class KeyBindingHelper {
    private static final List<KeyMapping> KEYS = new ArrayList<>();

    private KeyBindingHelper() {
    }

    public static KeyMapping registerKeyBinding(KeyMapping key) {
        KEYS.add(key);
        return key;
    }

    /** Every key registered so far. */
    public static List<KeyMapping> registered() {
        return KEYS;
    }
}
