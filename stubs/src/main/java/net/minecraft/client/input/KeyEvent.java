// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.input;

/** A key press: the key code, its scan code and the modifier flags. */
public record KeyEvent(int key, int scancode, int modifiers) {
}
