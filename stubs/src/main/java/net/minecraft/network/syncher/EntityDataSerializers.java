// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.network.syncher;

import net.minecraft.core.BlockPos;

/**
 * In this stub each serializer is only a name, unlike Minecraft's, which write and read the value
 * over the network.
 */
public final class EntityDataSerializers {
    public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>("boolean");
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>("int");
    public static final EntityDataSerializer<Float> FLOAT = new EntityDataSerializer<>("float");
    public static final EntityDataSerializer<BlockPos> BLOCK_POS = new EntityDataSerializer<>("block_pos");

    private EntityDataSerializers() {
    }
}
