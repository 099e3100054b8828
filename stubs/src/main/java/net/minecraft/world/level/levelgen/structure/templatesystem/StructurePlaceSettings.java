// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Rotation;

public class StructurePlaceSettings {
    /**
     * No getters, so the stub's template placement never reads these.
     */
    private Rotation rotation = Rotation.NONE;
    private boolean ignoreEntities;
    private BlockPos rotationPivot = BlockPos.ZERO;

    public StructurePlaceSettings setRotation(Rotation rotation) {
        this.rotation = rotation;
        return this;
    }

    public StructurePlaceSettings setIgnoreEntities(boolean ignoreEntities) {
        this.ignoreEntities = ignoreEntities;
        return this;
    }

    public StructurePlaceSettings setRotationPivot(BlockPos pivot) {
        this.rotationPivot = pivot;
        return this;
    }
}
