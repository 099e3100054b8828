// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** A block that falls when nothing holds it up. */
public abstract class FallingBlock extends Block {
    protected FallingBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
