// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.core.component;

import net.minecraft.world.item.component.CustomData;

/**
 * In this stub each component type holds only its name, unlike Minecraft's, which carry codecs to
 * save and sync the value.
 */
public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("custom_data");
    public static final DataComponentType<net.minecraft.world.item.alchemy.PotionContents> POTION_CONTENTS = new DataComponentType<>("potion_contents");

    private DataComponents() {
    }
}
