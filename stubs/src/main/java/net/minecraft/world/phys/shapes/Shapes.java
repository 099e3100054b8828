// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));
    private static final VoxelShape EMPTY = new VoxelShape(List.of());

    private Shapes() {
    }

    public static VoxelShape block() {
        return BLOCK;
    }

    public static VoxelShape empty() {
        return EMPTY;
    }

    /**
     * Minecraft merges the shapes into their union; this stub only concatenates both box lists,
     * keeping overlapping boxes separate.
     */
    public static VoxelShape or(VoxelShape first, VoxelShape second) {
        List<AABB> boxes = new java.util.ArrayList<>(first.toAabbs());
        boxes.addAll(second.toAabbs());
        return new VoxelShape(boxes);
    }

    /** The shape, given for NORTH, turned to face each direction. */
    public static java.util.Map<net.minecraft.core.Direction, VoxelShape> rotateAll(VoxelShape north) {
        java.util.Map<net.minecraft.core.Direction, VoxelShape> result = new java.util.EnumMap<>(net.minecraft.core.Direction.class);
        for (net.minecraft.core.Direction d : net.minecraft.core.Direction.values()) {
            List<AABB> boxes = new java.util.ArrayList<>();
            for (AABB b : north.toAabbs()) {
                double[] lo = turn(d, b.minX, b.minY, b.minZ);
                double[] hi = turn(d, b.maxX, b.maxY, b.maxZ);
                boxes.add(new AABB(lo[0], lo[1], lo[2], hi[0], hi[1], hi[2]));
            }
            result.put(d, new VoxelShape(boxes));
        }
        return result;
    }

    private static double[] turn(net.minecraft.core.Direction d, double x, double y, double z) {
        return switch (d) {
            case NORTH -> new double[] {x, y, z};
            case SOUTH -> new double[] {1 - x, y, 1 - z};
            case EAST -> new double[] {1 - z, y, x};
            case WEST -> new double[] {z, y, 1 - x};
            case UP -> new double[] {x, 1 - z, y};
            case DOWN -> new double[] {x, z, 1 - y};
        };
    }

    /**
     * Minecraft throws if a minimum exceeds its maximum; this stub checks nothing.
     */
    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new VoxelShape(List.of(new AABB(x1, y1, z1, x2, y2, z2)));
    }
}
