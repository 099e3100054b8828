// Stand-in for Minecraft: only what this mod calls.
package com.mojang.math;

/** A rotation axis: the unit vector rotations turn about (right-handed). */
public record Axis(float x, float y, float z) {
    public static final Axis XP = new Axis(1, 0, 0);
    public static final Axis YP = new Axis(0, 1, 0);
    public static final Axis ZP = new Axis(0, 0, 1);
}
