// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class BonusChestFeature {
    /** The vanilla bonus chest: a chest at the position. */
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        return context.level().setBlock(context.origin(), Blocks.CHEST.defaultBlockState(), 2);
    }
}
