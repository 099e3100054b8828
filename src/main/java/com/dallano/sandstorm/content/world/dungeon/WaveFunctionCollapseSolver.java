/*
 * Fills a width-by-depth grid with rotated dungeon components using wave function collapse. Each
 * cell starts with every component in every rotation and is narrowed until it holds exactly one.
 * Anchors must be pinned before solve() to take effect. solve() runs independent attempts, each
 * rebuilding the grid, and returns the first success or a uniform fallback grid. Within an
 * attempt, boundary filtering, anchors and unique-component removal all feed one shared queue that
 * propagate() drains by socket matching; then the cell with the fewest candidates is collapsed,
 * over and over.
 */
package com.dallano.sandstorm.content.world.dungeon;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import net.minecraft.util.RandomSource;

public class WaveFunctionCollapseSolver {
    private final int width;
    private final int depth;
    /**
     * Every component in every rotation; each cell copies this list as its starting candidates.
     */
    private final List<RotatedComponent> allVariants;
    /**
     * Keyed by packed (x, z); pinning the same cell again replaces the earlier anchor, and
     * out-of-range keys are kept but ignored by trySolve.
     */
    private final Map<Long, RotatedComponent> pinnedAnchors = new HashMap<>();

    public WaveFunctionCollapseSolver(int width, int depth, List<DungeonComponent> components) {
        this.width = width;
        this.depth = depth;
        List<RotatedComponent> variants = new ArrayList<>();
        for (DungeonComponent component : components) {
            for (DungeonRotation rotation : DungeonRotation.values()) {
                variants.add(new RotatedComponent(component, rotation));
            }
        }
        // Read-only, so each cell gets its own mutable copy before anything is filtered out of it.
        this.allVariants = Collections.unmodifiableList(variants);
    }

    public void pinAnchor(int x, int z, DungeonComponent component, DungeonRotation rotation) {
        this.pinnedAnchors.put(pack(x, z), new RotatedComponent(component, rotation));
    }

    /**
     * A maxAttempts of zero or less goes straight to the fallback; retries share one RandomSource,
     * so each attempt draws different choices.
     */
    public RotatedComponent[][] solve(RandomSource random, int maxAttempts) {
        for (int attempt = 0; attempt < maxAttempts; attempt++) {
            RotatedComponent[][] result = trySolve(random);
            if (result != null) return result;
        }
        return solveFallback();
    }

    private RotatedComponent[][] trySolve(RandomSource random) {
        // A cell's list size of 1 means collapsed and 0 means contradiction.
        List<RotatedComponent>[][] grid = new List[this.width][this.depth];
        for (int x = 0; x < this.width; x++) {
            for (int z = 0; z < this.depth; z++) {
                grid[x][z] = new ArrayList<>(this.allVariants);
            }
        }

        // Holds packed coordinates of cells whose candidates shrank, so their neighbours must be
        // rechecked.
        Queue<Long> propagationQueue = new ArrayDeque<>();

        // Edge cells may only expose walls or solid sides to the outside
        for (int x = 0; x < this.width; x++) {
            for (int z = 0; z < this.depth; z++) {
                boolean changed = false;
                List<RotatedComponent> candidates = grid[x][z];
                List<RotatedComponent> valid = new ArrayList<>(candidates.size());
                for (RotatedComponent candidate : candidates) {
                    if (isBoundaryValid(x, z, candidate)) {
                        valid.add(candidate);
                    }
                }
                // A cell is queued only if filtering removed something; corner (0, 0), for
                // example, keeps only variants whose NORTH and WEST sockets are wall or solid.
                if (valid.size() != candidates.size()) {
                    grid[x][z] = valid;
                    changed = true;
                }
                if (changed) {
                    propagationQueue.add(pack(x, z));
                }
            }
        }

        for (Map.Entry<Long, RotatedComponent> entry : this.pinnedAnchors.entrySet()) {
            int x = unpackX(entry.getKey());
            int z = unpackZ(entry.getKey());
            if (x >= 0 && x < this.width && z >= 0 && z < this.depth) {
                // The anchor replaces whatever boundary filtering left, and a mutable list is used
                // because removeIf at the unique-removal step below can still reach this cell.
                grid[x][z] = new ArrayList<>(List.of(entry.getValue()));
                propagationQueue.add(pack(x, z));
            }
        }

        // A null result tells solve() to start a fresh attempt.
        if (!propagate(grid, propagationQueue)) {
            return null;
        }

        // Seeded with pinned unique ids so later selection never places them a second time.
        Set<String> placedUniqueIds = new HashSet<>();
        for (Map.Entry<Long, RotatedComponent> entry : this.pinnedAnchors.entrySet()) {
            if (entry.getValue().isUnique()) {
                placedUniqueIds.add(entry.getValue().id());
            }
        }

        // Other cells lose every variant of a pinned unique component.
        for (int x = 0; x < this.width; x++) {
            for (int z = 0; z < this.depth; z++) {
                // Anchor cells are skipped so a pinned unique component is not removed from its
                // own cell.
                if (this.pinnedAnchors.containsKey(pack(x, z))) continue;
                if (grid[x][z].removeIf(c -> c.isUnique() && placedUniqueIds.contains(c.id()))) {
                    propagationQueue.add(pack(x, z));
                }
            }
        }
        if (!propagate(grid, propagationQueue)) {
            return null;
        }

        // Each pass picks the first cell in x-then-z scan order with the smallest count above 1;
        // with counts 3 at (0, 1) and 3 at (2, 0), (0, 1) wins because it is scanned first.
        while (true) {
            int bestX = -1;
            int bestZ = -1;
            int minEntropy = Integer.MAX_VALUE;

            for (int x = 0; x < this.width; x++) {
                for (int z = 0; z < this.depth; z++) {
                    int count = grid[x][z].size();
                    if (count > 1 && count < minEntropy) {
                        minEntropy = count;
                        bestX = x;
                        bestZ = z;
                    }
                }
            }

            // No cell has more than one candidate, but a cell emptied by removeIf outside
            // propagate can still be empty, which fails the attempt.
            if (bestX == -1) {
                RotatedComponent[][] solution = new RotatedComponent[this.width][this.depth];
                for (int x = 0; x < this.width; x++) {
                    for (int z = 0; z < this.depth; z++) {
                        if (grid[x][z].isEmpty()) return null;
                        solution[x][z] = grid[x][z].get(0);
                    }
                }
                return solution;
            }

            List<RotatedComponent> candidates = grid[bestX][bestZ];
            // Null when every candidate is a unique component already placed.
            RotatedComponent chosen = selectWeighted(candidates, placedUniqueIds, random);
            if (chosen == null) return null;

            grid[bestX][bestZ] = new ArrayList<>(List.of(chosen));
            if (chosen.isUnique()) {
                placedUniqueIds.add(chosen.id());
                
                // Removal matches by id alone, so all rotations of the chosen unique go, and
                // pinned cells are not skipped here.
                for (int x = 0; x < this.width; x++) {
                    for (int z = 0; z < this.depth; z++) {
                        if (x == bestX && z == bestZ) continue;
                        List<RotatedComponent> otherList = grid[x][z];
                        if (otherList.removeIf(c -> c.id().equals(chosen.id()))) {
                            propagationQueue.add(pack(x, z));
                        }
                    }
                }
            }

            // Queuing the collapsed cell narrows its neighbours to candidates whose sockets match
            // the choice.
            propagationQueue.add(pack(bestX, bestZ));
            if (!propagate(grid, propagationQueue)) {
                return null;
            }
        }
    }

    /**
     * For each dequeued cell, every in-bounds neighbour keeps only candidates whose facing-back
     * socket matches some candidate of the current cell; any neighbour that shrinks is re-queued,
     * so changes ripple until nothing shrinks. Returns false as soon as a neighbour empties,
     * leaving the grid half-updated for the caller to discard.
     */
    private boolean propagate(List<RotatedComponent>[][] grid, Queue<Long> queue) {
        while (!queue.isEmpty()) {
            long currentPacked = queue.poll();
            int cx = unpackX(currentPacked);
            int cz = unpackZ(currentPacked);
            List<RotatedComponent> currentCandidates = grid[cx][cz];

            for (DungeonDirection dir : DungeonDirection.values()) {
                int nx = cx + dir.getStepX();
                int nz = cz + dir.getStepZ();

                if (nx >= 0 && nx < this.width && nz >= 0 && nz < this.depth) {
                    List<RotatedComponent> neighborCandidates = grid[nx][nz];
                    List<RotatedComponent> remaining = new ArrayList<>(neighborCandidates.size());

                    for (RotatedComponent nCand : neighborCandidates) {
                        // For dir EAST, the neighbour's side facing back is compared against the
                        // current cell's EAST socket.
                        DungeonSocket nSocket = nCand.getSocket(dir.getOpposite());
                        boolean hasMatch = false;
                        for (RotatedComponent cCand : currentCandidates) {
                            DungeonSocket cSocket = cCand.getSocket(dir);
                            if (cSocket.matches(nSocket)) {
                                hasMatch = true;
                                break;
                            }
                        }
                        if (hasMatch) {
                            remaining.add(nCand);
                        }
                    }

                    if (remaining.isEmpty()) {
                        return false;
                    }

                    if (remaining.size() < neighborCandidates.size()) {
                        grid[nx][nz] = remaining;
                        queue.add(pack(nx, nz));
                    }
                }
            }
        }
        return true;
    }

    /**
     * z == 0 is the north edge and x == width - 1 the east edge; in a one-wide grid both the east
     * and west tests apply to the same cell.
     */
    private boolean isBoundaryValid(int x, int z, RotatedComponent candidate) {
        if (z == 0 && !isWallOrSolid(candidate.getSocket(DungeonDirection.NORTH))) return false;
        if (x == this.width - 1 && !isWallOrSolid(candidate.getSocket(DungeonDirection.EAST))) return false;
        if (z == this.depth - 1 && !isWallOrSolid(candidate.getSocket(DungeonDirection.SOUTH))) return false;
        return x != 0 || isWallOrSolid(candidate.getSocket(DungeonDirection.WEST));
    }

    private boolean isWallOrSolid(DungeonSocket socket) {
        return socket == DungeonSocket.WALL || socket == DungeonSocket.SOLID;
    }

    /**
     * Weights are clamped to at least 1: weights 3, 0, 5 become 3, 1, 5 with total 9, so rolls 0-2
     * pick the first, 3 the second and 4-8 the third.
     */
    private RotatedComponent selectWeighted(List<RotatedComponent> candidates, Set<String> placedUniqueIds, RandomSource random) {
        List<RotatedComponent> filtered = new ArrayList<>();
        int totalWeight = 0;
        for (RotatedComponent candidate : candidates) {
            if (candidate.isUnique() && placedUniqueIds.contains(candidate.id())) {
                continue;
            }
            int weight = Math.max(1, candidate.weight());
            totalWeight += weight;
            filtered.add(candidate);
        }

        if (filtered.isEmpty()) {
            return null;
        }

        int roll = random.nextInt(totalWeight);
        int current = 0;
        for (RotatedComponent candidate : filtered) {
            current += Math.max(1, candidate.weight());
            if (roll < current) {
                return candidate;
            }
        }
        return filtered.get(filtered.size() - 1);
    }

    /**
     * Uses the first variant whose sides are all wall or solid, else the first variant, for every
     * cell. Anchors and uniqueness are ignored. With no components, get(0) throws.
     */
    private RotatedComponent[][] solveFallback() {
        RotatedComponent fallback = null;
        for (RotatedComponent variant : this.allVariants) {
            boolean allWall = true;
            for (DungeonDirection dir : DungeonDirection.values()) {
                if (!isWallOrSolid(variant.getSocket(dir))) {
                    allWall = false;
                    break;
                }
            }
            if (allWall) {
                fallback = variant;
                break;
            }
        }
        if (fallback == null) {
            fallback = this.allVariants.get(0);
        }

        RotatedComponent[][] grid = new RotatedComponent[this.width][this.depth];
        for (int x = 0; x < this.width; x++) {
            for (int z = 0; z < this.depth; z++) {
                grid[x][z] = fallback;
            }
        }
        return grid;
    }

    // x in the high 32 bits, z in the low 32 bits
    private static long pack(int x, int z) {
        // z is masked so a negative z cannot set the x bits: pack(2, -1) keeps 2 in the high half
        // and all ones in the low half.
        return ((long) x << 32) | (z & 0xFFFFFFFFL);
    }

    private static int unpackX(long packed) {
        // An arithmetic shift keeps a negative x negative.
        return (int) (packed >> 32);
    }

    private static int unpackZ(long packed) {
        // The int cast keeps only the low 32 bits, turning all ones back into -1.
        return (int) packed;
    }
}
