package com.dallano.sandstorm.content.gui;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;

/**
 * Menu of the material deconstructor. Menu slots 0 input, 1 output, 2 battery; the player
 * inventory follows at 3-29 and the hotbar at 30-38.
 */
public class MaterialDeconstructorMenu extends RecipeMachineMenu {
    public MaterialDeconstructorMenu(int syncId, Inventory playerInventory) {
        this(syncId, playerInventory, new SimpleContainer(3), new SimpleContainerData(BASE_DATA_COUNT));
    }

    public MaterialDeconstructorMenu(int syncId, Inventory playerInventory, Container container, ContainerData data) {
        super(SandStormMenus.MATERIAL_DECONSTRUCTOR_MENU, syncId, playerInventory, container, data, 1, 56, 35, 116, 35, 152, 53);
    }
}
