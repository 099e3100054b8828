// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.damagesource;

public class DamageSources {
    private final DamageSource generic = new DamageSource("generic");
    private final DamageSource freeze = new DamageSource("freeze");
    private final DamageSource magic = new DamageSource("magic");

    public DamageSource generic() {
        return generic;
    }

    public DamageSource freeze() {
        return freeze;
    }

    public DamageSource magic() {
        return magic;
    }
}
