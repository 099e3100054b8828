// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemStackRenderState {
    public ItemStack stack = ItemStack.EMPTY;
    public ItemDisplayContext displayContext;

    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, int overlay, int outlineColor) {
        // Any other collector gets nothing here, while Minecraft submits the item's model to any
        // collector.
        if (collector instanceof SubmitNodeStorage storage) {
            storage.submitItem(stack, displayContext, poseStack, light);
        }
    }
}
