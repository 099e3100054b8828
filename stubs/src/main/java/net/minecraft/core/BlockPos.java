// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static BlockPos containing(net.minecraft.world.phys.Vec3 position) {
        return containing(position.x(), position.y(), position.z());
    }



    /**
     * A new position is built even for a zero offset; Minecraft returns this same position in that
     * case.
     */
    public BlockPos offset(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos offset(Vec3i v) {
        return offset(v.getX(), v.getY(), v.getZ());
    }

    public BlockPos relative(Direction dir) {
        return relative(dir, 1);
    }

    public BlockPos relative(Direction dir, int n) {
        return offset(dir.getStepX() * n, dir.getStepY() * n, dir.getStepZ() * n);
    }

    public BlockPos above() {
        return above(1);
    }

    public BlockPos above(int n) {
        return offset(0, n, 0);
    }

    public BlockPos below() {
        return below(1);
    }

    public BlockPos below(int n) {
        return offset(0, -n, 0);
    }

    public BlockPos north() {
        return relative(Direction.NORTH);
    }

    public BlockPos south() {
        return relative(Direction.SOUTH);
    }

    public BlockPos east() {
        return relative(Direction.EAST);
    }

    public BlockPos west() {
        return relative(Direction.WEST);
    }

    public BlockPos immutable() {
        return this;
    }


    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            super(0, 0, 0);
        }

        public MutableBlockPos set(int nx, int ny, int nz) {
            this.x = nx;
            this.y = ny;
            this.z = nz;
            return this;
        }

        public MutableBlockPos set(double nx, double ny, double nz) {
            return set((int) Math.floor(nx), (int) Math.floor(ny), (int) Math.floor(nz));
        }


        @Override
        public BlockPos immutable() {
            return new BlockPos(x, y, z);
        }
    }
}
