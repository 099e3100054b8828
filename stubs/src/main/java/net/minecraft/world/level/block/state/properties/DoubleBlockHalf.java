// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum DoubleBlockHalf implements StringRepresentable {
    UPPER,
    LOWER;

    @Override
    public String getSerializedName() {
        return this == UPPER ? "upper" : "lower";
    }
}
