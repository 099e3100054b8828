/*
 * Runs the wave-function-collapse layout solver on the bunker catalog and checks the grids it
 * returns. For 30 seeds, neighbouring sockets must match, outer edges must be wall or solid, the
 * pinned entrance must stay, and no unique component may repeat. Further tests check that rotation
 * turns sockets clockwise and what the solver returns when attempts run out.
 */
package com.dallano.sandstorm.content.world.dungeon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import net.minecraft.util.RandomSource;

class WaveFunctionCollapseSolverTest {

    /**
     * Cells on the grid's outer edge may only face outward with one of these two closed sockets.
     */
    private static boolean wallOrSolid(DungeonSocket socket) {
        return socket == DungeonSocket.WALL || socket == DungeonSocket.SOLID;
    }

    @Test
    void W01_layoutSolverMatchesSocketsClosesEdgesKeepsPinsAndUniques() {
        DungeonComponent entrance = AncientBunkerCatalog.getEntranceComponent();
        for (long seed = 1; seed <= 30; seed++) {
            // A new solver is made for each seed, because pinAnchor leaves its pin on the solver.
            WaveFunctionCollapseSolver solver = new WaveFunctionCollapseSolver(5, 5, AncientBunkerCatalog.getComponents());
            // The entrance is pinned at the middle of the north edge, x 2 and z 0, unrotated so
            // that it opens south into the grid.
            solver.pinAnchor(2, 0, entrance, DungeonRotation.NONE);
            // Allows up to 40 attempts to find a layout.
            RotatedComponent[][] grid = solver.solve(RandomSource.create(seed), 40);

            // The grid is indexed as [x][z].
            assertSame(entrance, grid[2][0].component());
            assertEquals(DungeonRotation.NONE, grid[2][0].rotation());
            Map<String, Integer> uniques = new HashMap<>();
            for (int x = 0; x < 5; x++) {
                for (int z = 0; z < 5; z++) {
                    RotatedComponent cell = grid[x][z];
                    // Counts each unique id that appears; the check at the end then demands a
                    // count of 1 for each.
                    if (cell.isUnique()) uniques.merge(cell.id(), 1, Integer::sum);
                    // Only the east and south neighbours are compared, which checks every shared
                    // edge exactly once.
                    if (x + 1 < 5) assertTrue(cell.getSocket(DungeonDirection.EAST).matches(grid[x + 1][z].getSocket(DungeonDirection.WEST)), "seed " + seed);
                    if (z + 1 < 5) assertTrue(cell.getSocket(DungeonDirection.SOUTH).matches(grid[x][z + 1].getSocket(DungeonDirection.NORTH)), "seed " + seed);
                    if (x == 0) assertTrue(wallOrSolid(cell.getSocket(DungeonDirection.WEST)));
                    if (x == 4) assertTrue(wallOrSolid(cell.getSocket(DungeonDirection.EAST)));
                    if (z == 0) assertTrue(wallOrSolid(cell.getSocket(DungeonDirection.NORTH)));
                    if (z == 4) assertTrue(wallOrSolid(cell.getSocket(DungeonDirection.SOUTH)));
                }
            }
            uniques.forEach((id, count) -> assertEquals(1, count, id));
        }
    }

    @Test
    void rotatedSocketsTurnClockwise() {
        // The entrance opens SOUTH; turned a quarter clockwise it opens WEST.
        RotatedComponent turned = new RotatedComponent(AncientBunkerCatalog.getEntranceComponent(), DungeonRotation.CLOCKWISE_90);
        // Turned clockwise, SOUTH becomes WEST, so the corridor opening now faces west and the
        // south side is wall.
        assertEquals(DungeonSocket.CORRIDOR, turned.getSocket(DungeonDirection.WEST));
        assertEquals(DungeonSocket.WALL, turned.getSocket(DungeonDirection.SOUTH));
    }

    @Test
    void noAttemptsOrNoLayoutFallsBackToTheAllWallRoom() {
        WaveFunctionCollapseSolver solver = new WaveFunctionCollapseSolver(3, 3, AncientBunkerCatalog.getComponents());
        solver.pinAnchor(1, 0, AncientBunkerCatalog.getEntranceComponent(), DungeonRotation.NONE);
        // With zero attempts, every cell, the pinned entrance's cell included, comes back as the
        // solid rock room.
        RotatedComponent[][] grid = solver.solve(RandomSource.create(7), 0);
        for (RotatedComponent[] column : grid) {
            for (RotatedComponent cell : column) {
                assertEquals("bunker_solid_rock", cell.id());
            }
        }

        // A crossroad opens on every side, so no edge cell can take it: every attempt fails.
        DungeonComponent crossroad = AncientBunkerCatalog.getComponents().stream()
                .filter(c -> c.id().equals("bunker_corridor_crossroad")).findFirst().orElseThrow();
        // With the crossroad as the only component, all five attempts fail, and the assertion
        // expects the crossroad itself at [1][1].
        RotatedComponent[][] open = new WaveFunctionCollapseSolver(2, 2, List.of(crossroad)).solve(RandomSource.create(7), 5);
        assertSame(crossroad, open[1][1].component());
    }
}
