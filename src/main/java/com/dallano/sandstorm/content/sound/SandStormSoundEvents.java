/*
 * Registers the mod's sound events in the built-in sound registry while the static fields
 * initialise, each under the mod's namespace with the field's name. initialize() has an empty
 * body; calling it forces the class to load, which runs every registration, so it has to run
 * before the built-in registries are frozen.
 */
package com.dallano.sandstorm.content.sound;

import com.dallano.sandstorm.core.SandStormMod;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public final class SandStormSoundEvents {
    /**
     * Fields initialise in declaration order when the class loads; each holds the instance that
     * the registry returned.
     */
    public static final SoundEvent CYBER_COMPANION_SERVO_EXPAND = register("cyber_companion_servo_expand");
    public static final SoundEvent CYBER_COMPANION_SERVO_RETRACT = register("cyber_companion_servo_retract");
    public static final SoundEvent FIBERGLASS_SPEAR_SHATTER = register("fiberglass_spear_shatter");
    public static final SoundEvent MEGAZORD_SHOCKWAVE = register("megazord_shockwave");
    public static final SoundEvent PLASMA_RIFLE_FIRE = register("plasma_rifle_fire");
    public static final SoundEvent SCAVENGER_VULTURE_FLEE = register("scavenger_vulture_flee");
    public static final SoundEvent SCAVENGER_VULTURE_SCREECH = register("scavenger_vulture_screech");
    public static final SoundEvent SCAVENGER_VULTURE_TEAR = register("scavenger_vulture_tear");
    public static final SoundEvent SUIT_BATTERY_LOW = register("suit_battery_low");

    private SandStormSoundEvents() {
    }

    private static SoundEvent register(String name) {
        Identifier id = SandStormMod.id(name);
        // A variable-range event has no fixed hearing distance: how far it carries grows with the
        // volume it is played at.
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }

    /** Loads the class, which registers every sound above. */
    public static void initialize() {
    }
}
