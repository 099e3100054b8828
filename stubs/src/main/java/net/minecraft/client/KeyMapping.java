// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client;

/** A named key; each press is counted until the game consumes it. */
public class KeyMapping {
    private final String name;
    private int clickCount;

    public KeyMapping(String name, int defaultKey, Category category) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The host's part: the player presses the key once. */
    public void click() {
        clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public enum Category {
        GAMEPLAY
    }
}
