// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.damagesource;

public class DamageSources {
    private final DamageSource generic = new DamageSource("generic");
    private final DamageSource freeze = new DamageSource("freeze");
    private final DamageSource magic = new DamageSource("magic");
    private final DamageSource lightningBolt = new DamageSource("lightning_bolt");

    public DamageSource generic() {
        return generic;
    }

    public DamageSource freeze() {
        return freeze;
    }

    public DamageSource magic() {
        return magic;
    }

    public DamageSource lightningBolt() {
        return lightningBolt;
    }

    /**
     * This, indirectMagic and thrown keep one entity, the attacker or else the source, so
     * getEntity gives the source when the attacker is null; Minecraft keeps both and gives null
     * there.
     */
    public DamageSource explosion(net.minecraft.world.entity.Entity source, net.minecraft.world.entity.Entity attacker) {
        return new DamageSource(DamageTypes.key("explosion"), attacker != null ? attacker : source);
    }

    public DamageSource sonicBoom(net.minecraft.world.entity.Entity attacker) {
        return new DamageSource(DamageTypes.key("sonic_boom"), attacker);
    }

    public DamageSource indirectMagic(net.minecraft.world.entity.Entity source, net.minecraft.world.entity.Entity attacker) {
        return new DamageSource(DamageTypes.key("indirect_magic"), attacker != null ? attacker : source);
    }

    public DamageSource thrown(net.minecraft.world.entity.Entity source, net.minecraft.world.entity.Entity attacker) {
        return new DamageSource(DamageTypes.key("thrown"), attacker != null ? attacker : source);
    }

    public DamageSource mobAttack(net.minecraft.world.entity.LivingEntity attacker) {
        return new DamageSource(DamageTypes.MOB_ATTACK, attacker);
    }
}
