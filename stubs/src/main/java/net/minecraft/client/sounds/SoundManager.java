// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

/** Sound does nothing. */
public class SoundManager {
    public void play(SoundInstance sound) {
    }
}
