// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.saveddata;

/** The stand-in writes no world to disk, so marking data for the next save does nothing. */
public abstract class SavedData {
    public void setDirty() {
    }
}
