// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    /**
     * These registries start empty and hold only what is registered at run time, unlike
     * Minecraft's, which come filled with the game's own entries.
     */
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK);
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<net.minecraft.world.level.block.entity.BlockEntityType<?>> BLOCK_ENTITY_TYPE = new Registry<>(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<net.minecraft.world.entity.EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE);
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(Registries.SOUND_EVENT);
    public static final Registry<net.minecraft.world.inventory.MenuType<?>> MENU = new Registry<>(Registries.MENU);
    public static final Registry<net.minecraft.world.level.material.Fluid> FLUID = new net.minecraft.core.MappedRegistry<>(Registries.FLUID);

    private BuiltInRegistries() {
    }
}
