// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.renderer.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Fills an item's render state: the stand-in keeps the stack and the display context. */
public class ItemModelResolver {
    public void updateForTopItem(ItemStackRenderState state, ItemStack stack, ItemDisplayContext displayContext, Level level, LivingEntity entity, int seed) {
        state.stack = stack.copy();
        state.displayContext = displayContext;
    }
}
