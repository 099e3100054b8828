// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;

/** The potion a bottle holds, if any. */
public record PotionContents(Holder<Potion> potion) {
    public static final PotionContents EMPTY = new PotionContents(null);

    public boolean is(Holder<Potion> other) {
        return potion != null && potion.value().equals(other.value());
    }
}
