/*
 * Builds a single-floor bunker: the catalog's entrance piece is anchored in the middle column of
 * the first row, and ModularDungeonBuilder fills the rest of the grid from the catalog's
 * components with the bunker clutter pass. The room count it returns is returned as is.
 */
package com.dallano.sandstorm.content.world.dungeon;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;

public class AncientBunkerComplexDungeon {

    public static final int ROOM_SIZE = 7;
    public static final int DEFAULT_GRID_WIDTH = 5;
    public static final int DEFAULT_GRID_DEPTH = 5;

    public static int generate(ServerLevel level, BlockPos origin) {
        return generate(level, origin, DEFAULT_GRID_WIDTH, DEFAULT_GRID_DEPTH);
    }

    /**
     * Grid sizes reach the builder unclamped; for width 5 the entrance sits at cell (2, 0), and
     * the mask keeps z from sign-extending into the x half of the key.
     */
    public static int generate(ServerLevel level, BlockPos origin, int gridWidth, int gridDepth) {
        RandomSource random = level.getRandom();
        List<DungeonComponent> components = AncientBunkerCatalog.getComponents();

        // Anchor keys pack the grid cell as (x << 32) | z
        Map<Long, RotatedComponent> anchors = new HashMap<>();
        int entryX = gridWidth / 2;
        int entryZ = 0;
        long entryKey = ((long) entryX << 32) | (entryZ & 0xFFFFFFFFL);
        anchors.put(entryKey, new RotatedComponent(AncientBunkerCatalog.getEntranceComponent(), DungeonRotation.NONE));

        DungeonClutterPass clutterPass = new AncientBunkerClutterPass();

        return ModularDungeonBuilder.build(
            level, origin, gridWidth, gridDepth, ROOM_SIZE,
            components, anchors, clutterPass, random
        );
    }
}
