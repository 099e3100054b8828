// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlagSet;

public class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<ChestMenu> GENERIC_9x3 = new MenuType<>(ChestMenu::threeRows, net.minecraft.world.flag.FeatureFlags.VANILLA_SET);
    public static final MenuType<FurnaceMenu> FURNACE = new MenuType<>(FurnaceMenu::new, net.minecraft.world.flag.FeatureFlags.VANILLA_SET);

    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor, FeatureFlagSet requiredFeatures) {
        // The required feature set is ignored here, while Minecraft keeps it to decide whether the
        // menu type is enabled.
        this.constructor = constructor;
    }

    /** The client's copy of a menu that the server opened. */
    public T create(int containerId, Inventory inventory) {
        return constructor.create(containerId, inventory);
    }

    @FunctionalInterface
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory);
    }
}
