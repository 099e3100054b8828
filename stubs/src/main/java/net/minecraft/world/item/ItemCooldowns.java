// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

/** Cooldowns per item, counted in the owner's ticks. */
public class ItemCooldowns {
    private final Map<Item, Integer> endTicks = new HashMap<>();
    private int tickCount;

    public void addCooldown(ItemStack stack, int ticks) {
        endTicks.put(stack.getItem(), tickCount + ticks);
    }

    public boolean isOnCooldown(ItemStack stack) {
        Integer end = endTicks.get(stack.getItem());
        return end != null && end > tickCount;
    }

    public void tick() {
        tickCount++;
        endTicks.values().removeIf(end -> end <= tickCount);
    }
}
