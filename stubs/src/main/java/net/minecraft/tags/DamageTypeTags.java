// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.tags;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;

/** Damage type tags with their vanilla member names. */
public final class DamageTypeTags {
    public static final TagKey<DamageType> BYPASSES_INVULNERABILITY = create("bypasses_invulnerability");
    public static final TagKey<DamageType> IS_EXPLOSION = create("is_explosion");
    public static final TagKey<DamageType> IS_FIRE = create("is_fire");
    public static final TagKey<DamageType> IS_PROJECTILE = create("is_projectile");

    private static final Map<TagKey<DamageType>, Set<String>> MEMBERS = Map.of(
            BYPASSES_INVULNERABILITY, Set.of("out_of_world", "generic_kill"),
            IS_EXPLOSION, Set.of("explosion", "player_explosion", "fireworks"),
            IS_FIRE, Set.of("in_fire", "on_fire", "lava", "hot_floor", "campfire", "fireball", "unattributed_fireball"),
            IS_PROJECTILE, Set.of("arrow", "trident", "mob_projectile", "thrown", "fireball", "unattributed_fireball",
                    "wither_skull", "wind_charge", "spit"));

    private DamageTypeTags() {
    }

    private static TagKey<DamageType> create(String name) {
        return TagKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace(name));
    }

    /**
     * Only minecraft types can match, and members are fixed; in Minecraft, data packs can add any
     * type to these tags.
     */
    public static boolean contains(TagKey<DamageType> tag, ResourceKey<DamageType> type) {
        return type.location().getNamespace().equals("minecraft")
                && MEMBERS.getOrDefault(tag, Set.of()).contains(type.location().getPath());
    }
}
