// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        registerBlockItem(block, this);
    }

    public Block getBlock() {
        return block;
    }
}
